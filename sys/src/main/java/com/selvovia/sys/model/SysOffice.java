package com.selvovia.sys.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 机构
 */
@Entity
@Table(name = "sys_office")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "机构")
public class SysOffice implements Serializable {
    /**
     * 编号
     */
    @Id
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private String id;

    /**
     * 父级编号
     */
    @ApiModelProperty(notes = "父级编号")
    @Column(name = "parent_id")
    private String parentId;

    /**
     * 所有父级编号
     */
    @ApiModelProperty(notes = "所有父级编号")
    @Column(name = "parent_ids")
    private String parentIds;

    /**
     * 名称
     */
    @ApiModelProperty(notes = "名称")
    @Column(name = "name")
    private String name;

    /**
     * 排序
     */
    @ApiModelProperty(notes = "排序")
    @Column(name = "sort")
    private Double sort;

    /**
     * 归属区域
     */
    @ApiModelProperty(notes = "归属区域")
    @Column(name = "area_id")
    private String areaId;

    /**
     * 机构类型（1：公司；2：部门）
     */
    @ApiModelProperty(notes = "机构类型（1：公司；2：部门）")
    @Column(name = "type")
    private String type;

    /**
     * 是否启用
     */
    @ApiModelProperty(notes = "是否启用")
    @Column(name = "useable")
    private String useable;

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
}
