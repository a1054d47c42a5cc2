package com.selvovia.cms.dto;

import com.selvovia.cms.model.CmsArticle;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 文章及其栏目、内容
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class CmsArticleDto extends CmsArticle {
    /**
     * 栏目编号
     */
    private Long categoryId;
    /**
     * 栏目名称
     */
    private String categoryName;
}
