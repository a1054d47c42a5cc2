/*
 * Registers the security-context filter as a plain servlet filter.
 */
package com.selvovia.core.mvc;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.web.context.SecurityContextPersistenceFilter;

/**
 * 核心web配置
 */
@Configuration
public class MvcCoreConfig {

    /**
     * 每个请求从 session 的 SPRING_SECURITY_CONTEXT 取回登录信息
     */
    @Bean
    public FilterRegistrationBean<SecurityContextPersistenceFilter> securityContextFilter() {
        // A registration without URL patterns maps the filter to every request path.
        return new FilterRegistrationBean<>(new SecurityContextPersistenceFilter());
    }
}
