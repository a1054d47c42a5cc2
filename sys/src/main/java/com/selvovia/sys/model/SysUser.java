package com.selvovia.sys.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户
 */
@Entity
@Table(name = "sys_user")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "用户")
public class SysUser implements Serializable {
    /**
     * 编号
     */
    @Id
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private String id;

    /**
     * 归属部门
     */
    @ApiModelProperty(notes = "归属部门")
    @Column(name = "office_id")
    private String officeId;

    /**
     * 登录名
     */
    @ApiModelProperty(notes = "登录名")
    @Column(name = "login_name")
    private String loginName;

    /**
     * 密码
     */
    @ApiModelProperty(notes = "密码")
    @Column(name = "password")
    private String password;

    /**
     * 工号
     */
    @ApiModelProperty(notes = "工号")
    @Column(name = "no")
    private String no;

    /**
     * 姓名
     */
    @ApiModelProperty(notes = "姓名")
    @Column(name = "name")
    private String name;

    /**
     * 邮箱
     */
    @ApiModelProperty(notes = "邮箱")
    @Column(name = "email")
    private String email;

    /**
     * 手机
     */
    @ApiModelProperty(notes = "手机")
    @Column(name = "mobile")
    private String mobile;

    /**
     * 是否可登录
     */
    @ApiModelProperty(notes = "是否可登录")
    @Column(name = "login_flag")
    private String loginFlag;

    /**
     * 创建者
     */
    @ApiModelProperty(notes = "创建者")
    @Column(name = "create_by")
    private String createBy;

    /**
     * 创建时间
     */
    @ApiModelProperty(notes = "创建时间")
    @Column(name = "create_date")
    private Date createDate;

    /**
     * 更新者
     */
    @ApiModelProperty(notes = "更新者")
    @Column(name = "update_by")
    private String updateBy;

    /**
     * 更新时间
     */
    @ApiModelProperty(notes = "更新时间")
    @Column(name = "update_date")
    private Date updateDate;

    /**
     * 删除标记（0：正常；1：删除）
     */
    @ApiModelProperty(notes = "删除标记（0：正常；1：删除）")
    @Column(name = "del_flag")
    private String delFlag;

    /**
     * 用户角色
     */
    @ApiModelProperty(notes = "用户角色")
    @Transient
    private List<SysRole> roles;

    /**
     * 部门的全部角色
     */
    @ApiModelProperty(notes = "部门的全部角色")
    @Transient
    private List<SysRole> officeRoles;

    /**
     * 创建者名称
     */
    @ApiModelProperty(notes = "创建者名称")
    @Transient
    private String createByName;

    /**
     * 部门名称
     */
    @ApiModelProperty(notes = "部门名称")
    @Transient
    private String officeName;
}
