/*
 * Loads one site by id in two ways: a name-derived lookup and an explicit native SQL select.
 */
package com.selvovia.cms.dao;

import com.selvovia.cms.model.CmsSite;
import com.selvovia.core.orm.BaseRepository;
import com.selvovia.core.orm.jpa.SqlQuery;

import org.springframework.stereotype.Repository;

@Repository
public interface CmsSiteDao extends BaseRepository<CmsSite, Long> {

	CmsSite findCmsSiteById(Long id);

	/**
	 * Native select with no del_flag filter, so deleted sites are returned too.
	 */
	@SqlQuery("SELECT * FROM cms_site WHERE id =?1")
	CmsSite getById(Long siteId);
}
