/*
 * Maintains the menu tree, made of SysMenu rows linked by parentId and carrying a comma-separated
 * parentIds path of ancestor ids, along with role-to-menu grants. The tree readers fill children
 * recursively, routing user id "1" to findAllMenu and other users to queries filtered by user id.
 * saveMenu recomputes a menu's path from its parent, places new or moved menus last among their
 * siblings, and rewrites the path prefix of every descendant on update. Deletion is refused while
 * live children exist. sort swaps sort values with an adjacent sibling.
 */
package com.selvovia.sys.service;

import com.selvovia.core.dto.DataRet;
import com.selvovia.core.exception.BaseException;
import com.selvovia.core.idservice.IdService;
import com.selvovia.core.util.SecurityUtils;
import com.selvovia.sys.dao.MenuDao;
import com.selvovia.sys.model.SysMenu;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
@Transactional(rollbackFor = BaseException.class)
public class MenuService {

    @Autowired
    private IdService idService;
    @Autowired
    private MenuDao menuDao;



    /**
     * Issues one query per node, recursing through the whole subtree; non-"1" users go through
     * queryByUserIdAndParentId, whereas getAllMenu uses findByParentIdOrderBySort.
     */
    public List<SysMenu> getMenu(String userId, String parentId) {
        List<SysMenu> menus;
        if ("1".equals(userId)) {
            menus = this.menuDao.findAllMenu(parentId);
        } else {
            menus = this.menuDao.queryByUserIdAndParentId(userId, parentId);
        }
        menus.forEach(m -> {
            m.setChildren(getMenu(userId, m.getId()));
        });
        return menus;
    }

    /**
     * Returns a single level with no children filled in; a null parentId gives the menus under "0"
     * whatever the user.
     */
    public List<SysMenu> getMenuList(String parentId, String userId) {
        if (parentId == null) {
            return this.menuDao.findTopMenu("0");
        } else if ("1".equals(userId)) {
            return this.menuDao.findAllMenu(parentId);
        } else {
            return this.menuDao.findByParentIdOrderBySort(userId, parentId);
        }

    }

    @Transactional
    public DataRet<String> saveMenu(SysMenu menu, Long userId) {

        //根据parentId重新计算parentIds
        String oldParentIds = menu.getParentIds();
        String newParentIds;
        // Menus under "0" get the path "1,"; any other menu gets its parent's path plus the
        // parent's id, so a parent "5" with path "1," gives "1,5,".
        if ("0".equals(menu.getParentId())) {
            newParentIds = "1" + ",";
        } else {
            Optional<SysMenu> optional = this.menuDao.findById(menu.getParentId());
            if (!optional.isPresent()) {
                // The error is returned rather than thrown, so nothing is saved when the parent is
                // missing.
                return DataRet.error("顶级菜单不能编辑");
            }
            SysMenu parentMenu = optional.get();
            newParentIds = parentMenu.getParentIds() + parentMenu.getId() + ",";
        }
        // The path taken from the request is overwritten here, which is why oldParentIds was
        // captured first; descendants are matched by that request-supplied value, not by the
        // stored row.
        menu.setParentIds(newParentIds);
        menu.setUpdateBy(userId.toString());
        menu.setUpdateDate(new Date());

        if (menu.getId() == null) {
            //新增menu
            menu.setId(idService.getId());
            menu.setCreateBy(userId.toString());
            menu.setCreateDate(new Date());

            // A new menu goes last: four rows under the parent give a sort of 5.0, and none gives
            // 1.0.
            long count = this.menuDao.countByParentId(menu.getParentId());
            if (count > 0) {
                menu.setSort(Double.valueOf(count) + 1);
            } else {
                menu.setSort(1.0);
            }
            menu.setDelFlag(menu.getDelFlag() == null ? "0" : menu.getDelFlag());

            this.menuDao.save(menu);
        } else {
            //更新menu
            Optional<SysMenu> optional = this.menuDao.findById(menu.getId());
            if (!optional.isPresent()) {
                return DataRet.error("当前编辑菜单不存在");
            }
            String oldParentId = optional.get().getParentId();

            // The sort is recomputed only when the parent changes; otherwise the caller's sort
            // value is saved as sent.
            if (!oldParentId.equals(menu.getParentId())) {
                long count = this.menuDao.countByParentId(menu.getParentId());
                if (count > 0) {
                    menu.setSort(Double.valueOf(count) + 1);
                } else {
                    menu.setSort(1.0);
                }
            }

            this.menuDao.save(menu);

            // Descendants are found by their old path prefix, and only that prefix is replaced with
            // the new one in each row.
            List<SysMenu> list = this.menuDao.findChildNodes(oldParentIds + menu.getId() + ",");
            for (SysMenu e : list) {
                // For example, with old path "1,", new path "1,5," and menu id "7", a child path
                // "1,7,9," becomes "1,5,7,9,".
                e.setParentIds(newParentIds + e.getParentIds().substring(oldParentIds.length()));
                this.menuDao.save(e);
            }
        }
        return DataRet.ok("更新成功");
    }



    /**
     * Only children with delFlag "0" block deletion. The menu is marked "1" and then its role
     * links are removed, both within the same transaction.
     */
    @Transactional(rollbackFor = BaseException.class)
    public void deleteMenu(String id, Long userId) {
        Optional<SysMenu> optional = this.menuDao.findById(id);
        if (!optional.isPresent()) {
            throw new BaseException("002001", "菜单不存在");
        }

        SysMenu menu = optional.get();

        long count = this.menuDao.countByParentIdAndDelFlag(menu.getId(), "0");
        if (count > 0) {
            throw new BaseException("002002", "有子菜单存在，不允许删除");
        }

        menu.setDelFlag("1");
        menu.setUpdateBy(userId.toString());
        menu.setUpdateDate(new Date());
        this.menuDao.save(menu);

        //删除菜单及角色连接
        this.menuDao.deleteMenusRoles(id);
    }

    public List<String> getRoleMenuList(String roleId) {
        return this.menuDao.queryRoleMenuList(roleId);
    }

    /**
     * Replaces a role's grants by deleting all of them and then inserting one row per id. An empty
     * list is rejected, so a role's grants cannot be cleared through this method.
     */
    public void authRole(String roleId, List<String> menuIds) {
        if (StringUtils.isEmpty(roleId)) {
            throw new BaseException("002013", "角色授权失败");
        }
        if (menuIds == null || menuIds.isEmpty()) {
            throw new BaseException("002013", "授权菜单不能为空");
        }

        this.menuDao.deleteRoleMenus(roleId);

        menuIds.forEach(menuId -> {
            this.menuDao.saveRoleMenu(roleId, menuId);
        });
    }

    /**
     * Same recursion as getMenu, but non-"1" users go through findByParentIdOrderBySort.
     */
    public List<SysMenu> getAllMenu(String userId, String parentId) {
        List<SysMenu> menus;

        if ("1".equals(userId)) {
            menus = this.menuDao.findAllMenu(parentId);
        } else {
            menus = this.menuDao.findByParentIdOrderBySort(userId, parentId);
        }

        menus.forEach(m -> {
            m.setChildren(getAllMenu(userId, m.getId()));
        });
        return menus;
    }

    @Transactional(rollbackFor = BaseException.class)
    public void sort(String id, String sort) {

        SysMenu sysMenu = this.menuDao.getOne(id);
        String parentId = sysMenu.getParentId();
        Double current = sysMenu.getSort();
        //获取同一层级的菜单列表（数据已排序）
        String userId = SecurityUtils.getUserId().toString();
        // The sibling list is filtered by the current security user, not by a user passed in, so
        // the neighbour is taken from the menus that user's query returns.
        List<SysMenu> sysMenus = this.menuDao.findByParentIdOrderBySort(userId, parentId);
        //获取当前id菜单的下标
        int index = sysMenus.indexOf(sysMenu);

        if ("asc".equals(sort.toLowerCase())) {//上移
            if (index == 0) {
                throw new BaseException("002014", "该节点已在最前，无需上移");
            }
            SysMenu sysMenuSwap = sysMenus.get(index - 1);

            sysMenu.setSort(sysMenuSwap.getSort());
            sysMenuSwap.setSort(current);


            this.menuDao.save(sysMenu);
            this.menuDao.save(sysMenuSwap);
        } else {//下移
            if (index == sysMenus.size() - 1) {
                throw new BaseException("002014", "该节点已在最后，无需下移");
            }
            SysMenu sysMenuSwap = sysMenus.get(index + 1);

            sysMenu.setSort(sysMenuSwap.getSort());
            sysMenuSwap.setSort(current);


            this.menuDao.save(sysMenu);
            this.menuDao.save(sysMenuSwap);
        }
    }
}
