/*
 * Exercises the role endpoints over HTTP: list filters, editing through save, and the rules that
 * stop a role held by a user from being moved or deleted. Roles are created through /role/save and
 * then found again through /role/list by their unique name, so the returned node carries the id
 * that later saves and deletes need. Assigning roles to a user goes through /role/user, which
 * answers with the roles the user then holds.
 */
package com.selvovia.run.sys;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selvovia.run.HttpTestBase;

import java.util.Collections;

import org.junit.Test;

public class RoleWebTest extends HttpTestBase {

    private String office() throws Exception {
        String name = unique("部门");
        ok(post("/office/save", mapper.createObjectNode().put("parentId", "1").put("name", name).put("type", "2")));
        return idOf("sys_office", name);
    }

    /**
     * Takes the first hit of a key search on the name, so the name must be unique or that hit may
     * be another role.
     */
    private ObjectNode role(String officeId, String name, String roleType) throws Exception {
        ok(post("/role/save", mapper.createObjectNode().put("officeId", officeId).put("name", name).put("roleType", roleType)));
        return (ObjectNode) ok(post("/role/list?key={key}&page=0&size=10", null, name)).get(0);
    }

    @Test
    public void listFiltersByKeyTypeAndOffice() throws Exception {
        String office = office();
        String key = unique("角色");
        role(office, key + "甲", "1");
        role(office, key + "乙", "2");
        role("1", key + "丙", "1");

        // All three names start with the key, so the key matches all of them. The creator's
        // display name is filled in as the super administrator.
        JsonNode all = post("/role/list?key={key}&page=0&size=10", null, key);
        assertEquals(3, all.path("total").asInt());
        assertEquals("超级管理员", all.path("body").get(0).path("createByName").asText());
        // Two of the three have type "1", two are in the new office, and only 乙 meets both
        // filters.
        assertEquals(2, post("/role/list?key={key}&roleType=1&page=0&size=10", null, key).path("total").asInt());
        assertEquals(2, post("/role/list?key={key}&officeId={office}&page=0&size=10", null, key, office).path("total").asInt());
        JsonNode one = post("/role/list?key={key}&officeId={office}&roleType=2&page=0&size=10", null, key, office);
        assertEquals(key + "乙", one.path("body").get(0).path("name").asText());
        assertEquals(1, one.path("total").asInt());
    }

    @Test
    public void aRoleThatAUserHoldsCanNotMoveOrBeDeleted() throws Exception {
        String office = office();
        // The listed node is reused as the save payload, so saving it renames the existing role.
        ObjectNode role = role(office, unique("角色"), "1");
        String roleId = role.get("id").asText();
        role.put("name", "改名");
        ok(post("/role/save", role));

        ok(post("/user/update", mapper.createObjectNode().put("officeId", office).put("loginName", unique("u")).put("no", unique("no")).put("name", "持有者").put("password", "pw")));
        String userId = jdbc.queryForObject("select id from sys_user where office_id = ?", String.class, office);
        // The body is the id list to assign; the answer lists the held roles, showing the new
        // name.
        JsonNode held = ok(post("/role/user/{userId}", Collections.singletonList(roleId), userId));
        assertEquals("改名", held.get(0).path("name").asText());

        role.put("officeId", "1");
        // While a user holds the role, changing its office is refused with this message.
        assertEquals("更改部门失败，角色已被用户使用", post("/role/save", role).path("message").asText());
        assertEquals("操作失败，角色已被绑定，不能删除!", post("/role/delete/{id}", null, roleId).path("message").asText());

        // An empty list takes all roles off the user, which lifts both refusals.
        assertEquals(0, ok(post("/role/user/{userId}", Collections.emptyList(), userId)).size());
        ok(post("/role/save", role));
        ok(post("/role/delete/{id}", null, roleId));
        // Delete only sets del_flag to '1'; the row stays.
        assertEquals("1", jdbc.queryForObject("select del_flag from sys_role where id = ?", String.class, roleId));
    }
}
