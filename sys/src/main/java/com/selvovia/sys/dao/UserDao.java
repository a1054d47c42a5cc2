/*
 * Repository for sys_user. It looks users up by loginName or no, searches live users in an office
 * subtree one page at a time, and counts users per office.
 */
package com.selvovia.sys.dao;

import com.selvovia.core.orm.BaseRepository;
import com.selvovia.core.orm.jpa.SqlQuery;
import com.selvovia.sys.model.SysUser;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 
 * 用户管理Dao
 * 
 * 
 */
@Repository
public interface UserDao extends BaseRepository<SysUser, String> {

	/**
	 * Does not filter on del_flag, so a deleted user with that login name is still returned.
	 */
	public SysUser findByLoginName(String loginName);

	/**
	 * Passing '0' restricts the match to live users.
	 */
	public SysUser findByLoginNameAndDelFlag(String loginName, String delFlag);

	/**
	 * The same rule as above, matched on no instead of loginName.
	 */
	public SysUser findByNoAndDelFlag(String no, String delFlag);

	/**
	 * 根据机构查找员工
	 * 
	 * @param officeId
	 * @param name
	 * @param pageable
	 */
	@SqlQuery("Select * from sys_user where office_id in (Select id from sys_office where (id=?1 or "
			+ "FIND_IN_SET(?1,parent_ids)) and del_flag='0')and del_flag='0' and INSTR(name,?2)")
	public Page<SysUser> queryUserByOfficeId(String officeId, String name, Pageable pageable);
	
	/**
	 * Counts users placed directly in that office only. queryUserByOfficeId, by contrast, also
	 * covers sub-offices.
	 */
	public Long countByOfficeIdAndDelFlag(String officeId , String delFlag);

}
