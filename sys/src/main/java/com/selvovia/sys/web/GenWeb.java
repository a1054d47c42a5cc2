/*
 * Maps the "gen" path and injects GenService but declares no request handlers.
 */
package com.selvovia.sys.web;

import com.selvovia.sys.service.GenService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("gen")
public class GenWeb {
	@Autowired
	private GenService genService;


}
