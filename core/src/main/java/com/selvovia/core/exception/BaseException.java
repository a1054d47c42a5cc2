/*
 * Unchecked exception carrying an error code next to its message.
 */
package com.selvovia.core.exception;

import lombok.Getter;

/**
 * 业务异常，带错误码
 */
@Getter
public class BaseException extends RuntimeException {
    /**
     * May be null, as error() creates it.
     */
    private final String errCode;

    public BaseException(String errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    /**
     * 无错误码的异常，返回时使用 B999
     */
    public static BaseException error(String message) {
        return new BaseException(null, message);
    }
}
