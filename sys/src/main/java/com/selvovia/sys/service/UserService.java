/*
 * Acts as the Spring Security AuthenticationProvider for login and also handles user
 * administration: paged listing, create and edit, soft delete, password change, profile info and
 * the menu tree. Passwords are stored as BCrypt hashes, and authenticate, update and changePwd all
 * use the same encoder. User id "1" is handled specially: it lists office "1" by default and
 * cannot be deleted. Users with delFlag "1" count as deleted and are ignored by login and by the
 * uniqueness checks.
 */
package com.selvovia.sys.service;

import com.selvovia.core.dto.DataRet;
import com.selvovia.core.dto.PageRet;
import com.selvovia.core.dto.SecurityUser;
import com.selvovia.core.exception.BaseException;
import com.selvovia.core.idservice.IdService;
import com.selvovia.core.util.Assert;
import com.selvovia.sys.dao.MenuDao;
import com.selvovia.sys.dao.OfficeDao;
import com.selvovia.sys.dao.RoleDao;
import com.selvovia.sys.dao.UserDao;
import com.selvovia.sys.dto.UserInfo;
import com.selvovia.sys.model.SysMenu;
import com.selvovia.sys.model.SysOffice;
import com.selvovia.sys.model.SysRole;
import com.selvovia.sys.model.SysUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class UserService implements AuthenticationProvider {
    @Autowired
    private IdService idService;
    @Autowired
    private UserDao userDao;
    @Autowired
    private OfficeDao officeDao;
    @Autowired
    private RoleDao roleDao;
    @Autowired
    private MenuDao menuDao;
    @Autowired
    private BCryptPasswordEncoder bCryptPasswordEncoder;


    @Override
    public boolean supports(Class<?> clazz) {
        return true;
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        String username = authentication.getName();//这个获取表单输入中返回的用户名;
        String password = (String) authentication.getCredentials();//这个是表单中输入的密码；
        //获得当前用户信息,不管模块
        SysUser sysUser = userDao.findByLoginNameAndDelFlag(username, "0");//从数据库中获取用户信息，可能抛出出异常
        //已删除或禁止登录的用户不能登录
        if (sysUser == null || !"1".equals(sysUser.getLoginFlag())) {
            throw new UsernameNotFoundException("用户名或密码不正确");
        }
        //验证用户密码
        if (!bCryptPasswordEncoder.matches(password, sysUser.getPassword())) {
            throw new UsernameNotFoundException("用户名或密码不正确");
        }
        //用户的权限集合,角色也是一种权限
        SecurityUser securityUser = new SecurityUser(Long.parseLong(sysUser.getId()), sysUser.getLoginName(), sysUser.getPassword(), sysUser.getMobile(), sysUser.getEmail());
        //增加权限
        securityUser.addAuthority("sys:user:view");
        //更新用户登录时间
        sysUser.setUpdateDate(new Date());
        userDao.save(sysUser);
        //返回 Authentication，使用全参数的构造函数
        return new UsernamePasswordAuthenticationToken(securityUser, password, securityUser.getAuthorities());
    }


    /**
     * Chooses the office whose users are listed: for user "1", the given officeId or else "1"; for
     * anyone else, the given officeId or else their own office. The calling user and their office
     * must exist, since Optional.get() throws otherwise.
     */
    public PageRet<SysUser> getUserList(String userId, String key, String officeId, Pageable pageable) {
        Page<SysUser> userPage = null;
        SysUser user = userDao.findById(userId).get();
        if ("1".equals(userId)) {
            //如果超级管理员和未传递 officeId ,查询1（公司）树下的所有人员
            if (StringUtils.isEmpty(officeId)) {
                officeId = "1";
            }
            userPage = userDao.queryUserByOfficeId(officeId, key, pageable);
        } else {
            SysOffice userOffice = officeDao.findById(user.getOfficeId()).get();
            if (StringUtils.isEmpty(officeId)) {
                userPage = userDao.queryUserByOfficeId(userOffice.getId(), key, pageable);
            } else {
                userPage = userDao.queryUserByOfficeId(officeId, key, pageable);
            }
        }
        PageRet<SysUser> pageRet = new PageRet<>(userPage);
        pageRet.setPage(pageable.getPageNumber());

        // Fills in each user's creator name, assigned roles, every role of their office, and
        // office name. The office name is empty when the office is missing. This costs four
        // lookups per user.
        if (!pageRet.getBody().isEmpty()) {
            pageRet.getBody().forEach(u -> {
                Optional<SysUser> createUser = userDao.findById(u.getCreateBy());
                if (createUser.isPresent()) {
                    u.setCreateByName(createUser.get().getName());
                }
                List<SysRole> roles = roleDao.findRoleByUser(u.getId());
                u.setRoles(roles);
                //设置部门的所有角色
                List<SysRole> officeRoles = roleDao.findOfficeRoles(u.getOfficeId());
                u.setOfficeRoles(officeRoles);
                Optional<SysOffice> office = officeDao.findById(u.getOfficeId());
                if (office.isPresent()) {
                    u.setOfficeName(office.get().getName());
                } else {
                    u.setOfficeName("");
                }
            });
        }
        return pageRet;
    }


    public String update(Long userId, SysUser sysUser) {
        //ID未输入,增加用户操作
        if (StringUtils.isEmpty(sysUser.getId())) {
            //验证登陆名不重复
            SysUser user = userDao.findByLoginNameAndDelFlag(sysUser.getLoginName(), "0");
            if (user != null) {
                // Only live users (delFlag "0") count as duplicates, so the login name of a
                // deleted user can be reused.
                throw new BaseException("999999", "登陆名重复");
            }
            //验证员工号不重复
            user = userDao.findByNoAndDelFlag(sysUser.getNo(), "0");
            if (user != null) {
                throw new BaseException("999999", "员工号重复");
            }
            // The office id must be set, the office must be found, and its type must not be "1".
            Assert.notNull(sysUser.getOfficeId(), "部门不能为空，请先选择所属部门");
            //验证部门存在，部门类型不为空
            SysOffice sysOffice = officeDao.getOne(sysUser.getOfficeId());
            Assert.notNull(sysOffice, "选择的部门不能为空");
            //验证部门类型不能是公司
            Assert.isTrue(!"1".equals(sysOffice.getType()), "增加用户部门类型不能是公司");
            sysUser.setId(idService.getId());
            //初始密码由新增人设置
            Assert.isTrue(!StringUtils.isEmpty(sysUser.getPassword()), "密码不能为空");
            // Hashes the plain password before saving. A new user starts with loginFlag "1" and
            // delFlag "0", so they can log in immediately.
            sysUser.setPassword(bCryptPasswordEncoder.encode(sysUser.getPassword()));
            sysUser.setLoginFlag("1");
            sysUser.setCreateBy(userId.toString());
            sysUser.setCreateDate(new Date());
            sysUser.setUpdateBy(userId.toString());
            sysUser.setUpdateDate(new Date());
            sysUser.setDelFlag("0");
            userDao.save(sysUser);
            return "操作成功，保存成功";
        } else {
            //更新用户操作
            //获取用户信息
            Optional<SysUser> optional = userDao.findById(sysUser.getId());
            if (!optional.isPresent()) {
                throw new BaseException("999999", "操作失败，用户ID不存在");
            }
            //修改用户操作
            sysUser.setUpdateBy(userId.toString());
            sysUser.setUpdateDate(new Date());
            //更新登录用户信息 就返回
            SysUser oldUser = optional.get();

            // A changed loginFlag is treated as an enable/disable request. Only that flag is
            // copied onto the stored user and saved, and every other submitted field is ignored.
            if (!oldUser.getLoginFlag().equals(sysUser.getLoginFlag())) {
                oldUser.setLoginFlag(sysUser.getLoginFlag());
                userDao.save(oldUser);
                return "操作成功";
            }
            //验证登陆名不重复
            SysUser user = userDao.findByLoginNameAndDelFlag(sysUser.getLoginName(), "0");
            // The uniqueness checks skip the user's own row, so keeping the same login name or
            // employee number passes.
            if (user != null && !user.getId().equals(sysUser.getId())) {
                throw new BaseException("999999", "登陆名重复");
            }
            //验证员工号不重复
            user = userDao.findByNoAndDelFlag(sysUser.getNo(), "0");
            if (user != null && !user.getId().equals(sysUser.getId())) {
                throw new BaseException("999999", "员工号重复");
            }
            //如果修改了部门,验证用户是否有岗位，如果有不允许修改部门
            if (!oldUser.getOfficeId().equals(sysUser.getOfficeId())) {
                //判断角色信息
                List<SysRole> list = roleDao.findRoleByUser(sysUser.getId());
                if (!list.isEmpty()) {
                    throw new BaseException("999999", "更换部门需先删除用户原先的角色");
                }
            }
            // Saves the submitted entity as given once the checks pass.
            userDao.save(sysUser);
            return "操作成功,更新成功";
        }
    }

    /**
     * 删除用户（员工管理） 只设置为删除标志
     */
    public DataRet<String> delete(String id, Long userId) {
        // Id "1" is always refused, before any lookup.
        if ("1".equals(id)) {
            return DataRet.error("操作失败，超级管理员不允许删除");
        }

        Optional<SysUser> optional = userDao.findById(id);
        if (!optional.isPresent()) {
            return DataRet.error("操作失败，用户不存在!");
        }
        SysUser sysUser = optional.get();
        if ("1".equals(sysUser.getDelFlag())) {
            return DataRet.error("操作失败,用户已删除!");
        }

        // Soft delete; the user's role links are then removed so the deleted user holds no roles.
        sysUser.setDelFlag("1");
        sysUser.setUpdateDate(new Date());
        sysUser.setUpdateBy(userId.toString());
        userDao.save(sysUser);
        //删除角色用户关联表
        roleDao.delUserRole(id);
        return new DataRet<>("操作成功，删除成功!");
    }

    public DataRet<String> changePwd(String userId, String old, String now) {
        SysUser sysUser = userDao.getOne(userId);
        // The old password must match the stored hash. The new one is hashed before saving, and a
        // mismatch changes nothing.
        if (bCryptPasswordEncoder.matches(old, sysUser.getPassword())) {
            sysUser.setPassword(bCryptPasswordEncoder.encode(now));
            userDao.save(sysUser);
            return new DataRet<>("密码修改成功");
        } else {
            return DataRet.error("原密码输入有误");
        }
    }

    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = new UserInfo();
        SysUser sysUser = userDao.findById(userId).get();
        // Clears the password on the returned entity before placing it in UserInfo.
        sysUser.setPassword(null);
        userInfo.setSysUser(sysUser);
        List<String> roleNames = new ArrayList<>();
        // Roles are reported by name only, and the permissions are a fixed single-entry array.
        roleDao.findRoleByUser(sysUser.getId()).forEach(role -> roleNames.add(role.getName()));
        userInfo.setRoles(roleNames.toArray(new String[roleNames.size()]));
        userInfo.setPermissions(new String[]{"sys:long:menu"});
        return userInfo;
    }

    /**
     * Builds the menu tree depth-first with one query per node: each menu's children come from
     * calling this method with that menu's id. Recursion stops at menus that have no children, so
     * it ends only if the parent links contain no cycle.
     */
    public List<SysMenu> getUserMenu(String userId, String parentId) {
        List<SysMenu> sysMenus = menuDao.findByParentIdOrderBySort(userId, parentId);
        sysMenus.forEach(r -> {
            r.setChildren(getUserMenu(userId, r.getId()));
        });
        return sysMenus;
    }
}
