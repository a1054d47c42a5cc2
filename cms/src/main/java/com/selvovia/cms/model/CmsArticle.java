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
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文章
 */
@Entity
@Table(name = "cms_article")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "文章")
public class CmsArticle implements Serializable {
    /**
     * 编号
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private Long id;

    /**
     * 标题
     */
    @ApiModelProperty(notes = "标题")
    @Column(name = "title")
    private String title;

    /**
     * 文章链接
     */
    @ApiModelProperty(notes = "文章链接")
    @Column(name = "link")
    private String link;

    /**
     * 标题颜色
     */
    @ApiModelProperty(notes = "标题颜色")
    @Column(name = "color")
    private String color;

    /**
     * 文章图片
     */
    @ApiModelProperty(notes = "文章图片")
    @Column(name = "image")
    private String image;

    /**
     * 关键字
     */
    @ApiModelProperty(notes = "关键字")
    @Column(name = "keywords")
    private String keywords;

    /**
     * 描述、摘要
     */
    @ApiModelProperty(notes = "描述、摘要")
    @Column(name = "description")
    private String description;

    /**
     * 权重
     */
    @ApiModelProperty(notes = "权重")
    @Column(name = "weight")
    private Integer weight;

    /**
     * 权重期限
     */
    @ApiModelProperty(notes = "权重期限")
    @Column(name = "weight_date")
    private Date weightDate;

    /**
     * 来源
     */
    @ApiModelProperty(notes = "来源")
    @Column(name = "source")
    private String source;

    /**
     * 推荐位
     */
    @ApiModelProperty(notes = "推荐位")
    @Column(name = "posid")
    private String posid;

    /**
     * 自定义内容视图
     */
    @ApiModelProperty(notes = "自定义内容视图")
    @Column(name = "custom_content_view")
    private String customContentView;

    /**
     * 视图配置
     */
    @ApiModelProperty(notes = "视图配置")
    @Column(name = "view_config")
    private String viewConfig;

    /**
     * 备注
     */
    @ApiModelProperty(notes = "备注")
    @Column(name = "remarks")
    private String remarks;

    /**
     * 状态（0：下架；1：上架）
     */
    @ApiModelProperty(notes = "状态（0：下架；1：上架）")
    @Column(name = "status")
    private String status;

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
     * 文章内容
     */
    @ApiModelProperty(notes = "文章内容")
    @Transient
    private CmsArticleData articleData;
}
