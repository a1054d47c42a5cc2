/*
 * Repository for the sys_office tree, where each office keeps its ancestor ids in parent_ids.
 * findUserOfficeAll relies on FIND_IN_SET, so parent_ids must be comma separated for descendants
 * to match. updateChildParentIds rewrites the path prefix of every descendant. For example, old
 * '0,1,' and new '0,2,' turn '0,1,5,' into '0,2,5,'.
 */
package com.selvovia.sys.dao;

import com.selvovia.core.orm.BaseRepository;
import com.selvovia.core.orm.jpa.SqlQuery;
import com.selvovia.sys.model.SysOffice;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 
 * 机构管理Dao
 * 
 * 
 */
@Repository
public interface OfficeDao extends BaseRepository<SysOffice, String> {
	/**
	 * 根据上级ID查找所有子公司
	 * 
	 * @param parentId
	 */
	@SqlQuery("Select * from sys_office where parent_id =?1 and del_flag='0' order by sort")
	public List<SysOffice> findByParentIdOrderBySort(String parentId);

	/**
	 * Passing '0' as delFlag limits the lookup to live offices.
	 */
	public SysOffice findByIdAndDelFlag(String id, String delFlag);
	
	/**
	 * 取得机构及其子级机构
	 * 
	 * @param officeId
	 */
	@SqlQuery("Select * from sys_office where del_flag='0' and (id=?1 or id in "
			+ "(Select id from sys_office where FIND_IN_SET(?1,parent_ids)))")
	public List<SysOffice> findUserOfficeAll(String officeId);

	/**
	 * 下级机构的 parentIds 前缀由 oldPrefix 换成 newPrefix
	 */
	@SqlQuery("update sys_office set parent_ids = CONCAT(?2, SUBSTRING(parent_ids, CHAR_LENGTH(?1) + 1)) where parent_ids like CONCAT(?1, '%')")
	public void updateChildParentIds(String oldPrefix, String newPrefix);
	
}
