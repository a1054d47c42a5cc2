/*
 * Reads and edits the link table that ties articles to categories, one row per article and
 * category pair.
 */
package com.selvovia.cms.dao;

import com.selvovia.cms.model.CmsArticleCategory;
import com.selvovia.core.orm.BaseRepository;
import com.selvovia.core.orm.jpa.SqlQuery;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.stereotype.Repository;

/**
 * @Description: 文章分类dao
 */
@Repository
public interface CmsArticleCategoryDao extends BaseRepository<CmsArticleCategory, Long> {
    /**
     * Selects only the article_id column of the link rows for one category.
     */
    @SqlQuery("SELECT article_id FROM cms_article_category WHERE category_id = ?1")
    List<CmsArticleCategory> findArticleIdList(Long categoryId);
    /**
     * Marked as a modifying query because it deletes every link row of the given article.
     */
    @Modifying
    void deleteByArticleId(Long articleId);

    /**
     * Counts the link rows that point at one category.
     */
    Long countByCategoryId(Long categoryId);
}
