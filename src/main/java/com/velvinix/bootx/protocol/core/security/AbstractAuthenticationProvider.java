/*
 * Runs device authentication as a fixed sequence. It loads the stored ClientDetails through the
 * subclass, rejects disabled devices, and runs the subclass's secret check. It then marks the same
 * request object authenticated and returns it. Every failure is an exception, so the flag stays
 * false.
 */
package com.velvinix.bootx.protocol.core.security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractAuthenticationProvider implements AuthenticationProvider {
	private static final Logger log = LoggerFactory.getLogger(AbstractAuthenticationProvider.class);

	private final ClientDetailsChecker preAuthenticationChecks = new DefaultPreAuthenticationChecks();

	protected abstract ClientDetails retriveClient(ClientAuthentication authentication) throws AuthenticationException;

	protected abstract void additionalAuthenticationChecks(ClientDetails clientDetails,
			ClientAuthentication authentication) throws AuthenticationException;

	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		// Input that is not a ClientAuthentication fails this cast, and the returned details must
		// be non-null.
		ClientDetails clientDetails = this.retriveClient((ClientAuthentication) authentication);

		// This runs before the secret check, so a disabled device fails whatever secret it
		// presents.
		this.preAuthenticationChecks.check(clientDetails);

		additionalAuthenticationChecks(clientDetails, (ClientAuthentication) authentication);

		authentication.setAuthenticated(true);

		return authentication;
	}

	private static class DefaultPreAuthenticationChecks implements ClientDetailsChecker {
		public void check(ClientDetails toCheck) {
			if (!toCheck.isEnabled()) {
				log.info("{} is disabled", toCheck);
				throw new DisabledException("Device is disabled");
			}
		}
	}
}
