package com.selvovia.sys.dao;

import com.selvovia.core.orm.BaseRepository;
import com.selvovia.sys.model.SysMdict;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 
 * 多级字典管理Dao
 * 
 * 
 */
@Repository
public interface MdictDao extends BaseRepository<SysMdict, Long> {
	/**
	 * 根据表名称查找数据
	 * @param tableName
	 */
	public List<SysMdict> findByTableName(String tableName);
}
