/*
 * Uploads image bytes to an OSS bucket and returns the object key. Endpoint, credentials and
 * bucket come from properties with defaults. The client is built once in afterPropertiesSet, so
 * upload works only after Spring has initialized the bean. The allowed file types come from the
 * ueditor settings held by UEConfigDto.
 */
package com.selvovia.cms.service;

import com.aliyun.oss.OSSClient;
import com.selvovia.cms.service.ueditor.UEConfigDto;
import com.selvovia.core.util.Assert;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class OssService implements InitializingBean {

    // Endpoint以杭州为例，其它Region请按实际情况填写。
    @Value("${oss.endpoint:http://oss-cn-hangzhou.aliyuncs.com}")
    private String endpoint;
    // 阿里云主账号AccessKey拥有所有API的访问权限，风险很高。强烈建议您创建并使用RAM账号进行API访问或日常运维，请登录 https://ram.console.aliyun.com 创建RAM账号。
    @Value("${oss.access-key-id:YOUR_ACCESS_KEY_ID}")
    private String accessKeyId;
    @Value("${oss.access-key-secret:YOUR_ACCESS_KEY_SECRET}")
    private String accessKeySecret;
    @Value("${oss.bucket-name:bs-news}")
    private String bucketName;

    /**
     * Shared by all uploads and set once in afterPropertiesSet.
     */
    private OSSClient ossClient;

    @Autowired
    private UEConfigDto ueConfigDto;

    @Override
    public void afterPropertiesSet() throws Exception {
        // The client is built once the settings above are injected.
        ossClient = new OSSClient(endpoint, accessKeyId, accessKeySecret);
    }


    /**
     * DateTimeFormatter is immutable and thread-safe, so one instance serves concurrent uploads;
     * it yields the year-and-month folder name.
     */
    DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyyMM");


    public String upload(String fileName, byte[] bytes) {
        String dir = df.format(LocalDate.now());
        // Only the image types of ueditor.image-allow-files are taken. Keys follow
        // images/yyyyMM/<random name>.<extension>, so no upload writes over another.
        String extension = StringUtils.getFilenameExtension(fileName);
        Assert.isTrue(ueConfigDto.allowsImage(extension), "不允许的文件类型");
        // Dashes are removed from the random UUID, leaving 32 hex characters as the file name.
        String key = "images/" + dir + "/" + UUID.randomUUID().toString().replace("-", "") + "." + extension;
        ossClient.putObject(bucketName, key, new ByteArrayInputStream(bytes));
        // The caller gets the object key within the bucket, not a URL.
        return key;
    }
}
