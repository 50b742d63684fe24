/*
 * Runs the shared symmetric encrypt and decrypt path with AES by returning it as the algorithm.
 */
package com.velvinix.bootx.security.api.crypto.encryptor;

import cn.hutool.crypto.symmetric.SymmetricAlgorithm;

public class AesEncryptor extends AbstractSymmetricEncryptor{

    @Override
    protected SymmetricAlgorithm getAlgorithm() {
        return SymmetricAlgorithm.AES;
    }
}
