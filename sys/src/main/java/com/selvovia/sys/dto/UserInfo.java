/*
 * Bundles a user with its roles and permissions, held as string arrays.
 */
package com.selvovia.sys.dto;

import com.selvovia.sys.model.SysUser;

import java.io.Serializable;

import lombok.Data;

/**
 * 登录用户信息：用户、角色、权限
 */
@Data
public class UserInfo implements Serializable {
    private SysUser sysUser;
    private String[] roles;
    private String[] permissions;
}
