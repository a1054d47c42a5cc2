/*
 * Crawls linked HTML pages with Jsoup and stores each province, city, county and, on request, town
 * as a SysArea row, forming a tree through parentId and a comma-separated parentIds path of
 * ancestor ids. initAreaJsoup reads the province list and calls initCityJsoup for each province,
 * which calls initCountyJsoup for each city. initTownJsoup separately rebuilds the towns under one
 * stored county. getNewSysArea builds and saves every row, and getDoc fetches every page.
 * getAreaList reads back the direct children of one stored area.
 */
package com.selvovia.sys.service;

import com.selvovia.core.util.SecurityUtils;
import com.selvovia.sys.dao.AreaDao;
import com.selvovia.sys.model.SysArea;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AreaService {
    private static final Logger log = LoggerFactory.getLogger(AreaService.class);

    @Autowired
    private AreaDao areaDao;

    /**
     * The code is resolved to a row first because children are linked by parent id, not by code; a
     * null code falls back to the code "1".
     */
    public List<SysArea> getAreaList(String code) {
        SysArea sysArea = this.areaDao.findByCode(code == null ? "1" : code);
        return this.areaDao.queryByParentId(sysArea.getId());
    }

    /**
     * Base URL taken from the property area.code-host, or the default shown; initTownJsoup builds
     * county page paths under it.
     */
    @Value("${area.code-host:http://www.stats.gov.cn/tjsj/tjbz/tjyqhdmhcxhfdm/2016}")
    private String areaCodeHost;

    public String initAreaJsoup(String host) throws IOException {
        // A null host uses areaCodeHost. getDoc returns null after three failed attempts; a page
        // that can't be fetched is skipped, here and at each level below.
        Document doc = getDoc(host == null ? areaCodeHost : host, 0);
        if (doc == null) {
            return null;
        }

        // Each matched link yields one province; for example, an href of "12.html" gives the id
        // and code "120000".
        Elements e = doc.getElementsByClass("provincetr").select("a");

        // Sibling sort order starts at 1 and follows page order; the city and county levels number
        // their siblings the same way.
        int i = 1;
        for (Element ee : e) {
            String href = ee.attr("href");
            // absUrl resolves the relative href against the page's base URI so the city page can
            // be fetched, while the relative href is kept for building the id.
            String absUrl = ee.absUrl("href");
            String province = href.replace(".html", "") + "0000";
            String provinceName = ee.html().replace("<br>", "");

            // Provinces get parent id "1" and path "0,1,"; every lower level appends its parent's
            // id to the parent's path.
            SysArea sysArea = getNewSysArea(province, province, provinceName, "1", "0,1,", i++);

            // The crawl is depth-first. Each province's cities and counties are fetched and saved
            // before the next province; a page that can't be fetched is skipped.
            initCityJsoup(absUrl, sysArea);
        }
        // An empty string means the province page was read; null means it could not be fetched.
        return "";
    }

    public String initCityJsoup(String host, SysArea parentArea) throws IOException {
        Document doc = getDoc(host, 0);
        if (doc == null) {
            return null;
        }

        Elements e = doc.getElementsByClass("citytr");

        int i = 1;
        for (Element ee : e) {
            // The code is read from the first link's text and the name from the last link's text;
            // the page to descend into comes from the first link.
            Elements cityHref = ee.select("a");
            String href = cityHref.first().absUrl("href");
            // replace removes every non-overlapping run of six zeros, scanning from the left, so
            // "130100000000" becomes "130100".
            String cityCode = cityHref.first().html().replace("000000", "");
            String cityName = cityHref.last().html().replace("<br>", "");

            // For example, a province "120000" with path "0,1," gives its cities the path
            // "0,1,120000,".
            String parentIds = parentArea.getParentIds() + parentArea.getId() + ",";

            SysArea sysArea = getNewSysArea(cityCode, cityCode, cityName, parentArea.getId(), parentIds, i++);

            initCountyJsoup(href, sysArea);
        }

        return "";
    }

    /**
     * Each caller passes the same value as id and code. The row is saved at once, and the returned
     * object supplies the id and path for its children. The audit user comes from
     * SecurityUtils.getUserId().
     */
    private SysArea getNewSysArea(String id, String code, String name, String parentId, String parentIds, int sort) {
        SysArea sysArea = new SysArea();

        sysArea.setCreateBy(SecurityUtils.getUserId().toString());
        sysArea.setCreateDate(new Date());
        sysArea.setUpdateBy(SecurityUtils.getUserId().toString());
        sysArea.setUpdateDate(new Date());
        sysArea.setDelFlag("0");
        sysArea.setCode(code);
        sysArea.setName(name);
        sysArea.setId(id);
        sysArea.setParentId(parentId);
        sysArea.setParentIds(parentIds);
        sysArea.setSort(sort);

        this.areaDao.save(sysArea);
        return sysArea;
    }

    public String initCountyJsoup(String host, SysArea parentArea) throws IOException {
        log.info(host);
        Document doc = getDoc(host, 0);
        if (doc == null) {
            return null;
        }

        Elements e = doc.getElementsByClass("countytr");

        int i = 1;
        for (Element ee : e) {
            Elements countytrHref = ee.select("a");
            // A row with no links falls back to its child cells, so first and last still give the
            // code and the name.
            if (countytrHref.size() == 0) {
                countytrHref = ee.children();
            }
            String countyCode = countytrHref.first().html().replace("000000", "");
            String countyName = countytrHref.last().html().replace("<br>", "");

            String parentIds = parentArea.getParentIds() + parentArea.getId() + ",";

            getNewSysArea(countyCode, countyCode, countyName, parentArea.getId(), parentIds, i++);
        }

        return "";
    }

    /**
     * The county page path comes from the first two and the next two characters of the code;
     * "130102" gives host + "/13/01/130102.html". The county must already be stored.
     */
    public String initTownJsoup(String countyCode) throws IOException {
        String host = areaCodeHost + "/" + countyCode.substring(0, 2) + "/" + countyCode.substring(2, 4) + "/" + countyCode + ".html";
        SysArea sysArea = this.areaDao.getOne(countyCode);
        if (sysArea == null) {
            return null;
        }

        Document doc = getDoc(host, 0);
        if (doc == null) {
            return null;
        }

        //取得页面后先删除下属
        this.areaDao.deleteAreaByParentId(countyCode);

        Elements e = doc.getElementsByClass("towntr");

        int i = 1;
        for (Element ee : e) {
            Elements towntrHref = ee.select("a");
            if (towntrHref.size() == 0) {
                towntrHref = ee.children();
            }
            // Removing each run of "000" turns "130102001000" into "130102001".
            String townCode = towntrHref.first().html().replace("000", "");
            String townName = towntrHref.last().html().replace("<br>", "");

            String parentIds = sysArea.getParentIds() + sysArea.getId() + ",";

            getNewSysArea(townCode, townCode, townName, countyCode, parentIds, i++);
        }

        return "";
    }
    /**
     * i counts failed attempts. Only an IOException is retried: it is logged, the thread waits one
     * second, and the call recurses with i + 1. This means at most three connections are tried (i
     * = 0, 1, 2) before null is returned.
     */
    private Document getDoc(String host, int i) {
        if (i >= 3) {
            log.error("重试"+i+"次失败：无法连接服务器：" + host);
            return null;
        }

        try {
            return Jsoup.connect(host).get();
        } catch (IOException e) {
            log.error("无法连接服务器：" + host);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException et) {
                et.printStackTrace();
            }

            return getDoc(host, ++i);
        }
    }
}
