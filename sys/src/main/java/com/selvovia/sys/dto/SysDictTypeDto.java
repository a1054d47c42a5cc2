package com.selvovia.sys.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 字典类型
 */
@Data
public class SysDictTypeDto implements Serializable {
    /**
     * 类型
     */
    private String type;
    /**
     * 类型描述
     */
    private String description;
}
