/*
 * Serves the rich-text editor's backend requests: exec reads the action parameter and answers with
 * the editor settings, the result of saving an uploaded image, or an error state, always as JSON.
 * Upload results and errors are maps from state whose state entry is SUCCESS or a message.
 * Request, upload root and settings are fixed per instance.
 */
package com.selvovia.cms.service.ueditor;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 富文本编辑器后台：按 action 返回配置或保存上传的图片
 */
public class ActionEnter {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServletRequest request;
    private final String rootPath;
    private final UEConfigDto config;

    public ActionEnter(HttpServletRequest request, String rootPath, UEConfigDto config) {
        this.request = request;
        this.rootPath = rootPath;
        this.config = config;
    }

    public String exec() throws IOException {
        String action = request.getParameter("action");
        Object result;
        // The literal action config returns the whole settings object; any other action must equal
        // the configured image action name, so a missing action falls to the invalid branch.
        if ("config".equals(action)) {
            result = config;
        } else if (config.getImageActionName().equals(action)) {
            result = uploadImage();
        } else {
            result = state("无效的Action");
        }
        String json = MAPPER.writeValueAsString(result);
        String callback = request.getParameter("callback");
        // With a callback parameter the JSON is wrapped as a script call, e.g. cb({...});
        // otherwise plain JSON is returned.
        return callback == null ? json : callback + "(" + json + ");";
    }

    private Map<String, String> uploadImage() throws IOException {
        MultipartFile file = request instanceof MultipartHttpServletRequest
                ? ((MultipartHttpServletRequest) request).getFile(config.getImageFieldName()) : null;
        if (file == null || file.isEmpty()) {
            return state("未找到上传数据");
        }
        String original = file.getOriginalFilename();
        String extension = StringUtils.getFilenameExtension(original);
        if (!config.allowsImage(extension)) {
            return state("不允许的文件类型");
        }
        // Files go under a per-day folder with a random 32-hex-character name that keeps the
        // checked extension, e.g. image/yyyyMMdd/<32 hex>.png.
        String path = "image/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "") + (extension == null ? "" : "." + extension);
        File target = new File(rootPath, path).getAbsoluteFile();
        // Creates the day folder on first use so transferTo can write the file.
        target.getParentFile().mkdirs();
        file.transferTo(target);

        Map<String, String> result = state("SUCCESS");
        result.put("url", "/" + path);
        result.put("title", target.getName());
        result.put("original", original);
        return result;
    }

    private static Map<String, String> state(String state) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("state", state);
        return result;
    }
}
