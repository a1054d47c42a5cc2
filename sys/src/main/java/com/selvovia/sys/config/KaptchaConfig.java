/*
 * Registers the image captcha producer as a Spring bean: a DefaultKaptcha given an empty
 * Properties, so every setting keeps the library default.
 */
package com.selvovia.sys.config;

import com.google.code.kaptcha.Producer;
import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.google.code.kaptcha.util.Config;

import java.util.Properties;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 图片验证码
 */
@Configuration
public class KaptchaConfig {

    @Bean
    public Producer producer() {
        DefaultKaptcha kaptcha = new DefaultKaptcha();
        kaptcha.setConfig(new Config(new Properties()));
        return kaptcha;
    }
}
