/*
 * Exercises the office endpoints over HTTP and checks what they return against the sys_office
 * table read through jdbc. Each test builds its own branch under office "1", using unique names
 * and reading ids back by name, so tests do not see each other's rows. The first test covers how
 * new children are ordered and numbered, and how moving an office rewrites the parent_ids chain of
 * its whole subtree. The second test covers the error codes that refuse a delete.
 */
package com.selvovia.run.sys;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selvovia.run.HttpTestBase;

import org.junit.Test;

public class OfficeWebTest extends HttpTestBase {

    /**
     * Always saves a department (type "2"). The id is then looked up by name, so callers pass
     * unique names.
     */
    private String save(String parentId, String name) throws Exception {
        ok(post("/office/save", mapper.createObjectNode().put("parentId", parentId).put("name", name).put("type", "2")));
        return idOf("sys_office", name);
    }

    @Test
    public void saveHangsNewOfficesUnderTheParentInOrderAndEdits() throws Exception {
        String parent = save("1", unique("部门"));
        String first = save(parent, unique("一组"));
        String second = save(parent, unique("二组"));

        // Only the parent's direct children come back, in the order they were saved. The second
        // child's chain is the parent's own "0,1," plus the parent id and a comma, and its sort is
        // 2.
        JsonNode tree = ok(get("/office/tree?parentId={id}", parent));
        assertEquals(2, tree.size());
        assertEquals(first, tree.get(0).path("id").asText());
        assertEquals("0,1," + parent + ",", tree.get(1).path("parentIds").asText());
        assertEquals(2, tree.get(1).path("sort").asInt());
        // With no parentId the tree starts at office "1".
        assertEquals("1", ok(get("/office/tree")).get(0).path("id").asText());

        // the second group moves under the first, and its own group with it
        String third = save(second, unique("小组"));
        // The node from the tree response is reused as the edit payload, so it keeps its id and
        // the save edits the office rather than adding one.
        JsonNode office = tree.get(1);
        ((ObjectNode) office).put("name", "改名").put("parentId", first);
        ok(post("/office/save", office));
        assertEquals("改名", jdbc.queryForObject("select name from sys_office where id = ?", String.class, second));
        // Worked chain: second moves under first, so its chain is 0,1,parent,first, and third,
        // below second, becomes 0,1,parent,first,second.
        assertEquals("0,1," + parent + "," + first + ",", jdbc.queryForObject("select parent_ids from sys_office where id = ?", String.class, second));
        assertEquals("0,1," + parent + "," + first + "," + second + ",", jdbc.queryForObject("select parent_ids from sys_office where id = ?", String.class, third));

        JsonNode list = ok(get("/office/list"));
        // The list is the whole set of offices with del_flag '0', unpaged.
        assertEquals(jdbc.queryForObject("select count(*) from sys_office where del_flag = '0'", Integer.class).intValue(), list.size());
    }

    @Test
    public void deleteIsRefusedWhileTheOfficeHasLiveChildrenOrUsers() throws Exception {
        String parent = save("1", unique("部门"));
        String child = save(parent, unique("一组"));
        // 002004 means the office still has a live child.
        assertEquals("002004", post("/office/delete/{id}", null, parent).path("code").asText());

        ok(post("/user/update", mapper.createObjectNode().put("officeId", child).put("loginName", unique("u")).put("no", unique("no")).put("password", "pw")));
        // 002006 means the office still has a user.
        assertEquals("002006", post("/office/delete/{id}", null, child).path("code").asText());
        // Marking the user deleted is enough to lift the refusal, so deleted users do not count.
        jdbc.update("update sys_user set del_flag = '1' where office_id = ?", child);

        ok(post("/office/delete/{id}", null, child));
        // A second delete of the same office gives 002005.
        assertEquals("002005", post("/office/delete/{id}", null, child).path("code").asText());
        // The parent can now be deleted, so a deleted child no longer blocks it.
        ok(post("/office/delete/{id}", null, parent));
    }
}
