/*
 * Spring Security user built from stored account fields; Lombok getters supply getUsername,
 * getPassword and getAuthorities, and authorities start empty and grow through addAuthority.
 */
package com.selvovia.core.dto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 登录用户
 */
@Data
@NoArgsConstructor
public class SecurityUser implements UserDetails {
    private Long id;
    private String username;
    private String password;
    private String mobile;
    private String email;
    /**
     * Initialized here so addAuthority works after either constructor.
     */
    private List<SimpleGrantedAuthority> authorities = new ArrayList<>();

    public SecurityUser(Long id, String username, String password, String mobile, String email) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.mobile = mobile;
        this.email = email;
    }

    public void addAuthority(String authority) {
        authorities.add(new SimpleGrantedAuthority(authority));
    }

    /**
     * This and the next three checks always pass, so Spring Security never rejects the user as
     * expired, locked or disabled.
     */
    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
