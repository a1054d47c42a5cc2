/*
 * Serves read-only site, category and article data for the public front end. getSite builds a
 * two-level menu: the site's categories under parent id 1 and, for each of them, its own children,
 * at one query per top-level category. The article methods read a category's articles through
 * getCategoryArticles.
 */
package com.selvovia.cms.service;

import com.selvovia.cms.dao.CmsArticleDao;
import com.selvovia.cms.dao.CmsArticleDataDao;
import com.selvovia.cms.dao.CmsCategoryDao;
import com.selvovia.cms.dao.CmsSiteDao;
import com.selvovia.cms.model.CmsArticle;
import com.selvovia.cms.model.CmsCategory;
import com.selvovia.cms.model.CmsSite;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CmsFrontService {

    @Autowired
    private CmsSiteDao cmsSiteDao;

    @Autowired
    private CmsCategoryDao categoryDao;

    @Autowired
    private CmsArticleDao articleDao;

    @Autowired
    private CmsArticleDataDao articleDataDao;

    public CmsSite getSite(Long siteId) {
        CmsSite cmsSite = cmsSiteDao.findCmsSiteById(siteId);
        // An unknown site gives null instead of an empty site.
        if (cmsSite == null) {
            return null;
        }
        List<CmsCategory> list = categoryDao.queryByParentId(cmsSite.getId(), 1L);
        list.forEach(c -> {
            c.setChildren(categoryDao.queryByParentId(cmsSite.getId(), c.getId()));
        });

        cmsSite.setCategories(list);

        return cmsSite;
    }


    public CmsArticle getArticle(Long categoryId) {
        // The first article of the category is taken.
        Optional<CmsArticle> first = articleDao.getCategoryArticles(categoryId).stream().findFirst();
        if (first.isPresent()) {
            CmsArticle cmsArticle = first.get();
            // The data row shares the article's id; getOne gives a lazy reference that is loaded
            // when first read.
            cmsArticle.setArticleData(articleDataDao.getOne(cmsArticle.getId()));
            return cmsArticle;
        } else {
            // A category with no articles yields an empty article, not null.
            return new CmsArticle();
        }
    }

    public List<CmsArticle> queryArticleList(Long categoryId) {
        // The category's articles, sorted by the creation time (column gmt_create).
        return articleDao.getCategoryArticles(categoryId);
    }

}
