/*
 * Maintains the CMS category tree: it lists children, creates or updates a category with its
 * ancestor path, and soft-deletes a category. Each category stores parentIds, the comma-terminated
 * chain of its ancestors' ids, built from the parent when the category is created. Deletion is
 * refused while the category is missing, already deleted, has undeleted children or still has
 * linked articles.
 */
package com.selvovia.cms.service;

import com.selvovia.cms.dao.CmsArticleCategoryDao;
import com.selvovia.cms.dao.CmsCategoryDao;
import com.selvovia.cms.model.CmsCategory;
import com.selvovia.core.exception.BaseException;
import com.selvovia.core.idservice.IdService;
import com.selvovia.core.util.SecurityUtils;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CmsCategoryService {
    @Autowired
    private IdService idService;

    @Autowired
    private CmsCategoryDao categoryDao;

    @Autowired
    private CmsArticleCategoryDao cmsArticleCategoryDao;

    /**
     * 获取所有的子节点
     *
     * @param site     站点ID
     * @param parentId 父ID,根节点ID为-1
     * @return
     */
    public List<CmsCategory> getCateList(Long site, Long parentId) {
        // A parentId of -1 selects findCategory and ignores site; any other id lists that parent's
        // children within the site. parentId must not be null.
        if (parentId.intValue() == -1) {
            return categoryDao.findCategory();
        } else {
            return categoryDao.queryByParentId(site, parentId);
        }
    }


    /**
     * 保存栏目
     *
     * @param cmsCategory
     */
    @Transactional(rollbackFor = BaseException.class)
    public void save(CmsCategory cmsCategory) {
        if (cmsCategory.getId() == null) {
            // The parent is loaded first because the new path is built from it: a parent with
            // parentIds "0,1," and id 5 gives the child "0,1,5,".
            CmsCategory parentCategory = categoryDao.getOne(cmsCategory.getParentId());

            cmsCategory.setCreateBy(SecurityUtils.getUserId());
            cmsCategory.setGmtCreate(new Date());
            cmsCategory.setUpdateBy(SecurityUtils.getUserId());
            cmsCategory.setGmtModified(new Date());

            cmsCategory.setDelFlag("0");

            cmsCategory = categoryDao.save(cmsCategory);

            cmsCategory.setParentIds(parentCategory.getParentIds() + parentCategory.getId() + ",");

            categoryDao.save(cmsCategory);
        } else {
            // An update keeps parentIds as the caller sent it; the path is not rebuilt here.
            cmsCategory.setUpdateBy(SecurityUtils.getUserId());
            cmsCategory.setGmtModified(new Date());
            categoryDao.save(cmsCategory);
        }

    }

    /**
     * 删除栏目
     *
     * @param id     栏目ID
     * @param userId
     */
    @Transactional(rollbackFor = BaseException.class)
    public void delete(Long id, String userId) {
        Optional<CmsCategory> optional = categoryDao.findById(id);
        if (!optional.isPresent()) {
            throw new BaseException("002001", "栏目不存在");
        }
        CmsCategory cmsCategory = optional.get();
        if ("1".equals(cmsCategory.getDelFlag())) {
            throw new BaseException("002005", "栏目已删除");
        }
        //判断是否有子数据
        CmsCategory child = new CmsCategory();
        child.setDelFlag("0");
        child.setParentId(id);
        Long count = categoryDao.count(Example.of(child));
        if (count > 0) {
            throw new BaseException("002004", "有子栏目在，不允许删除");
        }

        count = cmsArticleCategoryDao.countByCategoryId(id);
        if (count > 0) {
            throw new BaseException("002006", "该栏目下有文章，不允许删除");
        }

        cmsCategory.setDelFlag("1");
        // userId arrives as a String and is parsed, so a non-numeric value throws
        // NumberFormatException.
        cmsCategory.setUpdateBy(Long.parseLong(userId));
        cmsCategory.setGmtModified(new Date());
        categoryDao.save(cmsCategory);
    }

    public CmsCategory get(Long id) {
        return categoryDao.findById(id).orElse(null);
    }
}
