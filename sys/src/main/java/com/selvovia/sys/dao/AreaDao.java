/*
 * Repository for SysArea rows keyed by a String id. It reads and deletes areas by parent with raw
 * SQL over sys_area, and looks up a single area by code.
 */
package com.selvovia.sys.dao;

import com.selvovia.core.orm.BaseRepository;
import com.selvovia.core.orm.jpa.SqlQuery;
import com.selvovia.sys.model.SysArea;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 
 * 地区管理Dao
 * 
 * 
 */
@Repository
public interface AreaDao extends BaseRepository<SysArea, String> {

	/**
	 * 可以是 id,parent_id,name,sort
	 */
	@SqlQuery("select id,parent_id,name,sort from sys_area where parent_id=?")
	public List<SysArea> queryByParentId(String parentId);
	
	/**
	 * Removes only the direct children of parentId. Deeper descendants, whose parent_id points at
	 * those children, stay in the table.
	 */
	@SqlQuery("delete from sys_area where parent_id=?")
	public void deleteAreaByParentId(String parentId);
	
	/**
	 * Query derived from the method name on the code property. The single SysArea return assumes
	 * codes are unique.
	 */
	public SysArea findByCode(String code);
	
	
}
