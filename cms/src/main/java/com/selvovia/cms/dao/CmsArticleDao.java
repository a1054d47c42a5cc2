/*
 * Queries cms_article with native SQL, mostly through the cms_article_category link table, so
 * category filters become id subqueries. Keyword searches match with INSTR across title, keywords
 * and description, keep only rows whose del_flag is '0', and return the newest first.
 */
package com.selvovia.cms.dao;

import com.selvovia.cms.dto.CmsArticleDto;
import com.selvovia.cms.model.CmsArticle;
import com.selvovia.cms.model.CmsArticleCategory;
import com.selvovia.cms.model.CmsCategory;
import com.selvovia.core.orm.BaseRepository;
import com.selvovia.core.orm.jpa.SqlQuery;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

@Repository
public interface CmsArticleDao extends BaseRepository<CmsArticle, Long>{

    /**
     * Pages the articles of one category, with no ORDER BY, so the order is left to the database.
     */
    @SqlQuery("SELECT * FROM cms_article WHERE id IN(SELECT article_id FROM cms_article_category WHERE category_id =?1 )")
    Page<CmsArticleDto> getArticleList(Long categoryId, Pageable pageable);

    /**
     * Pages every article, newest first by gmt_create, with no category or delete filter.
     */
    @SqlQuery("SELECT * FROM cms_article ORDER BY gmt_create DESC")
    Page<CmsArticleDto> getArticleLists(Pageable pageable);

    /**
     * Selects only id and name of the categories linked to one article.
     */
    @SqlQuery("SELECT id,name FROM cms_category WHERE id IN(SELECT category_id FROM cms_article_category WHERE article_id =?1 )")
    List<CmsCategory> getArticleCategoryList(Long articleId);

    /**
     * Articles linked to one category, oldest first by gmt_create.
     */
    @SqlQuery("SELECT * FROM cms_article WHERE id IN(SELECT article_id FROM cms_article_category WHERE category_id =?1 ) ORDER BY gmt_create")
    List<CmsArticle> getCategoryArticles(Long categoryId);

    /**
     * Selects only the id column of the link rows for one article.
     */
    @SqlQuery("SELECT id FROM cms_article_category where article_id =?1")
    List<CmsArticleCategory> getList(Long articleId);

    /**
     * Positional parameters: ?1 is the search text and ?2 the status; INSTR yields a position
     * greater than zero on a match, so any of the three columns can satisfy the filter.
     */
    @SqlQuery("Select * from cms_article where del_flag='0'and status=?2 and(INSTR(title,?1) or INSTR(keywords,?1) or INSTR(description,?1)) order by gmt_create desc")
    Page<CmsArticleDto> getByKeyStatus(String key,String status, Pageable pageable);

    /**
     * Same keyword search as getByKeyStatus, without the status filter.
     */
    @SqlQuery("Select * from cms_article where del_flag='0'and(INSTR(title,?1) or INSTR(keywords,?1) or INSTR(description,?1)) order by gmt_create desc")
    Page<CmsArticleDto> getByKey(String key, Pageable pageable);

    /**
     * ?1 is the base category: a category matches when its comma-separated parent_ids contains ?1
     * or its id equals ?1. With base 5, category 5 and any descendant whose parent_ids includes 5
     * qualify. Because AND binds tighter than OR, the del_flag check applies only to the id=?1
     * branch. ?2 is the search text and ?3 the status.
     */
    @SqlQuery("Select * from cms_article where del_flag='0'and status=?3 and  id in (Select article_id from cms_article_category where category_id in(Select id from cms_category where FIND_IN_SET(?1,parent_ids) or id=?1 and del_flag='0'))and (INSTR(title,?2) or INSTR(keywords,?2) or INSTR(description,?2)) order by gmt_create desc")
    Page<CmsArticleDto> getByCategoryStatus(Long base,String key,String status, Pageable pageable);

    /**
     * Same category-tree and keyword search as getByCategoryStatus, without the status filter.
     */
    @SqlQuery("Select * from cms_article where del_flag='0' and id in (Select article_id from cms_article_category where category_id in(Select id from cms_category where FIND_IN_SET(?1,parent_ids) or id=?1 and del_flag='0'))and (INSTR(title,?2) or INSTR(keywords,?2) or INSTR(description,?2)) order by gmt_create desc")
    Page<CmsArticleDto> getByCategory(Long base,String key, Pageable pageable);

    /**
     * Reads category_id from the link row of one article as a single Long.
     */
    @SqlQuery("Select category_id from cms_article_category where article_id=?1")
    Long getCategoryId(Long articleId);

    /**
     * Looks up an article by id only when its del_flag equals the given value.
     */
    CmsArticle findByIdAndDelFlag(Long articleId,String delFlag);
}
