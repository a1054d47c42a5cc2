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
 * 操作日志
 */
@Entity
@Table(name = "sys_log")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "操作日志")
public class SysLog implements Serializable {
    /**
     * 编号
     */
    @Id
    @ApiModelProperty(notes = "编号")
    @Column(name = "id", length = 64, nullable = false)
    private String id;

    /**
     * 日志类型
     */
    @ApiModelProperty(notes = "日志类型")
    @Column(name = "log_type", length = 50, nullable = false)
    private String logType;
    /**
     * 日志标题
     */
    @ApiModelProperty(notes = "日志标题")
    @Column(name = "log_title", length = 500, nullable = false)
    private String logTitle;

    /**
     * 创建者
     */
    @ApiModelProperty(notes = "创建者")
    @Column(name = "create_by", length = 64, nullable = false)
    private String createBy;

    /**
     * 用户名称
     */
    @ApiModelProperty(notes = "用户名称")
    @Column(name = "create_by_name", length = 100, nullable = false)
    private String createByName;

    /**
     * 创建时间
     */
    @ApiModelProperty(notes = "创建时间")
    @Column(name = "create_date", length = 19, nullable = false)
    private Date createDate;

    /**
     * 请求URI
     */
    @ApiModelProperty(notes = "请求URI")
    @Column(name = "request_uri", length = 500, nullable = true)
    private String requestUri;
    /**
     * 操作方式
     */
    @ApiModelProperty(notes = "操作方式")
    @Column(name = "request_method", length = 10, nullable = true)
    private String requestMethod;
    /**
     * 操作提交的数据
     */
    @ApiModelProperty(notes = "操作提交的数据")
    @Column(name = "request_params", length = 2147483647, nullable = true)
    private String requestParams;

    /**
     * 新旧数据比较结果
     */
    @ApiModelProperty(notes = "新旧数据比较结果")
    @Column(name = "diff_modify_data", length = 65535, nullable = true)
    private String diffModifyData;

    /**
     * 业务主键
     */
    @ApiModelProperty(notes = "业务主键")
    @Column(name = "biz_key", length = 64, nullable = true)
    private String bizKey;
    /**
     * 业务类型
     */
    @ApiModelProperty(notes = "业务类型")
    @Column(name = "biz_type", length = 64, nullable = true)
    private String bizType;
    /**
     * 操作IP地址
     */
    @ApiModelProperty(notes = "操作IP地址")
    @Column(name = "remote_addr", length = 255, nullable = false)
    private String remoteAddr;

    /**
     * 请求服务器地址
     */
    @ApiModelProperty(notes = "请求服务器地址")
    @Column(name = "server_addr", length = 255, nullable = false)
    private String serverAddr;

    /**
     * 是否异常
     */
    @ApiModelProperty(notes = "是否异常")
    @Column(name = "is_exception", length = 1, nullable = true)
    private String isException;

    /**
     * 异常信息
     */
    @ApiModelProperty(notes = "异常信息")
    @Column(name = "exception_info", length = 65535, nullable = true)
    private String exceptionInfo;

    /**
     * 用户代理
     */
    @ApiModelProperty(notes = "用户代理")
    @Column(name = "user_agent", length = 500, nullable = true)
    private String userAgent;

    /**
     * 设备名称/操作系统
     */
    @ApiModelProperty(notes = "设备名称/操作系统")
    @Column(name = "device_name", length = 100, nullable = true)
    private String deviceName;

    /**
     * 浏览器名称
     */
    @ApiModelProperty(notes = "浏览器名称")
    @Column(name = "browser_name", length = 100, nullable = true)
    private String browserName;

    /**
     * 用户地理位置
     */
    @ApiModelProperty(notes = "用户地理位置")
    @Column(name = "gps", length = 255, nullable = true)
    private String gps;

}
