/*
 * Holds the editor settings bound from ueditor.* properties; the same object is serialized as the
 * answer to the config action, so field names become the editor's setting keys.
 */
package com.selvovia.cms.service.ueditor;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import lombok.Data;

/**
 * 富文本编辑器配置，取自设置 ueditor.*
 */
@Data
@Component
@ConfigurationProperties(prefix = "ueditor")
public class UEConfigDto {
    /**
     * 上传文件保存的根目录
     */
    @JsonIgnore
    private String rootPath;
    /**
     * 上传图片的action名称
     */
    private String imageActionName = "uploadimage";
    /**
     * 提交的图片表单名称
     */
    private String imageFieldName = "upfile";
    /**
     * 上传大小限制，单位B
     */
    private Long imageMaxSize = 2048000L;
    /**
     * 上传图片格式
     */
    private List<String> imageAllowFiles;
    /**
     * 图片访问路径前缀
     */
    private String imageUrlPrefix = "";

    public String rootPath() {
        return rootPath;
    }

    /**
     * 扩展名在上传图片格式之内
     */
    public boolean allowsImage(String extension) {
        // Compares case-insensitively against entries written with a leading dot: PNG becomes
        // .png. A file without an extension is refused; imageAllowFiles must be set or this call
        // fails.
        return extension != null && imageAllowFiles.contains("." + extension.toLowerCase());
    }
}
