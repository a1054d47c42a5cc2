/*
 * Serializable class with no fields and no JPA entity mapping.
 */
package com.selvovia.cms.model;

import io.swagger.annotations.Api;

import java.io.Serializable;

import lombok.Data;

@Data
@Api(value = "CmsTemplate", description = "CmsTemplate")
public class CmsTemplate implements Serializable {

}
