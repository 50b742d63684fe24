/*
 * Runs the shared symmetric encrypt and decrypt path with DES by returning it as the algorithm.
 */
package com.velvinix.bootx.security.api.crypto.encryptor;

import cn.hutool.crypto.symmetric.SymmetricAlgorithm;

public class DesEncryptor extends AbstractSymmetricEncryptor{

    @Override
    protected SymmetricAlgorithm getAlgorithm() {
        return SymmetricAlgorithm.DES;
    }
}
