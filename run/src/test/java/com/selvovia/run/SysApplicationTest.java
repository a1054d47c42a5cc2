/*
 * Smoke test that the started program serves the Swagger 2.0 description of its 竞猜-后台管理 group at
 * /v2/api-docs.
 */
package com.selvovia.run;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SysApplicationTest extends HttpTestBase {

    @Test
    public void startsOnMariaDbAndAnswersApiDocs() {
        String docs = rest.getForObject("/v2/api-docs?group={group}", String.class, "竞猜-后台管理");
        assertTrue(docs, docs.contains("\"swagger\":\"2.0\""));
    }
}
