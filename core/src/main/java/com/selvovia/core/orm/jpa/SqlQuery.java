/*
 * Marks a repository method to run its own SQL.
 */
package com.selvovia.core.orm.jpa;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.data.annotation.QueryAnnotation;

/**
 * 原生SQL查询：?1..?n 或 ? 依次绑定方法参数（Pageable 除外），结果按列名映射到返回类型的属性
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@QueryAnnotation
@Documented
public @interface SqlQuery {
    /**
     * Must contain text; an empty value fails when the repository is built.
     */
    String value();
}
