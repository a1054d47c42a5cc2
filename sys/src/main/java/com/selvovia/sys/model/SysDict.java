package com.selvovia.sys.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 字典
 */
@Entity
@Table(name = "sys_dict")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "字典")
public class SysDict implements Serializable {
    /**
     * 编号
     */
    @Id
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private Long id;

    /**
     * 类型
     */
    @ApiModelProperty(notes = "类型")
    @Column(name = "type")
    private String type;

    /**
     * 数据值
     */
    @ApiModelProperty(notes = "数据值")
    @Column(name = "value")
    private String value;

    /**
     * 标签名
     */
    @ApiModelProperty(notes = "标签名")
    @Column(name = "label")
    private String label;

    /**
     * 类型描述
     */
    @ApiModelProperty(notes = "类型描述")
    @Column(name = "description")
    private String description;

    /**
     * 排序
     */
    @ApiModelProperty(notes = "排序")
    @Column(name = "sort")
    private Integer sort;

    /**
     * 父级编号
     */
    @ApiModelProperty(notes = "父级编号")
    @Column(name = "parent_id")
    private String parentId;

    /**
     * 创建者
     */
    @ApiModelProperty(notes = "创建者")
    @Column(name = "create_by")
    private String createBy;

    /**
     * 创建时间
     */
    @ApiModelProperty(notes = "创建时间")
    @Column(name = "create_date")
    private Date createDate;

    /**
     * 更新者
     */
    @ApiModelProperty(notes = "更新者")
    @Column(name = "update_by")
    private String updateBy;

    /**
     * 更新时间
     */
    @ApiModelProperty(notes = "更新时间")
    @Column(name = "update_date")
    private Date updateDate;

    /**
     * 删除标记（0：正常；1：删除）
     */
    @ApiModelProperty(notes = "删除标记（0：正常；1：删除）")
    @Column(name = "del_flag")
    private String delFlag;
}
