package com.velvinix.bootx.data.annotation;

import com.velvinix.bootx.data.enums.LogicalRelation;
import com.velvinix.bootx.data.enums.QueryType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 查询注解
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Query {

    //字段
    String [] columns() default {};

    //类型
    QueryType type() default QueryType.EQ;

    //关系
    LogicalRelation logicalRelation() default LogicalRelation.OR;

}
