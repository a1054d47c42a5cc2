/*
 * Static checks that throw BaseException.error with the caller's message when a condition is
 * false; notNull is isTrue applied to object != null.
 */
package com.selvovia.core.util;

import com.selvovia.core.exception.BaseException;

/**
 * 断言，失败时抛出带提示信息的 BaseException
 */
public class Assert {

    public static void notNull(Object object, String message) {
        isTrue(object != null, message);
    }

    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw BaseException.error(message);
        }
    }
}
