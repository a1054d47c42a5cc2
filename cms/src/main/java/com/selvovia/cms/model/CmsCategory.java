package com.selvovia.cms.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 栏目
 */
@Entity
@Table(name = "cms_category")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "栏目")
public class CmsCategory implements Serializable {
    /**
     * 编号
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private Long id;

    /**
     * 站点编号
     */
    @ApiModelProperty(notes = "站点编号")
    @Column(name = "site_id")
    private Long siteId;

    /**
     * 父级编号
     */
    @ApiModelProperty(notes = "父级编号")
    @Column(name = "parent_id")
    private Long parentId;

    /**
     * 所有父级编号
     */
    @ApiModelProperty(notes = "所有父级编号")
    @Column(name = "parent_ids")
    private String parentIds;

    /**
     * 栏目名称
     */
    @ApiModelProperty(notes = "栏目名称")
    @Column(name = "name")
    private String name;

    /**
     * 排序
     */
    @ApiModelProperty(notes = "排序")
    @Column(name = "sort")
    private Integer sort;

    /**
     * 创建者
     */
    @ApiModelProperty(notes = "创建者")
    @Column(name = "create_by")
    private Long createBy;

    /**
     * 创建时间
     */
    @ApiModelProperty(notes = "创建时间")
    @Column(name = "gmt_create")
    private Date gmtCreate;

    /**
     * 更新者
     */
    @ApiModelProperty(notes = "更新者")
    @Column(name = "update_by")
    private Long updateBy;

    /**
     * 更新时间
     */
    @ApiModelProperty(notes = "更新时间")
    @Column(name = "gmt_modified")
    private Date gmtModified;

    /**
     * 删除标记（0：正常；1：删除）
     */
    @ApiModelProperty(notes = "删除标记（0：正常；1：删除）")
    @Column(name = "del_flag")
    private String delFlag;

    /**
     * 子栏目
     */
    @ApiModelProperty(notes = "子栏目")
    @Transient
    private List<CmsCategory> children;
}
