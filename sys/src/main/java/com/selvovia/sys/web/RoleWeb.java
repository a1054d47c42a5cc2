/*
 * Lists, saves and deletes roles and assigns roles to users under "role", delegating each call to
 * RoleService. The list, save and delete handlers add the signed-in user's id from SecurityUtils.
 * Save and delete return the service's own DataRet.
 */
package com.selvovia.sys.web;

import com.selvovia.core.dto.DataRet;
import com.selvovia.core.dto.PageRet;
import com.selvovia.core.util.Assert;
import com.selvovia.core.util.SecurityUtils;
import com.selvovia.sys.model.SysRole;
import com.selvovia.sys.service.RoleService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("role")
public class RoleWeb {
	@Autowired

	private RoleService roleService;


	/**
	 * Although the mapping is POST, the filters come from request parameters. The key defaults to
	 * "", and when the request names no page the pageable starts at page 1.
	 */
	@PostMapping("list")
	public PageRet<SysRole> getList(String roleType,String officeId,@RequestParam(defaultValue = "") String key,
									@PageableDefault(page = 1) Pageable pageable) {
		String userId = SecurityUtils.getUserId().toString();
		return roleService.getList(userId,roleType,officeId,key,pageable);
	}
	@PostMapping("save")
	public DataRet<String> saveRole(@RequestBody SysRole role) throws Exception {
		Long userId = SecurityUtils.getUserId();

		return roleService.save(role,userId);
	}

	@PostMapping("delete/{id}")
	@Transactional
	public DataRet<String> delete(@PathVariable("id") String id) throws Exception {
		Long userId = SecurityUtils.getUserId();
		return roleService.delete(id,userId);
	}

	/**
	 * The path userId names the user receiving the roles, not the caller. The body lists the role
	 * ids, and the reply carries the roles the service returns.
	 */
	@PostMapping("user/{userId}")
	public DataRet<List<SysRole>> authUser(@PathVariable("userId") String userId, @RequestBody List<String> roleIds) {

		Assert.notNull(userId,"用户ID不能为空");
		return new DataRet<>(roleService.authUser(userId, roleIds));
	}
}
