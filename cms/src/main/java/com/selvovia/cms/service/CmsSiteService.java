/*
 * Handles sites: paged search, save, soft delete and single lookups. Saving fills the audit
 * fields, sets delFlag "0" for a new site, and returns the site in a DataRet. Deleting a site also
 * flags each category that findCategoriesList returns for it, so the site and its categories are
 * soft-deleted together.
 */
package com.selvovia.cms.service;

import com.selvovia.cms.dao.CmsArticleCategoryDao;
import com.selvovia.cms.dao.CmsCategoryDao;
import com.selvovia.cms.dao.CmsSiteDao;
import com.selvovia.cms.model.CmsCategory;
import com.selvovia.cms.model.CmsSite;
import com.selvovia.core.dto.DataRet;
import com.selvovia.core.dto.PageRet;
import com.selvovia.core.idservice.IdService;
import com.selvovia.core.util.Assert;
import com.selvovia.core.util.SecurityUtils;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CmsSiteService {


    @Autowired
    private CmsSiteDao cmsSiteDao;

    @Autowired
    private CmsCategoryDao cmsCategoryDao;

    @Autowired
    private CmsArticleCategoryDao cmsArticleCategoryDao;

    @Autowired
    private IdService idService;

    /**
     * 分页查询
     *
     * @param key
     * @param pageable
     * @return
     */
    public PageRet<CmsSite> querySiteList(String key, Pageable pageable) {
        // A key matches sites whose name or title contains it; without one every site is listed.
        CmsSite probe = CmsSite.builder().name(key).title(key).build();
        return new PageRet<>(cmsSiteDao.findAll(Example.of(probe, ExampleMatcher.matchingAny()
                .withStringMatcher(ExampleMatcher.StringMatcher.CONTAINING)), pageable));
    }


    /**
     * 新增站点/修改站点
     *
     * @param cmsSite
     */
    @Transactional
    public DataRet<CmsSite> save(CmsSite cmsSite) {
        DataRet<CmsSite> ret = new DataRet<>();
        // A non-null id means update: creation fields are left as the caller sent them and only
        // the update fields are set.
        if (cmsSite.getId() != null) { //修改
            cmsSite.setUpdateBy(SecurityUtils.getUserId());
            cmsSite.setGmtModified(new Date());
            cmsSiteDao.save(cmsSite);
        } else {//新增
            cmsSite.setCreateBy(SecurityUtils.getUserId());
            cmsSite.setGmtCreate(new Date());
            cmsSite.setUpdateBy(SecurityUtils.getUserId());
            cmsSite.setGmtModified(new Date());
            cmsSite.setDelFlag("0");
            cmsSiteDao.save(cmsSite);
        }
        // The body is the same object that was passed in, with its audit fields now set.
        ret.setBody(cmsSite);
        ret.setMessage("保存成功");
        return ret;
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    public DataRet<String> delete(Long id) {
        DataRet<String> ret = new DataRet<>();
        // Assert fails for a null id before anything is written.
        Assert.notNull(id, "站点ID不能为空");
        // getOne gives a lazy reference, so the site row is read only when its fields are set.
        CmsSite cmsSite = cmsSiteDao.getOne(id);
        cmsSite.setDelFlag("1");
        cmsSite.setUpdateBy(SecurityUtils.getUserId());
        cmsSite.setGmtModified(new Date());
        cmsSiteDao.save(cmsSite);

        List<CmsCategory> categoryList = cmsCategoryDao.findCategoriesList(id);
        for (CmsCategory cmsCategory : categoryList) {
            // Each category is reloaded by id and only delFlag is changed; unlike the site, its
            // update fields are not touched.
            cmsCategory = cmsCategoryDao.getOne(cmsCategory.getId());
            cmsCategory.setDelFlag("1");
            cmsCategoryDao.save(cmsCategory);
        }

        ret.setMessage("删除成功");

        return ret;
    }


    /**
     * 获取单条站点
     *
     * @param id
     * @return
     */
    public DataRet<CmsSite> get(Long id) {
        DataRet<CmsSite> ret = new DataRet<>();
        // There is no existence check: the body is whatever getById gives for the id.
        CmsSite cmsSite = cmsSiteDao.getById(id);
        ret.setBody(cmsSite);
        return ret;
    }
}
