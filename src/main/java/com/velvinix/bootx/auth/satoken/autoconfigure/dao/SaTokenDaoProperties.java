/*
 * Binds sa-token.extension.dao.type to pick the Dao implementation; when the key is unset, the
 * type stays DEFAULT.
 */
package com.velvinix.bootx.auth.satoken.autoconfigure.dao;

import com.velvinix.bootx.auth.satoken.enums.SaTokenDaoType;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class SaTokenDaoProperties {

    /**
     * Dao层实现类型
     */
    private SaTokenDaoType type = SaTokenDaoType.DEFAULT;

}
