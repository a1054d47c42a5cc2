/*
 * Serves menu reads, role grants, saves, deletes and reordering under "menu", each handler
 * delegating to MenuService. The current, list, save and delete handlers take the signed-in user
 * from SecurityUtils. The four write handlers are marked Transactional, so the service work for
 * one request runs inside a single Spring transaction.
 */
package com.selvovia.sys.web;

import com.selvovia.core.dto.DataRet;
import com.selvovia.core.util.Assert;
import com.selvovia.core.util.SecurityUtils;
import com.selvovia.sys.model.SysMenu;
import com.selvovia.sys.service.MenuService;

import io.swagger.annotations.Api;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("menu")
@Api("菜单管理")
public class MenuWeb {
	@Autowired
	private MenuService menuService;

	/**
	 * parentId defaults to "0" when absent. Only the exact, case-sensitive string "true" for all
	 * selects getAllMenu, while null, "TRUE" or any other value falls to getMenu. Putting the
	 * literal first in the equals call keeps a missing flag from throwing.
	 */
	@PostMapping("current")
	public DataRet<List<SysMenu>> getAuthMenu(@RequestParam(defaultValue = "0") String parentId,String all) {

		Long userId = SecurityUtils.getUserId();
		if("true".equals(all))
			return new DataRet<>(menuService.getAllMenu(userId.toString(),parentId));
		else
			return new DataRet<>(menuService.getMenu(userId.toString(),parentId));
	}

	@PostMapping("role")
	public DataRet<List<String>> getTree(String roleId) {

		return new DataRet<>(menuService.getRoleMenuList(roleId));
	}



	@GetMapping("list")
	public DataRet<List<SysMenu>> queryMenuList(String parentId) throws Exception {
		Long userId = SecurityUtils.getUserId();

		List<SysMenu> menuList = menuService.getMenuList(parentId,userId.toString());
		return new DataRet<>(menuList);
	}
	/**
	 * The body is the list of menu ids for the role. The fixed success text is returned only if
	 * authRole throws nothing.
	 */
	@PostMapping("auth/{roleId}")
	@Transactional
	public DataRet<String> authRole(@PathVariable String roleId,@RequestBody List<String> menuIds) throws Exception {
		menuService.authRole(roleId,menuIds);
		return new DataRet<>("授权成功");
	}

	@PostMapping("save")
	@Transactional
	public DataRet<String> saveMenu(@RequestBody SysMenu menu) throws Exception {
		Long userId = SecurityUtils.getUserId();
		return menuService.saveMenu(menu,userId);
	}

	/**
	 * Deletion is carried out on behalf of the user read from the security context.
	 */
	@PostMapping("delete/{id}")
	@Transactional
	public DataRet<String> delete(@RequestHeader(required = false) Long userId,@PathVariable("id") String id) throws Exception {
		Long currentUserId = SecurityUtils.getUserId();
		menuService.deleteMenu(id,currentUserId);
		return new DataRet<>("删除成功");
	}
	/**
	 * The sort value is passed to the service as unparsed text, and the success text follows only
	 * if no exception is thrown.
	 */
	@PostMapping("sort/{id}")
	@Transactional
	public DataRet<String> sort(@PathVariable("id") String id, String sort) throws Exception {

		Assert.notNull(id,"排序ID不能为空");
		menuService.sort(id,sort);
		return new DataRet<>("排序成功");
	}
}
