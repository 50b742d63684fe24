/*
 * Binds sa-token.extension.security.excludes, the paths left out of interception, defaulting to an
 * empty array rather than null.
 */
package com.velvinix.bootx.auth.satoken.autoconfigure;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaTokenSecurityProperties {

    /**
     * 排除拦截路径
     */
    private String[] excludes = new String[0];

}
