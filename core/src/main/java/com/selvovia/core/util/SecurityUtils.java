/*
 * Reads the current user's id from Spring Security's thread-bound SecurityContext, and gives null
 * when no one is logged in.
 */
package com.selvovia.core.util;

import com.selvovia.core.dto.SecurityUser;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 当前登录用户
 */
public class SecurityUtils {

    /**
     * 当前登录用户ID，未登录为 null
     */
    public static Long getUserId() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // A principal of any other type, such as a plain string, also gives null instead of a
        // ClassCastException.
        if (authentication != null && authentication.getPrincipal() instanceof SecurityUser) {
            return ((SecurityUser) authentication.getPrincipal()).getId();
        }
        return null;
    }
}
