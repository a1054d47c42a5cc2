/*
 * Handles role administration: paged listing scoped to the caller's office, create and edit, soft
 * delete, and replacing a user's role assignments. Listing resolves the caller through UserDao and
 * picks one of four RoleDao queries. It then fills in display names for the creator, updater and
 * office of each returned role. Save and delete report refusals as DataRet.error values rather
 * than exceptions, so a refusal returns normally and nothing is written. Deleting a role also
 * removes its menu grants through MenuDao.
 */
package com.selvovia.sys.service;

import com.selvovia.core.dto.DataRet;
import com.selvovia.core.dto.PageRet;
import com.selvovia.core.exception.BaseException;
import com.selvovia.core.idservice.IdService;
import com.selvovia.sys.dao.MenuDao;
import com.selvovia.sys.dao.OfficeDao;
import com.selvovia.sys.dao.RoleDao;
import com.selvovia.sys.dao.UserDao;
import com.selvovia.sys.model.SysOffice;
import com.selvovia.sys.model.SysRole;
import com.selvovia.sys.model.SysUser;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = BaseException.class)
public class RoleService {
    @Autowired
    private RoleDao roleDao;
    @Autowired
    private IdService idService;
    @Autowired
    private OfficeDao officeDao;
    @Autowired
    private UserDao userDao;
    @Autowired
    private MenuDao menuDao;

    /**
     * The caller's office is always passed to the query. Whether officeId and roleType are empty
     * selects one of four queries, and key goes to each of them.
     */
    public PageRet<SysRole> getList(String userId, String roleType, String officeId, String key, Pageable pageable) {
        Optional<SysUser> optional = userDao.findById(userId);
        if (!optional.isPresent()) {
            throw new BaseException("999999", "用户不存在");
        }
        String userOffice = optional.get().getOfficeId();
        Page<SysRole> sysRolePage = null;
        //查询全部
        if (StringUtils.isEmpty(officeId)) {
            if (StringUtils.isEmpty(roleType)) {
                //roleType为空
                sysRolePage = roleDao.findAllByUser(userOffice, key, pageable);
            } else {
                sysRolePage = roleDao.findByUserAndRoleType(userOffice, roleType, key, pageable);
            }
        } else {
            //查询某部门的支持關鍵字
            if (StringUtils.isEmpty(roleType)) {
                sysRolePage = roleDao.findByUserAndOffice(userOffice, officeId, key, pageable);
            } else {
                sysRolePage = roleDao.findByUser(userOffice, roleType, officeId, key, pageable);
            }
        }
        // Copies the page number from the request onto the result.
        PageRet<SysRole> sysRolePageRet = new PageRet<>(sysRolePage);
        sysRolePageRet.setPage(pageable.getPageNumber());
        if (!sysRolePageRet.getBody().isEmpty()) {
            // Each role costs up to three extra lookups. A missing creator or updater leaves that
            // name unset, while a missing office gives an empty office name.
            sysRolePageRet.getBody().forEach(u -> {
                Optional<SysUser> createUser = userDao.findById(u.getCreateBy());
                Optional<SysUser> updateUser = userDao.findById(u.getUpdateBy());
                if (createUser.isPresent()) {
                    u.setCreateByName(createUser.get().getName());
                }
                if (updateUser.isPresent()) {
                    u.setUpdateByName(updateUser.get().getName());
                }
                Optional<SysOffice> office = officeDao.findById(u.getOfficeId());
                if (office.isPresent()) {
                    u.setOfficeName(office.get().getName());
                } else {
                    u.setOfficeName("");
                }
            });
        }
        return sysRolePageRet;
    }

    /**
     * Overrides the class setting so that any exception, not only BaseException, rolls back.
     */
    @Transactional(rollbackFor = Exception.class)
    public DataRet<String> save(SysRole role, Long userId) {
        role.setUpdateBy(userId.toString());
        role.setUpdateDate(new Date());
        // Only a null id means create. The update stamp set above applies to both branches.
        if (role.getId() == null) {
            role.setId(idService.getId());
            role.setCreateBy(userId.toString());
            role.setCreateDate(new Date());
            role.setDelFlag("0");
            roleDao.save(role);
            return new DataRet<>("操作成功，角色添加成功");
        } else {
            //查询原角色信息
            Optional<SysRole> optional = roleDao.findById(role.getId());
            if (!optional.isPresent()) {
                return DataRet.error("操作失败，角色不存在");
            }
            SysRole oldRole = optional.get();
            // 如果改变了 部门信息 验证 是否使用 ，如果是running 不能修改部门
            if (!oldRole.getOfficeId().equals(role.getOfficeId())) {
                if (roleDao.findUserByRoleId(role.getId()) != 0) {
                    return DataRet.error("更改部门失败，角色已被用户使用");
                }
            }
            // Saves the submitted role as given, guarded only by the checks above.
            roleDao.save(role);
            return new DataRet<>("操作成功，角色修改成功");
        }
    }

    @Transactional
    public DataRet<String> delete(String id, Long userId) {
        Optional<SysRole> sysRole = roleDao.findById(id);
        if (!sysRole.isPresent()) {
            return DataRet.error("操作失败，角色不存在!");
        }
        //如果该角色已欧被删除
        if ("1".equals(sysRole.get().getDelFlag())) {
            return DataRet.error("操作失败，角色已被删除!");
        }
        // 角色已绑定用户时不能删除
        if (roleDao.findUserByRoleId(sysRole.get().getId()) != 0) {
            return DataRet.error("操作失败，角色已被绑定，不能删除!");
        }
        sysRole.get().setUpdateBy(userId.toString());
        sysRole.get().setUpdateDate(new Date());
        sysRole.get().setDelFlag("1");
        roleDao.save(sysRole.get());
        //删除角色权限
        menuDao.deleteRoleMenus(id);
        return new DataRet<>("操作成功，删除成功!");
    }

    @Transactional
    public List<SysRole> authUser(String userId, List<String> roleIds) {
        //删除用户全部角色
        roleDao.delUserRole(userId);
        //增加用户角色
        roleIds.forEach(r -> {
            roleDao.insertUserRole(userId, r);
        });
        //返回用户角色信息
        return roleDao.findRoleByUser(userId);
    }

}
