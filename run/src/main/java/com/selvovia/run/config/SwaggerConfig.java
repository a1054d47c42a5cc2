/*
 * Publishes a Swagger 2 description of the web API through springfox: the ApiInfo field is built
 * when the config is created and handed to the Docket bean, which picks the handlers to document.
 */
package com.selvovia.run.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
public class SwaggerConfig {

    /**
     * The title, description, contact and version shown at the top of the generated document all
     * come from here.
     */
    ApiInfo apiInfo = new ApiInfoBuilder()
            .title("样例平台 APIs")
            .description("description goes here ")
            .contact(new Contact("Sample Author", "http://docs.example", "contact@docs.example"))
            .version("1.0-SNAPSHOT")
            .build();

    /**
     * The group name labels this Docket in the group list of the Swagger UI.
     */
    @Bean
    public Docket quotaApi() {
        // Documents every handler under com.selvovia on any path; a narrower package or path
        // selector hides endpoints from this group.
        return new Docket(DocumentationType.SWAGGER_2).apiInfo(apiInfo)
                .groupName("竞猜-后台管理")
                .select()
                .apis(RequestHandlerSelectors.basePackage("com.selvovia"))
                .paths(PathSelectors.any())
                .build();
    }
}
