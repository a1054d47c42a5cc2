/*
 * Manages the office tree in OfficeDao: it lists one level or a caller's visible offices, creates
 * and edits offices, and soft-deletes them. Each office stores parentId and also parentIds, a
 * comma-terminated ancestor path that save builds from the parent's own path, plus a fractional
 * sort order among siblings. Reads branch on whether the caller's id is the literal "1"; any other
 * caller is resolved through UserDao to their own office. Every public method runs in one
 * transaction that rolls back on BaseException.
 */
package com.selvovia.sys.service;

import com.selvovia.core.exception.BaseException;
import com.selvovia.core.idservice.IdService;
import com.selvovia.sys.dao.OfficeDao;
import com.selvovia.sys.dao.UserDao;
import com.selvovia.sys.model.SysOffice;
import com.selvovia.sys.model.SysUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 部门管理service
 *
 */
@Service
@Transactional(rollbackFor = BaseException.class)
public class OfficeService {
    @Autowired
    private IdService idService;
    @Autowired
    private OfficeDao officeDao;
    @Autowired
    private UserDao userDao;


    /**
     * Returns one level of the tree. For user "1" it returns the children of parentId, and an
     * empty parentId means root key "0". Any other user must exist and belong to a live office
     * (delFlag "0"). Without a parentId that user gets a one-element list holding their own office
     * as the root; otherwise they get the children of parentId.
     */
    public List<SysOffice> getOfficeTree(String userId, String parentId) {
        if ("1".equals(userId)) {
            if (StringUtils.isEmpty(parentId)) {
                parentId = "0";
            }
            return officeDao.findByParentIdOrderBySort(parentId);
        } else {
            //查询用户所属部门
            Optional<SysUser> optional = userDao.findById(userId);
            if (!optional.isPresent()) {
                throw new BaseException("999999", "用户不存在");
            }
            String officeId = optional.get().getOfficeId();
            SysOffice userOffice = officeDao.findByIdAndDelFlag(officeId, "0");
            if (userOffice == null) {
                throw new BaseException("002008", "用户所属部门不存在");
            }
            if (StringUtils.isEmpty(parentId)) {
                List<SysOffice> list = new ArrayList<>();
                list.add(userOffice);
                return list;
            }
            return officeDao.findByParentIdOrderBySort(parentId);
        }
    }

    /**
     * User "1" passes "0" to findUserOfficeAll and every other user passes their own office id, so
     * the scope comes from that query. An unknown user raises 999999.
     */
    public List<SysOffice> getOfficeList(String userId) {
        if ("1".equals(userId)) {
            return officeDao.findUserOfficeAll("0");
        } else {
            //查询用户所属部门
            Optional<SysUser> optional = userDao.findById(userId);
            if (!optional.isPresent()) {
                throw new BaseException("999999", "用户不存在");
            }
            String userOfficeId = optional.get().getOfficeId();
            return officeDao.findUserOfficeAll(userOfficeId);
        }
    }

    public void save(SysOffice office, Long userId) {
        String curId = office.getParentId();
        // An empty id means create. The parent must exist; otherwise 002007 is thrown before
        // anything is written.
        if (StringUtils.isEmpty(office.getId())) {
            Optional<SysOffice> optional = officeDao.findById(curId);
            if (!optional.isPresent()) {
                throw new BaseException("002007", " 该父节点部门不存在");
            }
            SysOffice parent = optional.get();
            // Builds the ancestor path from the parent: a parent with id "5" and parentIds "0,1,"
            // gives "0,1,5,".
            office.setParentIds(parent.getParentIds() + curId + ",");
            office.setId(idService.getId());
            office.setCreateBy(userId.toString());
            office.setCreateDate(new Date());
            office.setUpdateBy(userId.toString());
            office.setUpdateDate(new Date());
            office.setDelFlag("0");
            office.setUseable("1");
            office.setAreaId("330100");
            SysOffice example = new SysOffice();
            //设置查询条件
            example.setParentId(curId);
            // Counts offices matching an example built only from parentId, i.e. the existing
            // siblings. With 3 siblings the new office gets sort 4.0; with none it gets 1.0.
            Long count = officeDao.count(Example.of(example));
            if (count > 0) {
                //设置同级sort 数值
                office.setSort(Double.valueOf(count) + 1);
            } else {
                office.setSort(1.0);
            }
            officeDao.save(office);
        } else {
            //按上级部门重新计算 parentIds，下级部门随之更新
            String oldParentIds = officeDao.findById(office.getId()).map(SysOffice::getParentIds).orElse(null);
            // If the parent is not found, parentIds keeps whatever the caller supplied.
            officeDao.findById(curId).ifPresent(parent -> office.setParentIds(parent.getParentIds() + curId + ","));
            office.setUpdateBy(userId.toString());
            office.setUpdateDate(new Date());
            officeDao.save(office);
            // Passes the office's old and new own-path prefixes. Moving office "7" from parentIds
            // "0,1," to "0,2," sends "0,1,7," and "0,2,7,".
            officeDao.updateChildParentIds(oldParentIds + office.getId() + ",", office.getParentIds() + office.getId() + ",");
        }
    }

    /**
     * Soft delete: the row stays and gets delFlag "1". A distinct code is raised for an unknown
     * id, an already deleted office, live child offices, or live users.
     */
    public void delete(String id, Long userId) {
        Optional<SysOffice> optional = officeDao.findById(id);
        if (!optional.isPresent()) {
            throw new BaseException("002003", "部门ID不存在");
        }
        SysOffice sysOffice = optional.get();
        if ("1".equals(sysOffice.getDelFlag())) {
            throw new BaseException("002005", "部门已经删除");
        }
        SysOffice child = new SysOffice();
        child.setParentId(id);
        child.setDelFlag("0");
        // Only children with delFlag "0" block deletion; children that are already deleted do not.
        long count = officeDao.count(Example.of(child));
        if (count > 0) {
            throw new BaseException("002004", "有子部门存在，不予许删除");
        }
        count = userDao.countByOfficeIdAndDelFlag(id, "0");
        if (count > 0) {
            throw new BaseException("002006", "该部门下有员工，不允许删除");
        }
        sysOffice.setDelFlag("1");
        sysOffice.setUpdateBy(userId.toString());
        sysOffice.setUpdateDate(new Date());
        officeDao.save(sysOffice);
    }
}
