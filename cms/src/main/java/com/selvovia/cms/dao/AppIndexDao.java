/*
 * Reads app_index rows that share a parent id; one method declares no order, the other orders the
 * children by order_num with native SQL.
 */
package com.selvovia.cms.dao;

import com.selvovia.cms.model.AppIndex;
import com.selvovia.core.orm.BaseRepository;
import com.selvovia.core.orm.jpa.SqlQuery;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface AppIndexDao extends BaseRepository<AppIndex, Long> {

    List<AppIndex> findListByParentId(Long parentId);

    /**
     * Unlike findListByParentId, this query fixes the order of sibling rows by order_num.
     */
    @SqlQuery("Select * from app_index where parent_id=?1 order by order_num")
    List<AppIndex> findNode(Long parentId);
}
