package com.selvovia.cms.model;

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
 * 链接
 */
@Entity
@Table(name = "cms_link")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "链接")
public class CmsLink implements Serializable {
    /**
     * 编号
     */
    @Id
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private String id;

    /**
     * 链接名称
     */
    @ApiModelProperty(notes = "链接名称")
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
    @Column(name = "create_date")
    private Date createDate;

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
    @Column(name = "update_date")
    private Date updateDate;

    /**
     * 删除标记（0：正常；1：删除）
     */
    @ApiModelProperty(notes = "删除标记（0：正常；1：删除）")
    @Column(name = "del_flag")
    private String delFlag;
}
