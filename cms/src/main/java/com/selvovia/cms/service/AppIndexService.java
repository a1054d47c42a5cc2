/*
 * Reads and changes app index modules, which form a tree keyed by parent id, through AppIndexDao.
 * Saving stamps audit fields only for the "index" module, and deleting acts only for that module,
 * refusing a missing module or one that still has children. For any other module name, save still
 * writes the entity as given, and delete changes nothing but reports success.
 */
package com.selvovia.cms.service;

import com.selvovia.cms.dao.AppIndexDao;
import com.selvovia.cms.model.AppIndex;
import com.selvovia.core.dto.DataRet;
import com.selvovia.core.util.SecurityUtils;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppIndexService {

    @Autowired
    private AppIndexDao appIndexDao;

    /**
     * A null parentId is read as 0, so callers get the top-level nodes; either way the result is
     * what findNode returns for that id.
     */
    public List<AppIndex> getListByParentId(Long parentId) {
        if (parentId == null) {
            parentId = 0L;
            return appIndexDao.findNode(parentId);
        } else {
            return appIndexDao.findNode(parentId);
        }

    }


    public DataRet<String> saveModule(String module, AppIndex appIndex) {
        if ("index".equals(module)) {
            appIndex.setGmtModified(new Date());
            appIndex.setUpdateBy(SecurityUtils.getUserId());
            // A missing height is stored as "0"; a height that is set is kept.
            appIndex.setHeight(appIndex.getHeight() == null ? "0" : appIndex.getHeight());
            if (appIndex.getId() == null) {
                appIndex.setGmtCreate(new Date());
                appIndex.setCreateBy(SecurityUtils.getUserId());
            }
        }
        appIndexDao.save(appIndex);
        return new DataRet<>("更新成功");
    }

    public DataRet<String> deleteModule(String module, Long id) {
        if ("index".equals(module)) {
            Optional<AppIndex> optional = appIndexDao.findById(id);
            if (!optional.isPresent()) {
                return DataRet.error("操作失败，模块不存在");
            }
            // Children are checked before the delete, so this method never removes a module that
            // still has sub-modules.
            List<AppIndex> list = appIndexDao.findListByParentId(id);
            if (!list.isEmpty()) {
                return DataRet.error("操作失败，有子模块存在");
            }
            appIndexDao.deleteById(id);
        }

        return new DataRet<>("删除成功");
    }
}
