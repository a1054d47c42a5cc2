/*
 * Exercises the user endpoints over HTTP: the captcha image, login and session handling, listing,
 * adding and editing through /user/update, password change, and delete. Each test makes its own
 * department under company "1" and adds users there with unique login names, numbers and names,
 * all sharing one password. A new user is found again through /user/list so the test has its id
 * and the fields an edit payload needs. Login state lives in the session cookie carried by the
 * test's headers, and several checks read it back through /user/info.
 */
package com.selvovia.run.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selvovia.run.HttpTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public class UserWebTest extends HttpTestBase {

    private static final String PASSWORD = "pw123456";

    /**
     * A new office of type 2 (a department) under the company, and its id
     */
    private String newOffice() throws Exception {
        String name = unique("部门");
        ok(post("/office/save", mapper.createObjectNode().put("parentId", "1").put("name", name).put("type", "2")));
        return idOf("sys_office", name);
    }

    /**
     * With no id, update adds a user. The list search by name and office then returns the stored
     * node, including its id.
     */
    private ObjectNode newUser(String officeId) throws Exception {
        String loginName = unique("u");
        ObjectNode user = mapper.createObjectNode().put("officeId", officeId).put("loginName", loginName)
                .put("no", unique("no")).put("name", unique("员工")).put("password", PASSWORD);
        // The add message differs from the edit message used further on, which has an ASCII comma;
        // the tests pin each exact text.
        assertEquals("操作成功，保存成功", ok(post("/user/update", user)).asText());
        return (ObjectNode) ok(get("/user/list?key={key}&officeId={office}&page=0&size=10", user.get("name").asText(), officeId)).get(0);
    }

    @Test
    public void captchaIsAJpeg() {
        // Any random path segment yields an image.
        ResponseEntity<byte[]> image = rest.getForEntity("/user/code/{random}", byte[].class, "abc");
        assertTrue(MediaType.IMAGE_JPEG.isCompatibleWith(image.getHeaders().getContentType()));
        // Every JPEG begins with the bytes FF D8.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(image.getBody(), 2));
    }

    @Test
    public void loginRefusesAWrongPasswordAndInfoNamesTheUser() throws Exception {
        // 901001 is the code for a failed login.
        assertEquals("901001", login("admin", "wrong").path("code").asText());
        JsonNode user = ok(login("admin", "admin"));
        assertEquals(1, user.path("id").asLong());
        JsonNode info = ok(get("/user/info"));
        assertEquals("admin", info.path("sysUser").path("loginName").asText());
        // The password field comes back null, not omitted.
        assertTrue(info.path("sysUser").path("password").isNull());

        // logging in again from this session gives it a new id, and the old one is worth nothing
        String token = post("/user/login", mapper.createObjectNode().put("username", "admin").put("password", "admin")).path("token").asText();
        assertNotEquals("JSESSIONID=" + token, headers.getFirst(HttpHeaders.COOKIE));
        assertEquals("B999", get("/user/info").path("code").asText());
    }

    @Test
    public void listFindsANewUserByKeyAndOfficeWithItsNames() throws Exception {
        String office = newOffice();
        JsonNode user = newUser(office);
        JsonNode page = get("/user/list?key={key}&officeId={office}&page=0&size=10", user.get("name").asText(), office);
        assertEquals(1, page.path("total").asInt());
        assertEquals("超级管理员", page.path("body").get(0).path("createByName").asText());
        // officeName is filled from the office, whose name starts with 部门.
        assertTrue(page.path("body").get(0).path("officeName").asText().startsWith("部门"));
        assertEquals(0, get("/user/list?key={key}&officeId=1&page=0&size=10", unique("nobody")).path("total").asInt());
    }

    @Test
    public void updateAddsUnderADepartmentEditsAndRefusesARepeatedLoginName() throws Exception {
        String office = newOffice();
        ObjectNode user = newUser(office);
        // The stored password is a bcrypt hash with cost 10, not the plain text.
        assertTrue(jdbc.queryForObject("select password from sys_user where id = ?", String.class, user.get("id").asText()).startsWith("$2a$10$"));
        // Adding a user directly under company "1" is refused with B999, so new users go under a
        // department.
        assertEquals("B999", post("/user/update", mapper.createObjectNode().put("officeId", "1")
                .put("loginName", unique("u")).put("no", unique("no")).put("password", PASSWORD)).path("code").asText());
        assertEquals("密码不能为空", post("/user/update", mapper.createObjectNode().put("officeId", office)
                .put("loginName", unique("u")).put("no", unique("no"))).path("message").asText());

        user.put("name", "改名");
        assertEquals("操作成功,更新成功", ok(post("/user/update", user)).asText());
        assertEquals("改名", jdbc.queryForObject("select name from sys_user where id = ?", String.class, user.get("id").asText()));

        // This payload has no password, yet the refusal names the duplicate login name, so the
        // name check runs before the password check.
        ObjectNode again = mapper.createObjectNode().put("officeId", office).put("loginName", user.get("loginName").asText())
                .put("no", unique("no"));
        JsonNode refused = post("/user/update", again);
        assertEquals("999999", refused.path("code").asText());
        assertEquals("登陆名重复", refused.path("message").asText());
    }

    @Test
    public void chgPwdNeedsTheOldPassword() throws Exception {
        JsonNode user = newUser(newOffice());
        String loginName = user.get("loginName").asText();
        // Logging in with the login name as the password fails.
        assertEquals("901001", login(loginName, loginName).path("code").asText());
        ok(login(loginName, PASSWORD));
        assertEquals("原密码输入有误", post("/user/chgPwd?old=wrong&now=secret", null).path("message").asText());
        ok(post("/user/chgPwd?old={old}&now=secret", null, PASSWORD));
        ok(login(loginName, "secret"));
        // After the change, only the new password works.
        assertEquals("901001", login(loginName, PASSWORD).path("code").asText());
    }

    @Test
    public void deleteRefusesTheSuperAdministratorAndMarksOthersDeletedAndNoDeletedOrDisabledUserLogsIn() throws Exception {
        // User 1 cannot be deleted.
        assertEquals("操作失败，超级管理员不允许删除", post("/user/delete/1", null).path("message").asText());
        String office = newOffice();
        ObjectNode disabled = newUser(office);
        // Setting loginFlag to "0" disables the user; this edit answers with yet another message
        // text.
        disabled.put("loginFlag", "0");
        assertEquals("操作成功", ok(post("/user/update", disabled)).asText());
        JsonNode deleted = newUser(office);
        String id = deleted.get("id").asText();
        ok(post("/user/delete/{id}", null, id));
        assertEquals("1", jdbc.queryForObject("select del_flag from sys_user where id = ?", String.class, id));
        // A user already marked deleted cannot be deleted again.
        assertEquals("B999", post("/user/delete/{id}", null, id).path("code").asText());
        assertEquals("901001", login(deleted.get("loginName").asText(), PASSWORD).path("code").asText());
        // Both a deleted user and a disabled user fail login with the same code.
        assertEquals("901001", login(disabled.get("loginName").asText(), PASSWORD).path("code").asText());
    }

    @Test
    public void aSessionThatNeverLoggedInIsRefused() throws Exception {
        // Clearing the headers drops the session cookie.
        headers.clear();
        assertEquals("B999", call(HttpMethod.GET, "/user/info", null).path("code").asText());
    }
}
