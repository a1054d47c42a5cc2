/*
 * Repository for the sys_menu tree and its role link table sys_role_menu. Each menu stores
 * parent_id and a parent_ids path, so direct children are found by parent_id and whole subtrees by
 * prefix match on parent_ids. A user's menus are resolved through sys_user_role, then
 * sys_role_menu, then sys_menu, keeping only rows with del_flag '0'. A role's permissions are
 * rewritten by deleteRoleMenus followed by one saveRoleMenu per menu. queryRoleMenuList returns
 * only menus that no other row names as parent, deleted children included. countByParentId counts
 * children whatever their flag.
 */
package com.selvovia.sys.dao;

import com.selvovia.core.orm.BaseRepository;
import com.selvovia.core.orm.jpa.SqlQuery;
import com.selvovia.sys.model.SysMenu;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * 
 * 菜单管理Dao
 * 
 * 
 */
@Repository
public interface MenuDao extends BaseRepository<SysMenu, String> {
	/**
	 * 根据父ID查找子菜单
	 * 
	 * @param userId
	 * @param parentId
	 */
	@SqlQuery("Select * from sys_menu where id in(Select menu_id from sys_role_menu where role_id in(select role_id from sys_user_role where user_id=?1))"
			+ " and parent_id =?2 and del_flag='0' and type='0' order by sort")
	public List<SysMenu> findByParentIdOrderBySort(String userId, String parentId);

	/**
	 * 查找子节点
	 * @param parentIds
	 */
	@SqlQuery("Select * from sys_menu where parent_ids like CONCAT(?1,'%')")
	public List<SysMenu> findChildNodes(String parentIds);

	/**
	 * 根据用户角色查找权限数据
	 * 
	 * @param userId
	 * @param parentId
	 */
	@SqlQuery("Select * from sys_menu where id in(Select menu_id from sys_role_menu where role_id in"
			+ "(Select role_id from sys_user_role where user_id=?1))and del_flag='0' and is_show='1' "
			+ "and parent_id=?2 order by sort")
	public List<SysMenu> queryByUserIdAndParentId(String userId, String parentId);

	/**
	 * 查找所有根目录
	 * 
	 * @param parentId
	 */
	@SqlQuery("Select * from sys_menu where parent_id='0'and del_flag='0' order by sort")
	public List<SysMenu> findTopMenu(String parentId);

	/**
	 * 根据父ID查找子菜单
	 * 
	 * @param parentId
	 */

	@SqlQuery("Select * from sys_menu where parent_id=?1 and del_flag='0'order by sort")
	public List<SysMenu> findAllMenu(String parentId);

	/**
	 * 根据角色查找权限
	 * 
	 * @param roleId
	 */
	@SqlQuery("Select id from sys_menu where del_flag='0' and id in (select menu_id from sys_role_menu where role_id=?1)"
			+ " and id not in (select distinct t1.id from sys_menu t1,sys_menu t2 where t1.id=t2.parent_id)")
	public List<String> queryRoleMenuList(String roleId);

	/**
	 * 删除角色权限
	 * 
	 * @param roleId
	 */
	@Modifying
	@Query(value = "delete from sys_role_menu where role_id=?1", nativeQuery = true)
	public void deleteRoleMenus(String roleId);

	/**
	 * 保存角色权限
	 * 
	 * @param menuId
	 * @param roleId
	 */
	@Modifying
	@SqlQuery("insert into sys_role_menu(role_id,menu_id) values(?1,?2)")
	public void saveRoleMenu(String roleId, String menuId);

	/**
	 * 统计子节点数量
	 * 
	 * @param parentId
	 */
	public long countByParentId(String parentId);

	/**
	 * 统计子节点数量
	 * 
	 * @param parentId
	 * @param delFlag
	 */
	public long countByParentIdAndDelFlag(String parentId, String delFlag);

	/**
	 * Removes the given menu from every role that grants it. It is the counterpart of
	 * deleteRoleMenus, keyed on the menu instead of the role.
	 */
	@Modifying
	@SqlQuery("delete from sys_role_menu where menu_id=?1")
	void deleteMenusRoles(String menuId);
}
