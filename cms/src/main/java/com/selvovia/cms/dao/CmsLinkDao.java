/*
 * Repository for CmsLink rows; unlike the other repositories, its id type is String.
 */
package com.selvovia.cms.dao;

import com.selvovia.cms.model.CmsLink;
import com.selvovia.core.orm.BaseRepository;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unused")
@Repository
public interface CmsLinkDao extends BaseRepository<CmsLink, String> {

}
