/*
 * Exercises the cms site endpoints over HTTP as admin. It covers site save, get, list and delete
 * together with the site's categories; the UEditor backend, which serves its config and accepts
 * image uploads; and the plain upload into object storage. file builds a one-part multipart form
 * whose resource overrides getFilename, so the part is sent with a filename and received as a
 * file.
 */
package com.selvovia.run.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selvovia.run.HttpTestBase;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.StreamUtils;

public class CmsSiteWebTest extends HttpTestBase {

    private LinkedMultiValueMap<String, Object> file(String field, String name, byte[] bytes) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add(field, new ByteArrayResource(bytes) {
            @Override
            public String getFilename() {
                return name;
            }
        });
        return form;
    }

    @Test
    public void sitesAreSavedListedEditedAndDeletedWithTheirCategories() throws Exception {
        JsonNode site = ok(post("/cms/site/save", mapper.createObjectNode().put("name", unique("站点"))));
        long id = site.path("id").asLong();
        // A category row for the site is inserted directly, so that deleting the site can be seen
        // to reach it.
        jdbc.update("insert into cms_category (site_id, parent_id, parent_ids, name, sort) values (?, 1, '0,1,', '新闻', 1)", id);

        ((ObjectNode) site).put("title", "改名");
        ok(post("/cms/site/save", site));
        assertEquals("改名", ok(get("/cms/site/get?id={id}", id)).path("title").asText());
        JsonNode list = get("/cms/site/list?page=0&size=1000");
        assertTrue(list.path("body").findValues("id").stream().anyMatch(n -> n.asLong() == id));
        // Filtering by the site's unique name must find exactly this site.
        JsonNode found = get("/cms/site/list?key={key}&page=0&size=10", site.path("name").asText());
        assertEquals(1, found.path("total").asInt());
        assertEquals(id, found.path("body").get(0).path("id").asLong());

        ok(post("/cms/site/delete?id={id}", null, id));
        // Deleting the site sets delFlag 1 on the site and on its category, while the category row
        // and its name remain.
        assertEquals("1", ok(get("/cms/site/get?id={id}", id)).path("delFlag").asText());
        assertEquals("1", jdbc.queryForObject("select del_flag from cms_category where site_id = ?", String.class, id));
        assertEquals("新闻", jdbc.queryForObject("select name from cms_category where site_id = ?", String.class, id));
    }

    @Test
    public void ueditorAnswersItsConfigSavesAnImageAndRefusesOtherActions() throws Exception {
        // With a callback parameter, the config comes back wrapped as the JSONP call cb(...). The
        // substring below strips that wrapper before parsing.
        String config = rest.exchange("/cms/site/ueditor?action=config&callback=cb", HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
        assertTrue(config, config.startsWith("cb({\"imageActionName\":\"uploadimage\",\"imageFieldName\":\"upfile\""));

        byte[] image = "图片".getBytes(StandardCharsets.UTF_8);
        JsonNode saved = post("/cms/site/ueditor?action=uploadimage", file("upfile", "图.png", image));
        assertEquals("SUCCESS", saved.path("state").asText());
        assertEquals("图.png", saved.path("original").asText());
        String url = saved.path("url").asText();
        // The url of the saved image ends with the title the answer reports.
        assertTrue(url.endsWith("/" + saved.path("title").asText()));
        // the editor shows the image from the config's imageUrlPrefix followed by the answer's url
        String prefix = mapper.readTree(config.substring("cb(".length(), config.length() - ");".length())).path("imageUrlPrefix").asText();
        assertArrayEquals(image, rest.getForObject(prefix + url, byte[].class));

        // A .html file is refused through the state text, and the listfile action is answered as
        // an invalid action.
        assertEquals("不允许的文件类型", post("/cms/site/ueditor?action=uploadimage", file("upfile", "页.html", image)).path("state").asText());
        assertEquals("无效的Action", get("/cms/site/ueditor?action=listfile").path("state").asText());
    }

    @Test
    public void uploadStoresEachImageUnderAKeyOfItsOwnAndRefusesOtherTypes() throws Exception {
        byte[] bytes = "内容".getBytes(StandardCharsets.UTF_8);
        String url = ok(post("/cms/site/upload", file("file", "图.png", bytes))).asText();
        // Upload answers a public url under images/ that keeps the .png extension. A second upload
        // of identical bytes gets a different url, so each upload is stored under its own key.
        assertTrue(url, url.startsWith("https://oss-bucket.example/images/") && url.endsWith(".png"));
        assertNotEquals(url, ok(post("/cms/site/upload", file("file", "图.png", bytes))).asText());
        String key = url.substring("https://oss-bucket.example/".length());
        // The key after the public host is read back from the local object store, and it must hold
        // the uploaded bytes.
        byte[] stored = StreamUtils.copyToByteArray(new URL("http://localhost:9000/bs-news/" + key).openStream());
        assertEquals("内容", new String(stored, StandardCharsets.UTF_8));
        // This endpoint reports the refusal in the message field, whereas UEditor uses state.
        assertEquals("不允许的文件类型", post("/cms/site/upload", file("file", "页.html", bytes)).path("message").asText());
    }
}
