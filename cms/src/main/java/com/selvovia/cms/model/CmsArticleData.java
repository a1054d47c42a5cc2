/*
 * Maps one row of cms_article_data, holding an article's body and its extra settings, keyed by a
 * Long id. Lombok generates accessors, equals, hashCode, a builder, and both empty and full
 * constructors. Swagger annotations describe each field for the API docs.
 */
package com.selvovia.cms.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * The id has no generated-value strategy, so the caller must set it before saving. Equality
 * compares only this class's own fields.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "cms_article_data")
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "文章内容")
public class CmsArticleData implements Serializable {
    /**
     * 编号
     */
    @Id
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private Long id;
    /**
     * 文章内容
     */
    @ApiModelProperty(notes = "文章内容")
    @Column(name = "content")
    private String content;
    /**
     * 文章来源
     */
    @ApiModelProperty(notes = "文章来源")
    @Column(name = "copyfrom")
    private String copyFrom;
    /**
     * 相关文章
     */
    @ApiModelProperty(notes = "相关文章")
    @Column(name = "relation")
    private String relation;
    /**
     * 是否允许评论
     */
    @ApiModelProperty(notes = "是否允许评论")
    @Column(name = "allow_comment")
    private Boolean allowComment;
}
