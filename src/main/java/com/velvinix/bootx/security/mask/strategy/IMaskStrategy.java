package com.velvinix.bootx.security.mask.strategy;

/**
 * 脱敏策略接口
 */
public interface IMaskStrategy {

    /**
     * 执行脱敏
     *
     * @param value    原始值
     * @param maskChar 脱敏字符
     * @param start    脱敏开始位置
     * @param end      脱敏结束位置
     * @return 脱敏后的值
     */
    String mask(String value, char maskChar, int start, int end);
}
