/*
 * Serves uploaded images at /upload/image/{sectionCode}/{fileName}. The section code selects a
 * directory under the general upload root, and separators are adjusted to the host OS. The joined
 * path must pass isWithin before FileUtils loads it, and responses are marked cacheable by clients
 * for a year.
 */
package com.spring.eco.domain.common.controller.util;

import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.utils.file.FileUploadSection;
import com.spring.eco.global.utils.file.FileUtils;
import com.spring.eco.global.utils.spring.EnvironmentUtil;

import java.net.MalformedURLException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.http.CacheControl;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequiredArgsConstructor
public class ImageViewController {

    private static final Logger log = LoggerFactory.getLogger(ImageViewController.class);

    private final EnvironmentUtil env;

    @ResponseBody
    @GetMapping("/upload/image/{sectionCode}/{fileName:.+}")
    public Resource viewImage(
            HttpServletResponse response, @PathVariable String sectionCode,
            @PathVariable String fileName
    ) throws MalformedURLException {

        // 365 days is 31,536,000 seconds, so the header written below reads max-age=31536000.
        long cacheTime = TimeUnit.DAYS.toSeconds(365);
        CacheControl cacheControl = CacheControl.maxAge(cacheTime, TimeUnit.SECONDS);
        response.setHeader("Cache-Control", cacheControl.getHeaderValue());

        String rootUploadPath = env.getFileUploadRootDir();
        FileUploadSection fileSection = FileUploadSection.getSection(sectionCode);
        if (fileSection == null) { throw new Custom404Exception("존재하지 않는 파일입니다. [sectionCode: " + sectionCode + "]"); }
            String dirPath = fileSection.getDirPath();
            String uploadPath = rootUploadPath + dirPath;

        String os = System.getProperty("os.name").toLowerCase();

        // Same separator rule as the attachment viewers: backslashes on Windows, forward slashes
        // elsewhere, so isWithin parses both paths in one consistent form.
        if (os.contains("win")) {
            uploadPath = uploadPath.replace("/", "\\");
        } else {
            uploadPath = uploadPath.replace("\\", "/");
        }

        String filePath = uploadPath + fileName;

        if (!isWithin(uploadPath, filePath)) { throw new Custom404Exception("존재하지 않는 파일입니다. [fileName: " + fileName + "]"); }

        return FileUtils.getResource(filePath);
    }

    /**
     * Resolves both paths to absolute form so .. segments are removed, then requires the target to
     * lie strictly under the base; equal paths and unparseable strings both return false.
     */
    private static boolean isWithin(String baseDir, String filePath) {
        try {
            Path base = Paths.get(baseDir).toAbsolutePath().normalize();
            Path target = Paths.get(filePath).toAbsolutePath().normalize();
            return target.startsWith(base) && !target.equals(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }
}
