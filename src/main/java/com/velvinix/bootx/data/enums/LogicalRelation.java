package com.velvinix.bootx.data.enums;

/**
 * 查询 逻辑关系枚举类
 */
public enum LogicalRelation {

    AND,//并且
    OR; //或者
}
