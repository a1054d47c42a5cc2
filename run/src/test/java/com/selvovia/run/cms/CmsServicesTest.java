/*
 * Drives the cms services directly through their Spring beans inside the started program, and
 * checks some results in the database with jdbc. Before each test a SecurityUser with id 1 is put
 * into the SecurityContext, and it is cleared afterwards, so services that read the current user
 * find one. Helpers create categories and articles with unique names and look them up again. The
 * tests then take articles, links, categories, the front-end reader and app index modules through
 * save, edit, status changes, listing and deletion, including the refusals the services raise as
 * BaseException or return as messages.
 */
package com.selvovia.run.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selvovia.cms.dto.CmsArticleDto;
import com.selvovia.cms.model.AppIndex;
import com.selvovia.cms.model.CmsArticle;
import com.selvovia.cms.model.CmsArticleData;
import com.selvovia.cms.model.CmsCategory;
import com.selvovia.cms.model.CmsLink;
import com.selvovia.cms.model.CmsSite;
import com.selvovia.cms.service.AppIndexService;
import com.selvovia.cms.service.CmsArticleService;
import com.selvovia.cms.service.CmsCategoryService;
import com.selvovia.cms.service.CmsFrontService;
import com.selvovia.cms.service.CmsSiteService;
import com.selvovia.core.dto.SecurityUser;
import com.selvovia.core.exception.BaseException;
import com.selvovia.run.HttpTestBase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The cms services that have no endpoints, through the beans of the started program
 */
public class CmsServicesTest extends HttpTestBase {

    /**
     * A site id that no saved site gets
     */
    private static final Long SITE = 999999999L;

    @Autowired
    private CmsArticleService articleService;
    @Autowired
    private CmsCategoryService categoryService;
    @Autowired
    private CmsFrontService frontService;
    @Autowired
    private CmsSiteService siteService;
    @Autowired
    private AppIndexService appIndexService;
    @Autowired
    private TransactionTemplate transaction;

    @Before
    public void loggedIn() {
        // Only id 1 and the name admin are given, so readers such as SecurityUtils.getUserId see
        // user 1 as the actor.
        SecurityUser user = new SecurityUser(1L, "admin", null, null, null);
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
    }

    @After
    public void loggedOut() {
        // Clearing stops this login from leaking into the next test run on the same thread.
        SecurityContextHolder.clearContext();
    }

    /**
     * Saves the category, then finds it again among its parent's children by name, because save's
     * result is not used. Names must be unique, and get() throws if the listing lacks the new
     * name.
     */
    private CmsCategory category(Long siteId, Long parentId, String name) {
        CmsCategory category = new CmsCategory();
        category.setSiteId(siteId);
        category.setParentId(parentId);
        category.setName(name);
        categoryService.save(category);
        return categoryService.getCateList(siteId, parentId).stream().filter(c -> c.getName().equals(name)).findFirst().get();
    }

    private Long article(Long categoryId, String title) {
        CmsArticleDto dto = new CmsArticleDto();
        dto.setTitle(title);
        dto.setCategoryId(categoryId);
        // The content ends in a supplementary-plane emoji, which the first test expects to be gone
        // when the article is read back.
        dto.setArticleData(CmsArticleData.builder().content("正文\uD83D\uDE00").build());
        articleService.save(dto);
        // The id is looked up by title, so titles must be unique across the whole table.
        return jdbc.queryForObject("select id from cms_article where title = ?", Long.class, title);
    }

    /**
     * Gives the ids on the first page of up to ten matching articles. The tests pass a null
     * category or an empty status where they want no filter.
     */
    private List<Long> ids(Long categoryId, String key, String status) {
        return articleService.getArticleList(categoryId, key, status, PageRequest.of(0, 10)).getBody().stream()
                .map(CmsArticle::getId).collect(Collectors.toList());
    }

    /**
     * Passes only when the call throws BaseException with exactly this message. A normal return
     * fails the test with that message as text, and any other exception propagates.
     */
    private static void refused(Runnable call, String message) {
        try {
            call.run();
            fail(message);
        } catch (BaseException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void articlesAreSavedFoundEditedPublishedAndDeleted() {
        CmsCategory category = category(SITE, 1L, unique("栏目"));
        String key = unique("标题");
        Long id = article(category.getId(), key);

        CmsArticleDto article = articleService.getArticle(id);
        assertEquals(category.getName(), article.getCategoryName());
        // The trailing emoji is gone from the stored content, and allowComment reads true although
        // it was never set.
        assertEquals("正文", article.getArticleData().getContent());
        assertTrue(article.getArticleData().getAllowComment());
        // A new article has status 0, so it is listed with no status or with 0 but not with 1.
        // Filtering by category 1, the parent of its category, also finds it, so a category filter
        // reaches into subcategories.
        assertEquals(1, ids(null, key, "").size());
        assertEquals(1, ids(null, key, "0").size());
        assertEquals(0, ids(null, key, "1").size());
        assertEquals(1, ids(1L, key, "").size());
        assertEquals(1, ids(category.getId(), key, "0").size());

        CmsCategory other = category(SITE, 1L, unique("栏目"));
        article.setTitle(key + "改");
        article.setCategoryId(other.getId());
        // Editing moves the article to another category, after which the old category no longer
        // lists it.
        articleService.edit(article);
        assertEquals(other.getId(), articleService.getArticle(id).getCategoryId());
        assertEquals(0, ids(category.getId(), key, "").size());

        // statusChange returns a result instead of throwing: B000 when the status changes, and a
        // message when the article is already in the requested state.
        assertEquals("B000", articleService.statusChange(id.toString(), "1", 1L).getCode());
        assertEquals("操作失败，文章已在上架状态", articleService.statusChange(id.toString(), "1", 1L).getMessage());
        article.setStatus("1");
        // Both the stored status and the DTO's status are 1 when edit is refused. The article is
        // then taken back to status 0.
        refused(() -> articleService.edit(article), "文章发布中，请下架后再编辑");
        assertEquals("B000", articleService.statusChange(id.toString(), "0", 1L).getCode());
        assertEquals("操作失败，文章已在下架状态", articleService.statusChange(id.toString(), "0", 1L).getMessage());

        articleService.deleteArticle(id.toString(), 1L);
        assertEquals(0, ids(null, key, "").size());
        // Deletion removes the article from listings. getArticle still answers for the deleted id,
        // but without article data.
        assertNull(articleService.getArticle(id).getArticleData());

        // an article saved without content has no data row to remove
        CmsArticleDto bare = new CmsArticleDto();
        bare.setTitle(key + "无正文");
        articleService.save(bare);
        Long bareId = jdbc.queryForObject("select id from cms_article where title = ?", Long.class, bare.getTitle());
        articleService.deleteArticle(bareId.toString(), 1L);
        // del_flag 1 marks the article as deleted while its row stays in the table.
        assertEquals("1", jdbc.queryForObject("select del_flag from cms_article where id = ?", String.class, bareId));
    }

    @Test
    public void linksAreSavedEditedListedAndDeleted() {
        String title = unique("链接");
        CmsLink link = new CmsLink();
        link.setTitle(title);
        // A link saved without an id is created, then found through a probe whose only field set
        // is the title.
        articleService.saveLink(link);
        CmsLink probe = new CmsLink();
        probe.setTitle(title);
        CmsLink saved = articleService.getLinkList(probe, PageRequest.of(0, 5)).getBody().get(0);
        // A new link starts with delFlag 0.
        assertEquals("0", saved.getDelFlag());

        saved.setTitle(title + "改");
        // Saving again with the id set changes the same row, as the title read back through
        // getLink shows.
        articleService.saveLink(saved);
        Long id = Long.valueOf(saved.getId());
        // getLink answers a lazy reference, read here in a transaction as a caller of the program would
        assertEquals(title + "改", transaction.execute(status -> articleService.getLink(id).getTitle()));
        articleService.deleteLink(id);
        // Unlike articles, a deleted link's row is removed from the table entirely.
        assertEquals(0, jdbc.queryForObject("select count(*) from cms_link where id = ?", Integer.class, saved.getId()).intValue());
    }

    @Test
    public void categoriesHangUnderTheirParentAndAreDeletedOnlyWhenEmpty() {
        CmsCategory parent = category(SITE, 1L, unique("栏目"));
        // A category under 1 gets parent's path 0,1,. Each level down appends its parent's id and
        // a comma, so the child reads 0,1,<parent id>,.
        assertEquals("0,1,", parent.getParentIds());
        CmsCategory child = category(SITE, parent.getId(), unique("子栏目"));
        assertEquals("0,1," + parent.getId() + ",", child.getParentIds());
        // Parent id -1 lists the site's categories at every depth, the child included, and
        // category 1 is not among them.
        assertTrue(categoryService.getCateList(SITE, -1L).stream().anyMatch(c -> c.getId().equals(child.getId())));
        assertTrue(categoryService.getCateList(SITE, -1L).stream().noneMatch(c -> c.getId() == 1L));

        child.setName("改名");
        // save with an existing id renames the category in place.
        categoryService.save(child);
        assertEquals("改名", categoryService.get(child.getId()).getName());

        // Delete refuses a category that still has a child, then one that still holds an article.
        // Once the article and then the child are deleted, the parent no longer counts them.
        refused(() -> categoryService.delete(parent.getId(), "1"), "有子栏目在，不允许删除");
        Long article = article(child.getId(), unique("标题"));
        refused(() -> categoryService.delete(child.getId(), "1"), "该栏目下有文章，不允许删除");
        articleService.deleteArticle(article.toString(), 1L);
        categoryService.delete(child.getId(), "1");
        categoryService.delete(parent.getId(), "1");
        // Category deletion is soft: get still returns the row, with delFlag 1.
        assertEquals("1", categoryService.get(parent.getId()).getDelFlag());
    }

    @Test
    public void theFrontReadsASiteWithTwoLevelsOfCategoriesAndTheArticles() {
        // A new site gives an id of its own, so the front reader sees only the categories created
        // in this test.
        CmsSite site = siteService.save(CmsSite.builder().name(unique("站点")).build()).getBody();
        CmsCategory top = category(site.getId(), 1L, unique("栏目"));
        category(site.getId(), top.getId(), unique("子栏目"));
        CmsSite read = frontService.getSite(site.getId());
        // getSite nests categories: one top category, with its subcategory in its children.
        assertEquals(1, read.getCategories().size());
        assertEquals(1, read.getCategories().get(0).getChildren().size());

        Long a = article(top.getId(), unique("标题"));
        Long b = article(top.getId(), unique("标题"));
        CmsCategory other = category(site.getId(), 1L, unique("栏目"));
        Long c = article(other.getId(), unique("标题"));
        // frontService.getArticle takes a category id. With c as the only article in other, it
        // answers c, and the article's data carries the same id.
        CmsArticle first = frontService.getArticle(other.getId());
        assertEquals(c, first.getId());
        assertEquals(first.getId(), first.getArticleData().getId());
        List<CmsArticle> all = frontService.queryArticleList(top.getId());
        assertEquals(new HashSet<>(Arrays.asList(a, b)), all.stream().map(CmsArticle::getId).collect(Collectors.toSet()));
        // A category's articles come oldest first, each creation time no earlier than the one
        // before.
        for (int i = 1; i < all.size(); i++) {
            assertTrue(!all.get(i).getGmtCreate().before(all.get(i - 1).getGmtCreate()));
        }
    }

    @Test
    public void appIndexModulesFormATreeAndAParentWithChildrenStays() {
        AppIndex parent = AppIndex.builder().parentId(0L).name(unique("模块")).build();
        // saveModule fills in the id of the object it is given, and the child then uses that id as
        // its parent.
        appIndexService.saveModule("index", parent);
        AppIndex child = AppIndex.builder().parentId(parent.getId()).name(unique("子模块")).orderNum(1).build();
        appIndexService.saveModule("index", child);
        Function<Long, List<Long>> children = id -> appIndexService.getListByParentId(id).stream().map(AppIndex::getId).collect(Collectors.toList());
        // A null parent id lists the top modules, which include the new one whose parent is 0.
        assertTrue(children.apply(null).contains(parent.getId()));
        // The child module reports a height of 0.
        assertEquals("0", appIndexService.getListByParentId(parent.getId()).get(0).getHeight());

        // Deleting a module that has children returns a refusal message instead of throwing. After
        // the child goes, the parent can be deleted and drops out of the top listing.
        assertEquals("操作失败，有子模块存在", appIndexService.deleteModule("index", parent.getId()).getMessage());
        appIndexService.deleteModule("index", child.getId());
        appIndexService.deleteModule("index", parent.getId());
        assertTrue(children.apply(null).stream().noneMatch(parent.getId()::equals));
    }
}
