/*
 * Wraps a principal and credentials as an unauthenticated Spring Security username-password token
 * for login.
 */
package com.selvovia.core.dto;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;

/**
 * @Description 封装账户用于登录的信息
 */
public class AccountToken extends UsernamePasswordAuthenticationToken {

    public AccountToken(Object principal, Object credentials) {
        super(principal, credentials);
    }
}
