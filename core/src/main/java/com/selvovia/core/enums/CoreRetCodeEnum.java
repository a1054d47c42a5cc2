/*
 * Return codes, each paired with a message: B000 for success and B999 for a system error, which
 * the exception handler also uses as its fallback code.
 */
package com.selvovia.core.enums;

public enum CoreRetCodeEnum {
	B000("B000","执行成功"),
    B999("B999","系统异常");
    private String retErrCode;
    private String retErrMessage;
    CoreRetCodeEnum(String errCode, String errMessage){
        this.retErrCode =errCode;
        this.retErrMessage = errMessage ;
    }

    public String getRetErrCode() {
        return retErrCode;
    }

    /**
     * Each constant exists once, so calling a setter changes the code or message for every user of
     * that constant.
     */
    public void setRetErrCode(String retErrCode) {
        this.retErrCode = retErrCode;
    }

    public String getRetErrMessage() {
        return retErrMessage;
    }

    public void setRetErrMessage(String retErrMessage) {
        this.retErrMessage = retErrMessage;
    }
}
