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
 * 站点
 */
@Entity
@Table(name = "cms_site")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "站点")
public class CmsSite implements Serializable {
    /**
     * 编号
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private Long id;

    /**
     * 站点名称
     */
    @ApiModelProperty(notes = "站点名称")
    @Column(name = "name")
    private String name;

    /**
     * 站点标题
     */
    @ApiModelProperty(notes = "站点标题")
    @Column(name = "title")
    private String title;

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
     * 栏目
     */
    @ApiModelProperty(notes = "栏目")
    @Transient
    private List<CmsCategory> categories;
}
