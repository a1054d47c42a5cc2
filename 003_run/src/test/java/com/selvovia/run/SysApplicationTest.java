package com.selvovia.run;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
public class SysApplicationTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    public void startsOnMariaDbAndAnswersApiDocs() {
        String docs = rest.getForObject("/v2/api-docs?group={group}", String.class, "竞猜-后台管理");
        assertTrue(docs, docs.contains("\"swagger\":\"2.0\""));
    }
}
