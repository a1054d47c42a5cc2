/*
 * Repository over sys_dict, where the rows that share a type form one dictionary and del_flag '0'
 * marks live rows while '1' marks deleted ones. dictType groups live rows by type and treats
 * INSTR's position (0 when absent) as a truth value, so a keyword matches case-insensitively in
 * either the type or the description. Whole types are soft-deleted, restored or relabelled by bulk
 * updates keyed on type.
 */
package com.selvovia.sys.dao;

import com.selvovia.core.orm.BaseRepository;
import com.selvovia.core.orm.jpa.SqlQuery;
import com.selvovia.sys.dto.SysDictTypeDto;
import com.selvovia.sys.model.SysDict;

import java.util.Date;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * 字典管理Dao
 * 
 * 
 */
@Repository
public interface DictDao extends BaseRepository<SysDict, Long> {
	/**
	 * 根据关键字查找分类
	 * 
	 * @param keywords
	 * @param pageable
	 */
	@SqlQuery("Select type,max(description) description from sys_dict where del_flag='0'"
			+ "and (INSTR(lower(description),lower(?1)) or INSTR(lower(type),lower(?1)))"
			+ " group by type")
	public Page<SysDictTypeDto> dictType(String keywords, Pageable pageable);

	/**
	 * Returns the live entries of one type ordered by sort. The Pageable picks which slice of that
	 * order comes back.
	 */
	@SqlQuery("Select * from sys_dict where type=?1 and del_flag='0' order by sort")
	public Page<SysDict> findByType(String type, Pageable pageable);

	/**
	 * Derived lookup that does not filter on del_flag, so soft-deleted entries are found too.
	 */
	public SysDict findByTypeAndValue(String type, String value);

	/**
	 * Revives every row of the type at once by setting del_flag to '0' and sets its description.
	 * It writes the same date (?3) and user (?4) into both the create and update columns.
	 */
	@Async
	@Transactional
	@Modifying
	@SqlQuery("update sys_dict set del_flag='0',description=?2,create_by=?4,update_by=?4,"
			+ "create_date=?3,update_date=?3 where type=?1")
	public void updateDelFlag(String type, String description, Date updateDate, String updateBy);

	/**
	 * Soft delete: marks every row of the type with '1' and records who made the change and when.
	 * The rows stay in place, so findByTypeAndValue still returns them.
	 */
	@Async
	@Transactional
	@Modifying
	@SqlQuery("update sys_dict set del_flag='1',update_by=?3,update_date=?2 where type=?1")
	public void deleteByType(String type, Date updateDate, String updateBy);

	/**
	 * The type is the fourth argument, bound to ?4, not the first. With Spring async support
	 * active, these void updates return to the caller before they run, so the caller never sees
	 * their failures.
	 */
	@Async
	@Transactional
	@Modifying
	@SqlQuery("update sys_dict set description = ?1,update_by=?3,update_date=?2  where type = ?4")
	public void updateDescription(String description, Date updateDate, String updateBy, String type);
}
