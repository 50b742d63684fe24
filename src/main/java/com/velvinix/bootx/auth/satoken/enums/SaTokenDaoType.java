/*
 * Values accepted for sa-token.extension.dao.type: the built-in, Redis or custom Dao.
 */
package com.velvinix.bootx.auth.satoken.enums;

public enum SaTokenDaoType {

    /**
     * SaToken默认的Dao层实现
     */
    DEFAULT,
    /**
     * Redis实现
     */
    REDIS,
    /**
     * 自定义
     */
    CUSTOM

}
