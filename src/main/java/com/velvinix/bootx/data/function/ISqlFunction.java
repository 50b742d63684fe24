package com.velvinix.bootx.data.function;

import java.io.Serializable;

/**
 * 数据库方法接口
 */
public interface ISqlFunction {

    /**
     * find_in_set
     */
    String findInSet(Serializable value, String databaseColumn);

}
