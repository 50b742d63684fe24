/*
 * Checks device credentials by delegating to a DefaultAuthenticationProvider that is configured
 * with the given ClientDetailsService.
 */
package com.velvinix.bootx.protocol.mqtt.core;

import com.velvinix.bootx.protocol.core.security.Authentication;
import com.velvinix.bootx.protocol.core.security.AuthenticationException;
import com.velvinix.bootx.protocol.core.security.AuthenticationProvider;
import com.velvinix.bootx.protocol.core.security.ClientDetailsService;
import com.velvinix.bootx.protocol.core.security.DefaultAuthenticationProvider;

public class MqttAuthentication {

    private final AuthenticationProvider authenticationProvider = new DefaultAuthenticationProvider();

    /**
     * The field is typed as the interface, so the cast is needed to reach the setter; the service
     * may be null when no bean was provided.
     */
    public MqttAuthentication(ClientDetailsService clientDetailsService) {
        ((DefaultAuthenticationProvider)authenticationProvider).setClientDetailsService(clientDetailsService);
    }

    public Authentication authentication(Authentication authentication) throws AuthenticationException {
        return authenticationProvider.authenticate(authentication);
    }
}
