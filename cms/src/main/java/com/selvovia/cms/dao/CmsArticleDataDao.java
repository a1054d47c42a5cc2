/*
 * Repository for article content rows, keyed by the same Long id as the entity.
 */
package com.selvovia.cms.dao;

import com.selvovia.cms.model.CmsArticleData;
import com.selvovia.core.orm.BaseRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface CmsArticleDataDao extends BaseRepository<CmsArticleData,Long>{
}
