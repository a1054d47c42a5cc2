/*
 * Manages CMS articles and links for the admin side. An article is spread over three stores: the
 * article row, an optional data row sharing the article's id, and article-category link rows. Save
 * and edit write all three in one transaction, while delete flags the article and drops the other
 * two. Publishing state lives in status ("0" off, "1" on) and soft deletion lives in delFlag.
 * Listing picks one of four DAO queries by whether a category and a status are given. Links are a
 * separate entity with String ids issued by IdService.
 */
package com.selvovia.cms.service;

import com.selvovia.cms.dao.CmsArticleCategoryDao;
import com.selvovia.cms.dao.CmsArticleDao;
import com.selvovia.cms.dao.CmsArticleDataDao;
import com.selvovia.cms.dao.CmsCategoryDao;
import com.selvovia.cms.dao.CmsLinkDao;
import com.selvovia.cms.dto.CmsArticleDto;
import com.selvovia.cms.model.CmsArticle;
import com.selvovia.cms.model.CmsArticleCategory;
import com.selvovia.cms.model.CmsArticleData;
import com.selvovia.cms.model.CmsCategory;
import com.selvovia.cms.model.CmsLink;
import com.selvovia.core.dto.DataRet;
import com.selvovia.core.dto.PageRet;
import com.selvovia.core.exception.BaseException;
import com.selvovia.core.idservice.IdService;
import com.selvovia.core.util.SecurityUtils;
import com.selvovia.core.util.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CmsArticleService {

    @Autowired
    private CmsArticleDao articleDao;

    @Autowired
    private CmsArticleDataDao articleDataDao;

    @Autowired
    private CmsArticleCategoryDao cmsArticleCategoryDao;

    @Autowired
    private CmsLinkDao linkDao;

    @Autowired
    private IdService idService;

    @Autowired
    private CmsCategoryDao cmsCategoryDao;

    /**
     * 获取分页数据
     *
     * @param categoryId
     * @param key
     * @param status
     * @param pageable
     * @return
     */
    public PageRet<CmsArticleDto> getArticleList(final Long categoryId, final String key, final String status, Pageable pageable) {

        Page<CmsArticleDto> page = null;

        // Four queries cover the filter combinations of category and status. For example,
        // categoryId 7 with status "1" goes to getByCategoryStatus, while no category and an empty
        // status goes to getByKey. The key is passed on as given in every case.
        if (categoryId == null) {
            if (StringUtils.isEmpty(status)) {
                page = articleDao.getByKey(key, pageable);
            } else {
                page = articleDao.getByKeyStatus(key, status, pageable);
            }
        } else {
            if (StringUtils.isEmpty(status)) {
                page = articleDao.getByCategory(categoryId, key, pageable);
            } else {
                page = articleDao.getByCategoryStatus(categoryId, key, status, pageable);
            }
        }
        PageRet<CmsArticleDto> cmsArticleDtoPageRet = new PageRet<>(page);
        // The page number is copied from the request's Pageable, so the result reports the page
        // the caller asked for.
        cmsArticleDtoPageRet.setPage(pageable.getPageNumber());
        return cmsArticleDtoPageRet;
    }

    /**
     * 新增信息
     *
     * @param cmsArticle
     */
    @Transactional(rollbackFor = BaseException.class)
    public void save(CmsArticleDto cmsArticle) {

        CmsArticle article = new CmsArticle();
        // Properties are copied into a new entity, then the audit fields, delFlag and status are
        // overwritten, so a new article starts unpublished and not deleted whatever the DTO held.
        BeanUtils.copyProperties(cmsArticle, article);

        article.setCreateBy(SecurityUtils.getUserId());
        article.setGmtCreate(new Date());
        article.setUpdateBy(SecurityUtils.getUserId());
        article.setGmtModified(new Date());
        article.setDelFlag("0");
        article.setStatus("0");
        // The saved entity is kept because its id is needed below for the data row and the
        // category link.
        article = articleDao.save(article);

        CmsArticleData cmsArticleData = cmsArticle.getArticleData();
        if (cmsArticleData != null) {

            // allowComment defaults to true. The data row then takes the article's id as its own,
            // so article and data share a key, and emoji are stripped from the content before
            // saving.
            if (cmsArticleData.getAllowComment() == null) {
                cmsArticleData.setAllowComment(true);
            }
            cmsArticleData.setId(article.getId());
            cmsArticleData.setContent(StringUtils.filterEmoji(cmsArticleData.getContent()));
            articleDataDao.save(cmsArticleData);
        }

        // A category link is written only when the DTO names a category.
        if (cmsArticle.getCategoryId() != null) {
            CmsArticleCategory articleCategory = new CmsArticleCategory();
            articleCategory.setCategoryId(cmsArticle.getCategoryId());
            articleCategory.setArticleId(article.getId());

            articleCategory.setCreateBy(SecurityUtils.getUserId());
            articleCategory.setUpdateBy(SecurityUtils.getUserId());
            articleCategory.setGmtCreate(new Date());
            articleCategory.setGmtModified(new Date());
            cmsArticleCategoryDao.save(articleCategory);
        }

    }

    /**
     * 修改文章
     *
     * @param cmsArticle
     */
    @Transactional(rollbackFor = BaseException.class)
    public void edit(CmsArticleDto cmsArticle) {

        // An incoming status of "1" is rejected with a BaseException, which rolls the transaction
        // back; the check reads the DTO's status, not the stored one.
        if (cmsArticle.getStatus().equals("1")) {
            throw BaseException.error("文章发布中，请下架后再编辑");
        }
        // The stored entity is loaded and only the fields below are copied from the DTO, so
        // creation fields stay as stored. An unknown id makes get() throw NoSuchElementException.
        CmsArticle article = articleDao.findById(cmsArticle.getId()).get();
        article.setUpdateBy(SecurityUtils.getUserId());
        article.setGmtModified(new Date());
        article.setWeightDate(cmsArticle.getWeightDate());
        article.setWeight(cmsArticle.getWeight());
        article.setViewConfig(cmsArticle.getViewConfig());
        article.setLink(cmsArticle.getLink());
        article.setPosid(cmsArticle.getPosid());
        article.setSource(cmsArticle.getSource());
        article.setTitle(cmsArticle.getTitle());
        article.setKeywords(cmsArticle.getKeywords());
        article.setDescription(cmsArticle.getDescription());
        article.setCustomContentView(cmsArticle.getCustomContentView());
        article.setImage(cmsArticle.getImage());
        article.setColor(cmsArticle.getColor());
        article.setRemarks(cmsArticle.getRemarks());
        // delFlag and status are taken from the DTO as sent.
        article.setDelFlag(cmsArticle.getDelFlag());
        article.setStatus(cmsArticle.getStatus());
        articleDao.save(article);

        CmsArticleData cmsArticleData = cmsArticle.getArticleData();
        if (cmsArticleData != null) {

            // A data row without an id gets the article's id, as in save; one that already has an
            // id keeps it.
            if (cmsArticleData.getId() == null) { //之前没有数据
                cmsArticleData.setId(article.getId());
            }

            if (cmsArticleData.getAllowComment() == null) {
                cmsArticleData.setAllowComment(true);
            }
            cmsArticleData.setContent(StringUtils.filterEmoji(cmsArticleData.getContent()));
            articleDataDao.save(cmsArticle.getArticleData());
        }

        Long articleId = article.getId();

        // Without a categoryId the category links stay as they are, as in save().
        if (cmsArticle.getCategoryId() != null) {
            //去除原先的栏目绑定
            List<CmsArticleCategory> oldList = articleDao.getList(articleId);
            // Every existing link of the article is deleted before the new one is written, so
            // after an edit with a category the article is linked to exactly that category.
            for (CmsArticleCategory oldLink : oldList) {
                cmsArticleCategoryDao.deleteById(oldLink.getId());
            }

            //新增新的栏目绑定
            CmsArticleCategory articleCategory = new CmsArticleCategory();
            articleCategory.setCategoryId(cmsArticle.getCategoryId());
            articleCategory.setArticleId(article.getId());

            articleCategory.setCreateBy(SecurityUtils.getUserId());
            articleCategory.setUpdateBy(SecurityUtils.getUserId());
            articleCategory.setGmtCreate(new Date());
            articleCategory.setGmtModified(new Date());
            cmsArticleCategoryDao.save(articleCategory);
        }
    }

    /**
     * 进行文章上下架管理
     *
     * @param id     id 1,2,3....形式
     * @param status 0为下架，1为上架
     */
    public DataRet<String> statusChange(String id, String status, Long userId) {

        // The id is a comma-separated list such as "3,8"; each part goes through Long.parseLong,
        // so a blank or non-numeric part throws NumberFormatException.
        String[] ids = id.split(",");

        for (String articleIdStr : ids) {
            Long articleId = Long.parseLong(articleIdStr);
            // Only articles with delFlag "0" are handled. A deleted or missing one ends the loop
            // with an error, and articles earlier in the list have already been saved with the new
            // status.
            CmsArticle cmsArticle = articleDao.findByIdAndDelFlag(articleId, "0");
            if (cmsArticle == null) {
                return DataRet.error("操作失败，文章已删除");
            }
            String oldStatus = cmsArticle.getStatus();
            // Any status other than "1" is treated as unpublish and stored as "0". Asking for the
            // state the article already has is an error; for example, status "1" on a published
            // article.
            if ("1".equals(status)) {
                if (oldStatus.equals(status)) {
                    return DataRet.error("操作失败，文章已在上架状态");
                } else {
                    cmsArticle.setStatus("1");
                    cmsArticle.setUpdateBy(userId);
                    cmsArticle.setGmtModified(new Date());
                    articleDao.save(cmsArticle);
                }
            } else {
                if (oldStatus.equals(status)) {
                    return DataRet.error("操作失败，文章已在下架状态");
                } else {
                    cmsArticle.setStatus("0");
                    cmsArticle.setUpdateBy(userId);
                    cmsArticle.setGmtModified(new Date());
                    articleDao.save(cmsArticle);
                }
            }

        }
        if ("1".equals(status)) {
            return new DataRet<>("操作成功,文章上架成功");
        } else {
            return new DataRet<>("操作成功，文章下架成功");
        }
    }


    /**
     * 获取单条cmsArticle数据
     *
     * @param id
     * @return
     */
    public CmsArticleDto getArticle(Long id) {
        // A missing article yields an empty entity, and a missing data row leaves articleData
        // null, so the method still returns a DTO.
        CmsArticle cmsArticle = articleDao.findById(id).orElse(new CmsArticle());
        CmsArticleData cmsArticleData = articleDataDao.findById(id).orElse(null);
        cmsArticle.setArticleData(cmsArticleData);
        CmsArticleDto article = new CmsArticleDto();
        // The category name is added only when the article has a category and that category row is
        // found.
        Long categoryId = articleDao.getCategoryId(id);
        if (categoryId != null) {
            article.setCategoryId(categoryId);
            Optional<CmsCategory> optional = cmsCategoryDao.findById(categoryId);
            if (optional.isPresent()) {
                article.setCategoryName(optional.get().getName());
            }
        }

        BeanUtils.copyProperties(cmsArticle, article);
        return article;
    }


    /**
     * @param id     多个id 1,2,3,4
     * @param userId
     */
    @Transactional(rollbackFor = BaseException.class)
    public void deleteArticle(String id, Long userId) {
        // Ids are parsed as in statusChange, and the whole batch runs in one transaction.
        String[] ids = id.split(",");

        for (String articleIdStr : ids) {
            Long articleId = Long.parseLong(articleIdStr);
            // Delete is soft for the article: delFlag becomes "1" and it is unpublished. Its
            // category links and data row, where there is one, are removed outright.
            CmsArticle cmsArticle = articleDao.getOne(articleId);
            cmsArticle.setDelFlag("1");
            cmsArticle.setStatus("0");
            cmsArticle.setGmtModified(new Date());
            cmsArticle.setUpdateBy(userId);
            articleDao.save(cmsArticle);
            cmsArticleCategoryDao.deleteByArticleId(articleId);
            articleDataDao.findById(articleId).ifPresent(articleDataDao::delete);
        }


    }


    /**
     * 获取分页数据
     *
     * @param cmsLink
     * @param pageable
     * @return
     */
    public PageRet<CmsLink> getLinkList(CmsLink cmsLink, Pageable pageable) {

        // The non-null fields of cmsLink act as an exact-match probe through Query by Example, so
        // a link with all fields null returns every link.
        return new PageRet<>(linkDao.findAll(Example.of(cmsLink), pageable));
    }

    /**
     * 获取单条cmslink数据
     *
     * @param id
     * @return
     */
    public CmsLink getLink(Long id) {
        // The Long id is turned into a String because links are keyed by String.
        return linkDao.getOne(String.valueOf(id));
    }

    @Transactional(rollbackFor = BaseException.class)
    public void saveLink(CmsLink cmsLink) {
        // A null or empty id means a new link: it gets a fresh id from IdService, full audit
        // fields and delFlag "0". Otherwise only the update fields are set, and the rest of the
        // entity is saved as received.
        if (cmsLink.getId() == null || "".equals(cmsLink.getId())) { //没有id就是新增
            cmsLink.setId(idService.getId());
            cmsLink.setCreateBy(SecurityUtils.getUserId());
            cmsLink.setCreateDate(new Date());
            cmsLink.setUpdateBy(SecurityUtils.getUserId());
            cmsLink.setUpdateDate(new Date());
            cmsLink.setDelFlag("0");
            linkDao.save(cmsLink);
        } else { //有id就是修改
            cmsLink.setUpdateBy(SecurityUtils.getUserId());
            cmsLink.setUpdateDate(new Date());
            linkDao.save(cmsLink);
        }
    }


    public void deleteLink(Long id) {
        linkDao.deleteById(String.valueOf(id));
    }
}
