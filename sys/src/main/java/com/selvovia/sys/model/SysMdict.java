package com.selvovia.sys.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 多级字典
 */
@Entity
@Table(name = "sys_mdict")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "多级字典")
public class SysMdict implements Serializable {
    /**
     * 编号
     */
    @Id
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private Long id;

    /**
     * 表名
     */
    @ApiModelProperty(notes = "表名")
    @Column(name = "table_name")
    private String tableName;

    /**
     * 名称
     */
    @ApiModelProperty(notes = "名称")
    @Column(name = "name")
    private String name;
}
