/*
 * Declares a Spring service bean whose afterPropertiesSet initialization hook does nothing.
 */
package com.selvovia.sys.service;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Service;

@Service
public class GenService implements InitializingBean {



    @Override
    public void afterPropertiesSet() throws Exception {
    }

}
