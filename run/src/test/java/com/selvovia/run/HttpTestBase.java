/*
 * Base for tests that start the whole program on a random port with the test profile and talk to
 * it over HTTP. Before each test it logs in as admin and stores the returned token as the
 * JSESSIONID cookie in headers, which every get, post and call sends. Answers are read as JSON
 * trees, and ok insists on code B000 and hands back the body.
 */
package com.selvovia.run;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.UUID;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Calls the started program over HTTP, in a session that logged in as admin first.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
public abstract class HttpTestBase {

    @Autowired
    protected TestRestTemplate rest;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected ObjectMapper mapper;

    /**
     * Replaced on each login, so any header a test adds lasts only until the next login.
     */
    protected HttpHeaders headers = new HttpHeaders();

    @Before
    public void loginAsAdmin() throws IOException {
        login("admin", "admin");
    }

    protected JsonNode login(String username, String password) throws IOException {
        // Starts from a fresh header set, so the login request carries no cookie from an earlier
        // session.
        headers = new HttpHeaders();
        JsonNode ret = post("/user/login", mapper.createObjectNode().put("username", username).put("password", password));
        // The top-level token field of the login answer becomes the session cookie. The whole
        // answer is returned without passing through ok, so a failed login shows in its code.
        headers.add(HttpHeaders.COOKIE, "JSESSIONID=" + ret.path("token").asText());
        return ret;
    }

    protected JsonNode get(String url, Object... vars) throws IOException {
        return call(HttpMethod.GET, url, null, vars);
    }

    protected JsonNode post(String url, Object body, Object... vars) throws IOException {
        return call(HttpMethod.POST, url, body, vars);
    }

    protected JsonNode call(HttpMethod method, String url, Object body, Object... vars) throws IOException {
        // vars fill the {name} placeholders of url in order. The body is parsed as JSON whatever
        // the HTTP status.
        ResponseEntity<String> response = rest.exchange(url, method, new HttpEntity<>(body, headers), String.class, vars);
        return mapper.readTree(response.getBody());
    }

    /**
     * Asserts a success and gives the body
     */
    protected JsonNode ok(JsonNode ret) {
        assertEquals(ret.toString(), "B000", ret.path("code").asText());
        return ret.path("body");
    }

    protected static String unique(String prefix) {
        // Eight hex characters of a random UUID keep names apart between tests and runs, for
        // example 栏目1a2b3c4d.
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    protected String idOf(String table, String name) {
        // table is pasted into the SQL text, so only fixed table names belong here. The name must
        // match exactly one row, or queryForObject throws.
        return jdbc.queryForObject("select id from " + table + " where name = ?", String.class, name);
    }
}
