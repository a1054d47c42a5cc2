/*
 * Reads cms_category rows by site, by parent or as a whole list. One method uses a native Spring
 * Data query and the others use native SQL through SqlQuery.
 */
package com.selvovia.cms.dao;

import com.selvovia.cms.model.CmsCategory;
import com.selvovia.core.orm.BaseRepository;
import com.selvovia.core.orm.jpa.SqlQuery;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unused")
@Repository
public interface CmsCategoryDao extends BaseRepository<CmsCategory, Long> {

    /**
     * Lists the live children of one parent within one site, ordered by the sort column; ?1 is the
     * site id and ?2 the parent id.
     */
    @Query(value = "SELECT *  FROM cms_category " +
            "WHERE  site_id = ?1 AND parent_id = ?2 AND del_flag='0'" +
            " ORDER BY sort ", nativeQuery = true)
    List<CmsCategory> queryByParentId(Long siteId, Long id);

    /**
     * Selects only the id column of every category in a site, deleted ones included.
     */
    @SqlQuery("SELECT id FROM cms_category WHERE site_id = ?1 ")
    List<CmsCategory> findCategoriesList(Long siteId);

    /**
     * Returns every category whose del_flag is '0', except the row with id 1.
     */
    @SqlQuery("Select * from cms_category where id !='1' and del_flag='0'")
    List<CmsCategory> findCategory();
}
