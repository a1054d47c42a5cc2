package com.selvovia.run;

import com.selvovia.core.idservice.IdService;
import com.selvovia.core.idservice.impl.IdServiceImpl;
import com.selvovia.core.orm.jpa.SqlQueryRepositoryFactoryBean;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.jdbc.JdbcRepositoriesAutoConfiguration;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * JDBC repository and servlet security auto-configuration are excluded, so no JDBC repositories
 * or default login filter are set up here; the JPA repositories, with @SqlQuery, are. Every part
 * under com.selvovia is reached; another
 * @SpringBootApplication found there (the one in sys) is left out of the scan.
 */
@SpringBootApplication(exclude = {JdbcRepositoriesAutoConfiguration.class, SecurityAutoConfiguration.class})
@ComponentScan(basePackages = "com.selvovia", excludeFilters = @ComponentScan.Filter(SpringBootApplication.class))
@EntityScan("com.selvovia")
@EnableJpaRepositories(basePackages = "com.selvovia", repositoryFactoryBeanClass = SqlQueryRepositoryFactoryBean.class)
public class SysApplication {

    @Bean
    public IdService idService() {
        // Every generated id uses the fixed argument 0L.
        return new IdServiceImpl(0L);
    }

    @Bean
    public BCryptPasswordEncoder passwordEncoder() {
        // Strength 10; hashes made at another strength, such as the first admin row's 4, still match.
        return new BCryptPasswordEncoder(10);
    }

    public static void main(String[] args) {
        SpringApplication.run(SysApplication.class, args);
    }

}
