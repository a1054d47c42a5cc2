package com.selvovia.cms.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 首页模块
 */
@Entity
@Table(name = "app_index")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "首页模块")
public class AppIndex implements Serializable {
    /**
     * 编号
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty(notes = "编号")
    @Column(name = "id")
    private Long id;

    /**
     * 父级编号
     */
    @ApiModelProperty(notes = "父级编号")
    @Column(name = "parent_id")
    private Long parentId;

    /**
     * 名称
     */
    @ApiModelProperty(notes = "名称")
    @Column(name = "name")
    private String name;

    /**
     * 排序
     */
    @ApiModelProperty(notes = "排序")
    @Column(name = "order_num")
    private Integer orderNum;

    /**
     * 高度
     */
    @ApiModelProperty(notes = "高度")
    @Column(name = "height")
    private String height;

    /**
     * 创建者
     */
    @ApiModelProperty(notes = "创建者")
    @Column(name = "create_by")
    private Long createBy;

    /**
     * 创建时间
     */
    @ApiModelProperty(notes = "创建时间")
    @Column(name = "gmt_create")
    private Date gmtCreate;

    /**
     * 更新者
     */
    @ApiModelProperty(notes = "更新者")
    @Column(name = "update_by")
    private Long updateBy;

    /**
     * 更新时间
     */
    @ApiModelProperty(notes = "更新时间")
    @Column(name = "gmt_modified")
    private Date gmtModified;
}
