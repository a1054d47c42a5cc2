/*
 * Exposes the REST endpoints under cms/site for listing, deleting, saving and fetching sites, each
 * passing its bound parameters straight to the site service and returning that service's result
 * wrapper. Two endpoints handle files. The ueditor endpoint builds an editor action handler from
 * the request and the injected editor config, runs it, and writes its string result as the raw
 * response body. The upload endpoint reads the multipart part named file, stores its bytes through
 * the OSS service, and returns the stored key prefixed with a fixed base URL.
 */
package com.selvovia.cms.web;

import com.selvovia.cms.model.CmsSite;
import com.selvovia.cms.service.CmsSiteService;
import com.selvovia.cms.service.OssService;
import com.selvovia.cms.service.ueditor.ActionEnter;
import com.selvovia.cms.service.ueditor.UEConfigDto;
import com.selvovia.core.dto.DataRet;
import com.selvovia.core.dto.PageRet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@RestController
@RequestMapping(value = "cms/site")
public class CmsSiteWeb {

    private static final Logger log = LoggerFactory.getLogger(CmsSiteWeb.class);

    public static final String ALIYUNCS_COM = "https://oss-bucket.example/";

    @Autowired
    public CmsSiteService siteService;

    @Autowired
    private OssService ossService;

    @Autowired
    private UEConfigDto ueConfigDto;

    //分页查询站点列表信息
    @GetMapping(value = "list")
    public PageRet<CmsSite> getSiteList(String key,
                                        Pageable pageable) {
        // Spring binds pageable from the page, size and sort request parameters. key is passed
        // through unchanged and may be null.
        return siteService.querySiteList(key, pageable);
    }

    //根据ID删除站点
    @PostMapping(value = "delete")
    public DataRet<String> delete(Long id) {
        return siteService.delete(id);
    }

    //保存站点信息
    @PostMapping(value = "save")
    public DataRet<CmsSite> saveSite(@RequestBody CmsSite cmsSite) {
        return siteService.save(cmsSite);
    }

    //根据ID获取站点详情
    @GetMapping(value = "get")
    public DataRet<CmsSite> getSiteDetail(Long id) {
        return siteService.get(id);
    }

    @RequestMapping(value = "/ueditor",produces = "application/x-javascript",method = {RequestMethod.GET, RequestMethod.POST})
    public void ueditorUpload(HttpServletRequest request, HttpServletResponse response) throws IOException {
        //设置返回内容类型
        response.setContentType("application/x-javascript");

        //获取UEditor配置根目录
        String configPath = ueConfigDto.rootPath();

        // The handler is given the whole request, the config root and the config object; the
        // string exec returns is the entire response body.
        ActionEnter actionEnter = new ActionEnter(request,configPath,ueConfigDto);

        //返回数据
        String result = actionEnter.exec();

        //百度UEditor 解决跨域支持
        response.setHeader("X-Frame-Options", "ALLOWALL");
        // Headers must be set before the writer sends any output, which is why they come after
        // exec but before writing.
        response.addHeader("Access-Control-Allow-Headers", "X_Requested_With");

        PrintWriter writer = response.getWriter();
        writer.write(result);
        writer.flush();
        writer.close();
    }

    //后台上传文件到OSS
    @PostMapping(value = "upload")
    @ResponseBody
    public DataRet<String> upload(HttpServletRequest request) throws IOException{
        // 变成多部分类型
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;

        // 获得文件
        MultipartFile multipartFile = multipartRequest.getFile("file");
        // If the request has no part named file, getFile yields null and this call throws.
        String filename = multipartFile.getOriginalFilename();
        DataRet<String> ret = new DataRet<>();

        // The whole file is read into memory as a byte array; the service returns the key it
        // stored the bytes under.
        String key = ossService.upload(filename,multipartFile.getBytes());
        // Only the body is set; the other fields of the result keep their defaults.
        ret.setBody(ALIYUNCS_COM+key);
        return ret;
    }

}
