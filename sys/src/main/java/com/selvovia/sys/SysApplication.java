/*
 * Spring Boot entry point for the management system service. It turns off Boot's
 * auto-configuration for Spring Data JDBC repositories and for servlet security, so neither is set
 * up unless configured elsewhere. It registers an IdService and a BCrypt password encoder as beans
 * for the rest of the context.
 */
package com.selvovia.sys;

import com.selvovia.core.idservice.IdService;
import com.selvovia.core.idservice.impl.IdServiceImpl;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.jdbc.JdbcRepositoriesAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * @title 管理系统服务端
 */
@SpringBootApplication(exclude = { JdbcRepositoriesAutoConfiguration.class, SecurityAutoConfiguration.class })
public class SysApplication {
	// There is one IdService bean for the whole context. The constructor argument is a fixed
	// constant, so every process started from this class passes the same value.
	@Bean
	public IdService idService() {
		return new IdServiceImpl(0L);
	}

	/**
	 * Bcrypt加密，强加密，非常慢
	 */
	@Bean
	public BCryptPasswordEncoder passwordEncoder() {
		// 数字代表加解密运算量，数字越大越慢
		return new BCryptPasswordEncoder(10);
	}

	// Starting from this class makes component scanning begin at com.selvovia.sys, which takes in
	// the dao and config subpackages.
	public static void main(String[] args) {
		SpringApplication.run(SysApplication.class, args);
	}
}
