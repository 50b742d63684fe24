/*
 * Supplies the lookup and secret comparison for the authentication template. It loads details from
 * an injected ClientDetailsService and turns a null result into ClientNotFoundException. It
 * compares the presented secret with the stored one through a DefaultSecretEncoder and throws
 * BadSecretException on a mismatch. The service must be set before authenticate is called.
 */
package com.velvinix.bootx.protocol.core.security;

import cn.hutool.core.util.StrUtil;

public class DefaultAuthenticationProvider extends AbstractAuthenticationProvider {
    private final SecretEncoder secretEncoder = new DefaultSecretEncoder();
    /**
     * Null until setClientDetailsService is called, and retriveClient dereferences it.
     */
    private ClientDetailsService clientDetailsService;

    @Override
    protected ClientDetails retriveClient(final ClientAuthentication authentication) throws AuthenticationException {
        ClientDetails clientDetails = clientDetailsService.loadClient(authentication.getProductKey(), authentication.getDeviceName());

        if (clientDetails == null) {
            throw new ClientNotFoundException(StrUtil.format("productKey: {}, deviceName: {} not found.", authentication.getProductKey(), authentication.getDeviceName()));
        }

        return clientDetails;
    }

    @Override
    protected void additionalAuthenticationChecks(final ClientDetails clientDetails, final ClientAuthentication authentication) throws AuthenticationException {
        // A null presented secret is rejected here before matches is reached, because matches
        // would call toString on it.
        if (authentication.getDeviceSecret() == null || !secretEncoder.matches(authentication.getDeviceSecret(), clientDetails.getDeviceSecret())) {
            throw new BadSecretException("Bad secret");
        }
    }

    public SecretEncoder getSecretEncoder() {
        return secretEncoder;
    }

    public ClientDetailsService getClientDetailsService() {
        return clientDetailsService;
    }

    public void setClientDetailsService(final ClientDetailsService clientDetailsService) {
        this.clientDetailsService = clientDetailsService;
    }
}
