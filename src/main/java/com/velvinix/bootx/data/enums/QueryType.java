package com.velvinix.bootx.data.enums;

/**
 * 查询 QueryType 枚举类
 */
public enum QueryType {

    EQ,  //等于

    NE,  //不等于

    GT,  //大于

    GE,  //大于等于

    LT,   //小于

    LE,   //小于等于

    BETWEEN,  //在...之间

    LIKE,    //包含

    LIKE_LEFT,  //以某某开头

    LIKE_RIGHT,  //以某某结尾

    IN,   //包含

    NOT_IN,  //不包含

    IS_NULL,   //等于空

    IS_NOT_NULL;  //不等于空

}
