/*
 * Handles captcha images, login, and the signed-in user's profile, menus, listing, password and
 * account changes under "user". The captcha handler stores its text in the HTTP session under a
 * key built from the caller's random string. Login authenticates, changes the session id and
 * returns the new id as the token, which ties later requests to that session. Because this is a
 * plain Controller, only methods marked ResponseBody write their return value as the body, and the
 * captcha handler writes its image straight to the response.
 */
package com.selvovia.sys.web;

import com.alibaba.fastjson.JSON;
import com.google.code.kaptcha.Constants;
import com.google.code.kaptcha.Producer;
import com.selvovia.core.dto.DataRet;
import com.selvovia.core.dto.PageRet;
import com.selvovia.core.dto.SecurityUser;
import com.selvovia.core.exception.BaseException;
import com.selvovia.core.util.SecurityUtils;
import com.selvovia.sys.dto.UserInfo;
import com.selvovia.sys.model.SysMenu;
import com.selvovia.sys.model.SysUser;
import com.selvovia.sys.service.RoleService;
import com.selvovia.sys.service.UserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("user")
@Api("用户管理")
public class UserWeb {
	/**
	 * Only the login handler writes to this log.
	 */
	private final static Logger log = LoggerFactory.getLogger(UserWeb.class);
	@Autowired
	private Producer producer;
	@Autowired
	private UserService userService;
	@Autowired
	private RoleService roleService;

	@GetMapping("/code/{randomStr}")
	public void createCode(@PathVariable String randomStr, HttpServletResponse response, HttpSession session) throws Exception{
		// This is Spring's Assert, which throws IllegalArgumentException, not the project Assert
		// used in delete.
		Assert.notNull(randomStr,"机器码不能为空");
		//生成验证码，按机器码存入 session 以备校验
		String text = producer.createText();
		// The key is KAPTCHA_SESSION_KEY plus ":" plus randomStr, so one session can hold a
		// separate code for each random string. Fetching again with the same string overwrites the
		// earlier code.
		session.setAttribute(Constants.KAPTCHA_SESSION_KEY + ":" + randomStr, text);
		BufferedImage image = producer.createImage(text);

		//生成图片验证码
		response.addHeader("Cache-Control", "no-store, no-cache");
		// The no-store, no-cache header makes the browser fetch a fresh image each time. The
		// image/jpeg type matches the "jpg" format that ImageIO writes below.
		response.setContentType("image/jpeg");
		OutputStream out = response.getOutputStream();

		ImageIO.write(image, "jpg", out);
	}
	@ResponseBody
	@PostMapping("login")
	@ApiOperation(value="用户登录",notes="登录用户名密码不能为空")
	public DataRet<SecurityUser> login(@RequestBody SecurityUser securityUser,HttpSession session,HttpServletRequest request) {
		try {

			log.info("=====fetch user token:[{}]",securityUser.getUsername());

			UsernamePasswordAuthenticationToken authRequest = new UsernamePasswordAuthenticationToken(securityUser.getUsername(), securityUser.getPassword());

			Authentication authentication = userService.authenticate(authRequest);
			// The context is filled in before it is stored, so the copy saved in the session
			// already holds the authenticated user.
			SecurityContextHolder.getContext().setAuthentication(authentication);
			//登录后换新的 session id，登录前的 id 不能再用
			request.changeSessionId();
			// SPRING_SECURITY_CONTEXT is the session key that Spring Security's session-based
			// context repository reads, so later requests on this session pick up the login.
			session.setAttribute("SPRING_SECURITY_CONTEXT", SecurityContextHolder.getContext());
			SecurityUser user = (SecurityUser) authentication.getPrincipal();
			DataRet<SecurityUser> dataRet = new DataRet<>(user);

			// This is read after changeSessionId, so the token is the new session id.
			dataRet.setToken(session.getId());
			log.info("=====login user:[{}]",authentication.getName());

			return dataRet;
		} catch (AuthenticationException | BaseException ex) {

			// Both kinds of failure are rethrown as a BaseException with code "901001" and the
			// original message, so the client sees a single login error code.
			throw new BaseException("901001",ex.getMessage());
		}
	}

	@ResponseBody
	@GetMapping("info")
	public DataRet<UserInfo> getUser() {
		String userId = SecurityUtils.getUserId().toString();
		return new DataRet<>(userService.getUserInfo(userId));
	}

	@ResponseBody
	@GetMapping("menu")
	public DataRet<List<SysMenu>> getUserMenu() {
		Long userId = SecurityUtils.getUserId();
		// Passes "0" as the parent id, the same value the menu controller's current handler uses
		// by default.
		return new DataRet<>(userService.getUserMenu(userId.toString(),"0"));
	}

	@ResponseBody
	@GetMapping("list")
	public PageRet<SysUser> getUserList(@RequestParam(defaultValue = "") String key,String officeId,Pageable pageable) {
		Long userId = SecurityUtils.getUserId();
		return userService.getUserList(userId.toString(),key,officeId,pageable);
	}

	@ResponseBody
	@PostMapping("chgPwd")
	public DataRet<String> changePwd(String old,String now) {

		String userId = SecurityUtils.getUserId().toString();
		return userService.changePwd(userId,old,now);
	}

	@ResponseBody
	@PostMapping("update")
	public DataRet<String> updateUser(@RequestBody SysUser sysUser) {

		Long userId = SecurityUtils.getUserId();
		return new DataRet<>(userService.update(userId,sysUser));
	}

	@ResponseBody
	@PostMapping("delete/{id}")
	@Transactional
	public DataRet<String> delete(@PathVariable("id") String id) throws Exception {
		// The name is fully qualified because Spring's Assert is already imported under the same
		// simple name.
		com.selvovia.core.util.Assert.notNull(id,"用户id不能为空");
		Long userId = SecurityUtils.getUserId();
		return userService.delete(id,userId);
	}


}
