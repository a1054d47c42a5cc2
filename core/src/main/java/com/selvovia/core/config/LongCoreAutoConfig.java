package com.selvovia.core.config;

import com.selvovia.core.exception.BaseExceptionHandler;
import com.selvovia.core.lock.LockAspect;
import com.selvovia.core.mvc.MvcCoreConfig;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
* @Description 所需核心公共包，本依赖包自动配置
*/
@Configuration
@ComponentScan(basePackageClasses =  {BaseExceptionHandler.class, MvcCoreConfig.class, LockAspect.class})
@Import({})
public class LongCoreAutoConfig {

}
