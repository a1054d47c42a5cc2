/*
 * Exercises the menu endpoints as admin. Menus are saved and then found by name, granted to a new
 * role that user 1 is given, and listed, sorted, moved and deleted. grantedTree builds a top menu
 * with two children and returns their ids and the role id in the order top, first, second, role.
 */
package com.selvovia.run.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selvovia.run.HttpTestBase;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.http.HttpMethod;

public class MenuWebTest extends HttpTestBase {

    private String menu(String parentId, String name) throws Exception {
        ok(post("/menu/save", mapper.createObjectNode().put("parentId", parentId).put("name", name).put("type", "0").put("isShow", "1")));
        // The id is read back from the table by its unique name, because save's answer is not
        // used.
        return idOf("sys_menu", name);
    }

    /**
     * Scans one level of a JSON array for the id, and gives null when it is absent.
     */
    private JsonNode find(JsonNode menus, String id) {
        for (JsonNode menu : menus) {
            if (menu.path("id").asText().equals(id)) {
                return menu;
            }
        }
        return null;
    }

    /**
     * A top menu with two children, granted to a new role that user 1 then holds
     */
    private String[] grantedTree() throws Exception {
        String top = menu("0", unique("系统"));
        String first = menu(top, unique("用户"));
        String second = menu(top, unique("机构"));
        // The role is named after the top menu's id, so idOf can find it by that name.
        ok(post("/role/save", mapper.createObjectNode().put("officeId", "1").put("name", top).put("roleType", "1")));
        String role = idOf("sys_role", top);
        // Grants all three menus to the role, then gives the role to user 1, whose menus the admin
        // session lists afterwards.
        ok(post("/menu/auth/{roleId}", Arrays.asList(top, first, second), role));
        ok(post("/role/user/1", Collections.singletonList(role)));
        return new String[]{top, first, second, role};
    }

    @Test
    public void grantedMenusShowInEveryListing() throws Exception {
        String[] tree = grantedTree();
        JsonNode role = ok(post("/menu/role?roleId={roleId}", null, tree[3]));
        // The role's menu listing holds the two children in creation order.
        assertEquals(Arrays.asList(tree[1], tree[2]), Arrays.asList(role.get(0).asText(), role.get(1).asText()));

        // Both the all=true and the default current-menu listings nest the two children under the
        // top menu.
        for (String url : new String[]{"/menu/current?all=true", "/menu/current"}) {
            JsonNode top = find(ok(post(url, null)), tree[0]);
            assertEquals(2, top.path("children").size());
        }
        assertEquals(2, find(ok(get("/user/menu")), tree[0]).path("children").size());
        assertTrue(ok(get("/user/info")).path("roles").toString().contains(tree[0]));
        assertTrue(find(ok(get("/menu/list")), tree[0]) != null);
        // Children are listed in sort order, so the second child created comes second.
        assertEquals(tree[2], ok(get("/menu/list?parentId={id}", tree[0])).get(1).path("id").asText());
    }

    @Test
    public void sortSwapsWithTheNeighbourAmongVisibleSiblings() throws Exception {
        String[] tree = grantedTree();
        // The first child can't move up and the last can't move down. Moving the second child up
        // swaps the pair, and moving it down again restores the order.
        assertEquals("该节点已在最前，无需上移", post("/menu/sort/{id}?sort=asc", null, tree[1]).path("message").asText());
        ok(post("/menu/sort/{id}?sort=asc", null, tree[2]));
        JsonNode children = ok(get("/menu/list?parentId={id}", tree[0]));
        assertEquals(tree[2], children.get(0).path("id").asText());
        assertEquals("该节点已在最后，无需下移", post("/menu/sort/{id}?sort=desc", null, tree[1]).path("message").asText());
        ok(post("/menu/sort/{id}?sort=desc", null, tree[2]));
        assertEquals(tree[1], ok(get("/menu/list?parentId={id}", tree[0])).get(0).path("id").asText());
    }

    @Test
    public void moveCarriesTheDescendantsAndDeleteWaitsForTheChildren() throws Exception {
        String target = menu("0", unique("目标"));
        String moved = menu("0", unique("移动"));
        // an id that ends in the old path "1," of the moved menu
        String child = unique("m") + "1";
        // The child's path is written by hand as the moved menu's path followed by its id,
        // matching what save would produce.
        jdbc.update("insert into sys_menu (id, parent_id, parent_ids, name, sort, type) values (?, ?, ?, ?, 1, '0')", child, moved, "1," + moved + ",", child);
        String grandChild = menu(child, unique("孙"));
        // An existing child under the target pushes the moved menu to sort 2, after it.
        menu(target, unique("已有"));

        ObjectNode menu = (ObjectNode) find(ok(get("/menu/list")), moved);
        menu.put("parentId", target);
        ok(post("/menu/save", menu));
        // After the move, the moved menu's path is the target's path, and the grandchild's path
        // takes the new prefix while the child id ending in 1 stays whole.
        assertEquals("1," + target + ",", jdbc.queryForObject("select parent_ids from sys_menu where id = ?", String.class, moved));
        assertEquals(2, jdbc.queryForObject("select sort from sys_menu where id = ?", Integer.class, moved).intValue());
        assertEquals("1," + target + "," + moved + "," + child + ",",
                jdbc.queryForObject("select parent_ids from sys_menu where id = ?", String.class, grandChild));

        headers.add("userId", "1");
        // A menu with a live child is refused with 002002. Once the grandchild is deleted, the
        // child can go too, soft-deleted with del_flag 1.
        assertEquals("002002", call(HttpMethod.POST, "/menu/delete/{id}", null, child).path("code").asText());
        ok(call(HttpMethod.POST, "/menu/delete/{id}", null, grandChild));
        ok(call(HttpMethod.POST, "/menu/delete/{id}", null, child));
        assertEquals("1", jdbc.queryForObject("select del_flag from sys_menu where id = ?", String.class, child));
    }
}
