package com.selvovia.sys.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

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
 * 角色
 */
@Entity
@Table(name = "sys_role")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "角色")
public class SysRole implements Serializable {
    /**
     * 编号
     */
    @Id
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private String id;

    /**
     * 归属机构
     */
    @ApiModelProperty(notes = "归属机构")
    @Column(name = "office_id")
    private String officeId;

    /**
     * 角色名称
     */
    @ApiModelProperty(notes = "角色名称")
    @Column(name = "name")
    private String name;

    /**
     * 角色类型
     */
    @ApiModelProperty(notes = "角色类型")
    @Column(name = "role_type")
    private String roleType;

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
     * 创建者名称
     */
    @ApiModelProperty(notes = "创建者名称")
    @Transient
    private String createByName;

    /**
     * 更新者名称
     */
    @ApiModelProperty(notes = "更新者名称")
    @Transient
    private String updateByName;

    /**
     * 机构名称
     */
    @ApiModelProperty(notes = "机构名称")
    @Transient
    private String officeName;
}
