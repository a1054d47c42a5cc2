/*
 * Turns exceptions thrown from controllers into a DataRet response body that holds a code and the
 * exception message.
 */
package com.selvovia.core.exception;

import com.selvovia.core.dto.DataRet;
import com.selvovia.core.enums.CoreRetCodeEnum;
import com.selvovia.core.util.StringUtils;

import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class BaseExceptionHandler {


   /**
    * Handles any exception that the narrower BaseException handler does not match. It prints the
    * stack trace and always answers with code B999.
    */
   @ExceptionHandler(Exception.class)
   @ResponseBody
   public DataRet<String> exceptionHandler(Exception ex){
	   ex.printStackTrace();
       return new DataRet<>(CoreRetCodeEnum.B999.getRetErrCode(),ex.getMessage());
   }

    @ExceptionHandler(BaseException.class)
    @ResponseBody
    public DataRet<String> baseExceptionHandler(BaseException ex){
        String errCode = ex.getErrCode();
        // A null or empty code falls back to B999, so the response always carries a code.
        if(StringUtils.isEmpty(errCode)){
            errCode = CoreRetCodeEnum.B999.getRetErrCode();
        }
        return new DataRet<>(errCode,ex.getMessage());
    }
}
