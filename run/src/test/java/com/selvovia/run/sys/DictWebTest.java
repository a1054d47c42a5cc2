/*
 * Exercises the dictionary endpoints as admin. Types and values are both written through
 * /dict/save, with a status query parameter chosen per step, and read back through the list, type,
 * page, area and mdict listings. Each test works on a fresh unique type, so rows left by other
 * tests or runs don't change the counts.
 */
package com.selvovia.run.sys;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selvovia.run.HttpTestBase;
import com.selvovia.sys.dao.MdictDao;
import com.selvovia.sys.model.SysMdict;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class DictWebTest extends HttpTestBase {

    @Autowired
    private MdictDao mdictDao;

    private JsonNode saveType(String type, String description, String status) throws Exception {
        return post("/dict/save?status={status}", mapper.createObjectNode().put("type", type).put("description", description), status);
    }

    private JsonNode saveValue(ObjectNode value, String status) throws Exception {
        return post("/dict/save?status={status}", value, status);
    }

    private JsonNode list(String type) throws Exception {
        return ok(get("/dict/list?type={type}", type));
    }

    @Test
    public void typesAreAddedRenamedDeletedAndRevived() throws Exception {
        String type = unique("type");
        ok(saveType(type, "颜色", "1"));
        // Adding the same type again with status 1 is refused with 201003. Status 2 on a type that
        // doesn't exist is refused with 201004, while status 2 on an existing type renames it.
        assertEquals("201003", saveType(type, "颜色", "1").path("code").asText());
        assertEquals("201004", saveType(unique("none"), "无", "2").path("code").asText());
        ok(saveType(type, "色彩", "2"));
        // The search finds the type from its upper-cased name, and its description is the renamed
        // one.
        JsonNode found = get("/dict/type?key={key}&page=0&size=10", type.toUpperCase());
        assertEquals(1, found.path("total").asInt());
        assertEquals("色彩", found.path("body").get(0).path("description").asText());
        // A new type comes with a first value, param1.
        assertEquals("param1", list(type).get(0).path("value").asText());

        // Status 3 removes the type, leaving no values listed. Status 1 then brings it back with
        // the new description.
        ok(saveType(type, null, "3"));
        assertEquals(0, list(type).size());
        ok(saveType(type, "复活", "1"));
        assertEquals("复活", list(type).get(0).path("description").asText());
    }

    @Test
    public void valuesAreAddedEditedDeletedAndRevived() throws Exception {
        String type = unique("type");
        ok(saveType(type, "颜色", "1"));
        ObjectNode red = mapper.createObjectNode().put("type", type).put("value", "red").put("label", "红").put("sort", 2);
        ok(saveValue(red.deepCopy(), null));
        // A value saved without a status is added, and saving the same value twice is refused with
        // 201005.
        assertEquals("201005", saveValue(red.deepCopy(), null).path("code").asText());

        // Index 1 is red, placed after the type's first value param1.
        ObjectNode saved = (ObjectNode) list(type).get(1);
        saved.put("label", "大红");
        ok(saveValue(saved, null));
        assertEquals("大红", list(type).get(1).path("label").asText());
        saved.put("value", "param1");
        // Changing a value to one the type already holds is refused with the same code.
        assertEquals("201005", saveValue(saved, null).path("code").asText());

        // Pages count from 0, so page 1 of size 1 is the second of the two values, red.
        JsonNode page = get("/dict/page?type={type}&page=1&size=1", type);
        assertEquals(2, page.path("total").asInt());
        assertEquals("red", page.path("body").get(0).path("value").asText());

        saved.put("value", "red");
        // Status 3 deletes the value: the plain list drops it, and delFlag=1 lists the deleted
        // row.
        ok(saveValue(saved, "3"));
        assertEquals(1, list(type).size());
        assertEquals("1", get("/dict/list?type={type}&delFlag=1", type).path("body").get(0).path("delFlag").asText());

        ObjectNode first = (ObjectNode) list(type).get(0);
        first.put("value", "red");
        // Turning param1 into red, a deleted value, is refused with 201006. Saving red anew
        // without an id brings it back with the new label.
        assertEquals("201006", saveValue(first, null).path("code").asText());
        ok(saveValue(red.put("label", "红色"), null));
        assertEquals("红色", list(type).get(1).path("label").asText());
    }

    @Test
    public void areaListsTheChildrenAndMdictTheRowsOfOneTable() throws Exception {
        String code = unique("c");
        // A province under 1 and a city under it are inserted directly, with matching paths.
        jdbc.update("insert into sys_area (id, parent_id, parent_ids, code, name, sort) values (?, '1', '0,1,', ?, '测试省', 1)", code, code);
        jdbc.update("insert into sys_area (id, parent_id, parent_ids, code, name, sort) values (?, ?, ?, ?, '测试市', 1)",
                code + "1", code, "0,1," + code + ",", code + "1");
        JsonNode root = ok(get("/dict/area"));
        // The top listing holds the new province exactly once, and its children list the city.
        assertEquals(1, root.findValues("id").stream().filter(id -> id.asText().equals(code)).count());
        assertEquals("测试市", ok(get("/dict/area?code={code}", code)).get(0).path("name").asText());

        String table = unique("t");
        // Table names are unique and ids come from nanoTime, so the filter has to pick only the
        // row of this table.
        mdictDao.save(new SysMdict(System.nanoTime(), table, "甲"));
        mdictDao.save(new SysMdict(System.nanoTime(), unique("t"), "乙"));
        JsonNode rows = ok(get("/dict/mdict?tableName={table}", table));
        assertEquals(1, rows.size());
        assertEquals("甲", rows.get(0).path("name").asText());
    }
}
