package com.velvinix.bootx.security.api.crypto.core;

/**
 * 查询加密的Client
 */
public interface ClientDetailsProvider {

    /**
     * 根据appKey查询密钥
     * @param appKey appKey
     */
    ClientDetails load(String appKey);

}
