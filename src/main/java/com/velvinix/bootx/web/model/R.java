package com.velvinix.bootx.web.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 响应信息主体
 */
@Getter
@AllArgsConstructor
public class R<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 状态码
     */
    private final int code;

    /**
     * 消息
     */
    private final String msg;

    /**
     * 数据
     */
    private final T data;

    public static <T> R<T> fail(int code, String msg) {
        return new R<>(code, msg, null);
    }
}
