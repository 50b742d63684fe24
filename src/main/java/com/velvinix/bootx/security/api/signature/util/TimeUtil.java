package com.velvinix.bootx.security.api.signature.util;

import java.util.Date;

/**
 * 时间工具箱
 *
 */
public class TimeUtil {

    /**
     * elapse
     *
     * @param time 起始时间, ms
     * @return 经过的时间, 秒
     */
    public static long elapse(Long time) {
        // Truncates toward zero, so 1999 ms elapsed gives 1. A null time throws on unboxing.
        return (now().getTime() - time) / 1000;
    }

    /**
     * now
     *
     * @return 当前时间
     */
    public static Date now() {
        return new Date();
    }
}
