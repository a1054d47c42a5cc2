/*
 * Runs the area import at /dict/area/init against served area-code pages and checks what lands in
 * sys_area. Provinces hang under area 1, cities and counties follow with parent_ids paths, and a
 * county code brings in that county's towns. names lists one level of /dict/area as id followed by
 * name, and parentIds reads a row's path straight from the table.
 */
package com.selvovia.run.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selvovia.run.HttpTestBase;
import com.selvovia.sys.service.AreaService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * dict/area/init against the area-code pages of the stand-in (stubs/stats)
 */
public class AreaInitTest extends HttpTestBase {

    @Autowired
    private AreaService areaService;

    private List<String> names(String code) throws Exception {
        List<String> names = new ArrayList<>();
        // Without a code this lists the top level; with a code it lists the children of that area.
        ok(get(code == null ? "/dict/area" : "/dict/area?code=" + code)).forEach(area -> names.add(area.path("id").asText() + area.path("name").asText()));
        return names;
    }

    private String parentIds(String id) {
        return jdbc.queryForObject("select parent_ids from sys_area where id = ?", String.class, id);
    }

    @Test
    public void initSavesProvincesCitiesAndCountiesUnderArea1() throws Exception {
        ok(get("/dict/area/init"));
        List<String> provinces = names(null);
        assertTrue(provinces.contains("110000北京市") && provinces.contains("130000河北省"));
        assertEquals(2, names("130000").size());
        // County rows are listed in code order under their city: 130101 first, then 130102.
        assertEquals("[130101市辖区, 130102长安区]", names("130100").toString());
        assertEquals("[110101东城区, 110102西城区]", names("110100").toString());
        // A province's path is 0,1, and each level adds its parent's id and a comma, so county
        // 130102 reads 0,1,130000,130100,.
        assertEquals("0,1,", parentIds("130000"));
        assertEquals("0,1,130000,130100,", parentIds("130102"));
    }

    @Test
    public void initWithACountyCodeReplacesItsChildrenByItsTowns() throws Exception {
        ok(get("/dict/area/init"));
        // A leftover child row under county 110101, which the county-level init has to remove.
        jdbc.update("insert into sys_area (id, parent_id, parent_ids, code, name) values ('x110101', '110101', '', 'x110101', '旧')");
        ok(get("/dict/area/init?code=110101"));
        // Only the two towns remain under the county, and a town's path extends its county's path
        // by the county id.
        assertEquals("[110101001东华门街道, 110101002景山街道]", names("110101").toString());
        assertEquals("0,1,110000,110100,110101,", parentIds("110101002"));
    }

    @Test
    public void aPageThatCanNotBeFetchedIsSkippedAndLosesNoAreas() throws Exception {
        ok(get("/dict/area/init"));
        // the stand-in has no town page for county 130101
        jdbc.update("insert ignore into sys_area (id, parent_id, parent_ids, code, name) values ('x130101', '130101', '', 'x130101', '旧')");
        ok(get("/dict/area/init?code=130101"));
        // The failed fetch leaves the existing child rows in place instead of clearing them.
        assertEquals("[x130101旧]", names("130101").toString());
        // initAreaJsoup answers null for a page that can't be fetched.
        assertNull(areaService.initAreaJsoup("http://localhost:9000/stats/none"));
    }
}
