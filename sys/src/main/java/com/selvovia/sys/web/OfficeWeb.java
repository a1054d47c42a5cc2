/*
 * Handles the office tree, the flat list, save and delete under "office". Every handler reads the
 * signed-in user's id from SecurityUtils and passes it with the request data to OfficeService.
 * Save and delete answer with fixed messages once the service returns without throwing.
 */
package com.selvovia.sys.web;

import com.selvovia.core.dto.DataRet;
import com.selvovia.core.util.SecurityUtils;
import com.selvovia.sys.model.SysOffice;
import com.selvovia.sys.service.OfficeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("office")
public class OfficeWeb {
	@Autowired
	private OfficeService officeService;

	/**
	 * parentId is optional, and when it is absent the service receives null.
	 */
	@GetMapping("tree")
	public DataRet<List<SysOffice>> getOfficeTree(String parentId) {
		Long userId = SecurityUtils.getUserId();

		return new DataRet<>(officeService.getOfficeTree(userId.toString(), parentId));
	}

	@GetMapping("list")
	public DataRet<List<SysOffice>> getOfficeList() throws Exception {
		Long userId = SecurityUtils.getUserId();

		return new DataRet<>(officeService.getOfficeList(userId.toString()));
	}

	/**
	 * Unlike the two reads, save and delete hand the user id on as a Long rather than a string.
	 */
	@PostMapping("save")
	public DataRet<String> saveOffice(@RequestBody SysOffice office) throws Exception {
		Long userId = SecurityUtils.getUserId();
		officeService.save(office,userId);
		return new DataRet<>("保存成功");
	}

	@PostMapping("delete/{id}")
	public DataRet<String> delete(@PathVariable("id") String id) throws Exception {
		Long userId = SecurityUtils.getUserId();
		officeService.delete(id,userId);
		return new DataRet<>("删除成功");
	}
}
