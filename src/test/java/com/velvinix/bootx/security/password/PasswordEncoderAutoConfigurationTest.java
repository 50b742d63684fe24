/*
 * Runs PasswordEncoderAutoConfiguration alone in lightweight contexts. It checks that the chosen
 * encoding id prefixes new hashes and that each encoder still verifies the other id's hashes. It
 * also checks that no encoder exists when the module is disabled.
 */
package com.velvinix.bootx.security.password;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinix.bootx.security.password.autoconfigure.PasswordEncoderAutoConfiguration;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.security.crypto.password.PasswordEncoder;

class PasswordEncoderAutoConfigurationTest {

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(PasswordEncoderAutoConfiguration.class));

    @Test
    void encodesWithEncodingIdAndMatchesTheOtherKnownEncodings() {
        // Nested runs keep a default context and a pbkdf2 context open together; the test expects
        // the default one to encode with bcrypt.
        runner.run(bcryptContext -> runner.withPropertyValues("bootx-starter.security.password.encoding-id=pbkdf2").run(pbkdf2Context -> {
            PasswordEncoder bcrypt = bcryptContext.getBean(PasswordEncoder.class);
            PasswordEncoder pbkdf2 = pbkdf2Context.getBean(PasswordEncoder.class);
            String bcryptHash = bcrypt.encode("secret");
            String pbkdf2Hash = pbkdf2.encode("secret");

            assertTrue(bcryptHash.startsWith("{bcrypt}"), bcryptHash);
            assertTrue(pbkdf2Hash.startsWith("{pbkdf2}"), pbkdf2Hash);
            // Cross matching works because DelegatingPasswordEncoder picks the encoder from the
            // stored hash's prefix, not from its own encoding id.
            assertTrue(bcrypt.matches("secret", pbkdf2Hash));
            assertTrue(pbkdf2.matches("secret", bcryptHash));
            // A wrong password still fails, so matches is not simply accepting every hash it can
            // decode.
            assertFalse(bcrypt.matches("other", pbkdf2Hash));
        }));
    }

    @Test
    void noEncoderWhenDisabled() {
        // matchIfMissing is true, so only an explicit false removes the encoder bean.
        runner.withPropertyValues("bootx-starter.security.password.enabled=false")
                .run(context -> assertThat(context).doesNotHaveBean(PasswordEncoder.class));
    }
}
