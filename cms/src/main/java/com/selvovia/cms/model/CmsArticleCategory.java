package com.selvovia.cms.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文章栏目
 */
@Entity
@Table(name = "cms_article_category")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "文章栏目")
public class CmsArticleCategory implements Serializable {
    /**
     * 编号
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private Long id;

    /**
     * 文章编号
     */
    @ApiModelProperty(notes = "文章编号")
    @Column(name = "article_id")
    private Long articleId;

    /**
     * 栏目编号
     */
    @ApiModelProperty(notes = "栏目编号")
    @Column(name = "category_id")
    private Long categoryId;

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
}
