/*
 * Exposes dictionary and area lookups under "dict", passing each request straight to DictService
 * or AreaService. List results are wrapped in a new DataRet, while paged results and save replies
 * come back as the service builds them. Saving is the only handler here that reads the signed-in
 * user, whose id is handed on as a string.
 */
package com.selvovia.sys.web;

import com.selvovia.core.dto.DataRet;
import com.selvovia.core.dto.PageRet;
import com.selvovia.core.util.SecurityUtils;
import com.selvovia.sys.dto.SysDictTypeDto;
import com.selvovia.sys.model.SysArea;
import com.selvovia.sys.model.SysDict;
import com.selvovia.sys.model.SysMdict;
import com.selvovia.sys.service.AreaService;
import com.selvovia.sys.service.DictService;

import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("dict")
public class DictWeb {
	@Autowired
	private DictService dictService;
	@Autowired
	private AreaService areaService;

	/**
	 * The key defaults to the empty string when the parameter is absent, so the service gets ""
	 * rather than null. Paging is built from the request's page, size and sort parameters.
	 */
	@GetMapping("type")
	public PageRet<SysDictTypeDto> getTypeList(@RequestParam(defaultValue = "") String key, Pageable pageable){

		return dictService.getTypeList(key,pageable);
	}
	@GetMapping("list")
	public DataRet<List<SysDict>> getParaList( String type,String delFlag) {

		return new DataRet<>(dictService.getParaList(type, delFlag));
	}
	@GetMapping("page")
	public PageRet<SysDict> getParaPage( String type, Pageable pageable) {
		return dictService.getPageList(type,pageable);
	}


	/**
	 * The status arrives as a request parameter next to the JSON body, and the service's DataRet
	 * is returned unchanged.
	 */
	@PostMapping("save")
	public DataRet<String> saveList(@RequestBody SysDict sysDict, String status) {
		Long userId = SecurityUtils.getUserId();

		return dictService.save(userId.toString(),sysDict,status);
	}

	@GetMapping("area")
	public DataRet<List<SysArea>> getAreaList(String code) {

		return new DataRet<>(areaService.getAreaList(code));
	}
	/**
	 * Picks the loader by length alone. "110101" has six characters and goes to initTownJsoup,
	 * while null, "" or any other length runs initAreaJsoup with null, so the given code is not
	 * passed on.
	 */
	@GetMapping("area/init")
	public DataRet<String> getInitArea(String code) throws IOException {
		if(code != null && code.length() ==6)
			return new DataRet<>(areaService.initTownJsoup(code));
		else
			return new DataRet<>(areaService.initAreaJsoup(null));
	}

	@GetMapping("mdict")
	public DataRet<List<SysMdict>> mdict(String tableName) {
		return new DataRet<>(dictService.getMdictList(tableName));
	}


}
