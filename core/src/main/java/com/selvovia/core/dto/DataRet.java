/*
 * Wraps each API answer with a code and message that default to the B000 success pair, a typed
 * body and an optional token; the constructors and factories only change code, message or body.
 */
package com.selvovia.core.dto;

import com.selvovia.core.enums.CoreRetCodeEnum;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 接口统一返回结果：返回码、提示信息、数据、令牌
 */
@Data
@NoArgsConstructor
public class DataRet<T> implements Serializable {
    /**
     * 返回码，成功为 B000
     */
    private String code = CoreRetCodeEnum.B000.getRetErrCode();
    /**
     * 提示信息
     */
    private String message = CoreRetCodeEnum.B000.getRetErrMessage();
    /**
     * 返回数据
     */
    private T body;
    /**
     * 登录令牌
     */
    private String token;

    public DataRet(T body) {
        this.body = body;
    }

    public DataRet(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static <T> DataRet<T> ok(String message) {
        return new DataRet<>(CoreRetCodeEnum.B000.getRetErrCode(), message);
    }

    /**
     * Error answers carry B999 and the given message with no body.
     */
    public static <T> DataRet<T> error(String message) {
        return new DataRet<>(CoreRetCodeEnum.B999.getRetErrCode(), message);
    }
}
