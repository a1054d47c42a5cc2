/*
 * Repository for sys_role and the sys_user_role link table. A user's roles are replaced by calling
 * delUserRole and then insertUserRole once per role. The paged searches share one scope: live
 * roles whose office is officeId itself, or a live office that lists officeId in parent_ids.
 * INSTR(name, keyword) serves as the substring filter.
 */
package com.selvovia.sys.dao;

import com.selvovia.core.orm.BaseRepository;
import com.selvovia.core.orm.jpa.SqlQuery;
import com.selvovia.sys.model.SysRole;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * 
 * 角色管理Dao
 * 
 * 
 */
@Repository
public interface RoleDao extends BaseRepository<SysRole, String> {
	/**
	 * 查询用户角色
	 * 
	 * @param userId
	 */
	@Query(value = "SELECT a.* FROM sys_role a, sys_user_role b WHERE a.id = b.role_id AND b.user_id = ?1", nativeQuery = true)
	public List<SysRole> findRoleByUser(String userId);

	/**
	 * 删除用户角色
	 * 
	 * @param userId
	 */
	@Modifying
	@Query(value = "DELETE FROM sys_user_role WHERE user_id = ?1", nativeQuery = true)
	public void delUserRole(String userId);

	/**
	 * 保存用户角色信息
	 * 
	 * @param userId
	 * @param roleId
	 */
	@Modifying
	@Query(value = "insert into sys_user_role(user_id,role_id) values(?1,?2)", nativeQuery = true)
	public void insertUserRole(String userId, String roleId);

	/**
	 * 根据角色ID查找用户数量
	 * 
	 * @param roleId
	 */
	@SqlQuery("select count(*) from sys_user_role where role_id=?1")
	public int findUserByRoleId(String roleId);
	
	
	/**
	 * 查找部门角色
	 * 
	 * @param officeId
	 */
	@SqlQuery("Select * from sys_role where del_flag='0' and office_id=?1")
	public List<SysRole> findOfficeRoles(String officeId);
	
	/**
	 * 根据用户关键字查找 
	 * 
	 * @param officeId
	 * @param roleType
	 * @param roleOfficeId
	 * @param name
	 * @param pageable
	 */
	@SqlQuery("Select * from sys_role where del_flag='0'and INSTR(name,?4)"
			+ " and  office_id in(Select id from sys_office where del_flag='0' and (FIND_IN_SET(?1,parent_ids) or id=?1)) "
			+ "and role_type=?2 and office_id=?3")
	public Page<SysRole> findByUser(String officeId, String roleType,String roleOfficeId, String name, Pageable pageable);
	
	
	
	/**
	 * Broadest variant, with no role type or office condition beyond the scope. A keyword found in
	 * no role name gives an empty page, since INSTR returns 0.
	 */
	@SqlQuery("Select * from sys_role where del_flag='0' and "
			+ " office_id in(Select id from sys_office where del_flag='0' and (FIND_IN_SET(?1,parent_ids) or id=?1)) "
			+ "and INSTR(name,?2)")
	public Page<SysRole> findAllByUser(String officeId, String name, Pageable pageable);
	
	/**
	 * Adds role_type=?2 to the scope. The argument order (officeId, roleType, name) matches ?1 to
	 * ?3.
	 */
	@SqlQuery("Select * from sys_role where del_flag='0'and INSTR(name,?3)"
			+ " and  office_id in(Select id from sys_office where del_flag='0' and (FIND_IN_SET(?1,parent_ids) or id=?1)) "
			+ "and role_type=?2")
	public Page<SysRole> findByUserAndRoleType(String officeId, String roleType, String name, Pageable pageable);

	/**
	 * Narrows the result to one office with office_id=?2. If that office lies outside officeId's
	 * subtree, the scope condition excludes it and the page is empty.
	 */
	@SqlQuery("Select * from sys_role where del_flag='0'and INSTR(name,?3)"
			+ " and  office_id in(Select id from sys_office where del_flag='0' and (FIND_IN_SET(?1,parent_ids) or id=?1)) "
			+ "and office_id=?2")
	public Page<SysRole> findByUserAndOffice(String officeId, String roleOfficeId, String name, Pageable pageable);
	
}
