package com.selvovia.sys.dao;

import com.selvovia.core.orm.BaseRepository;
import com.selvovia.sys.model.SysLog;

import org.springframework.stereotype.Repository;

/**
 * 
 * 日志管理Dao
 * 
 * 
 */
@Repository
public interface LogDao extends BaseRepository<SysLog, String> {

}
