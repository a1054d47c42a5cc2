package com.selvovia.core.annotation;

import com.selvovia.core.lock.LockType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 锁注解，可以作用于形参，也可以作用于方法
 */
@Target({ ElementType.PARAMETER,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LongLock {
	
    /**
     * 锁类型，默认为进程锁
     * @return
     */
	LockType type() default LockType.JVM;
	/**
     * 说明
     * @return
     */
	String description() default "";

    
}
