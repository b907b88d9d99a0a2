/*
 * Serves stored attachment files from the attachment upload root. Each endpoint maps one or two
 * section codes to directory fragments via FileUploadSection and joins them to the root. It then
 * adjusts separators to the host OS, appends the requested name and checks with isWithin that the
 * result stays inside that directory before FileUtils loads it. Two endpoints return the Resource
 * inline, while the download endpoint adds Content-Type and an attachment Content-Disposition. An
 * unknown section code, a name escaping the directory or, for downloads, a missing file ends in
 * Custom404Exception.
 */
package com.spring.eco.domain.common.controller.util;

import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.utils.file.FileUploadSection;
import com.spring.eco.global.utils.file.FileUtils;
import com.spring.eco.global.utils.spring.EnvironmentUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequiredArgsConstructor
public class DbImageViewController {

    private static final Logger log = LoggerFactory.getLogger(DbImageViewController.class);

    /**
     * Supplies the attachment upload root directory that every endpoint here starts from.
     */
    private final EnvironmentUtil env;

    @ResponseBody
    @GetMapping("/attachfile/{sectionCode1}/{sectionCode2}/{fileName:.+}")
    public Resource viewDbImages(
            @PathVariable String sectionCode1,
            @PathVariable String sectionCode2,
            @PathVariable String fileName
    ) throws MalformedURLException {

        String rootUploadPath = env.getAttachfileFileUploadRootDir();
        FileUploadSection fileSection1 = FileUploadSection.getSection(sectionCode1);
        if (fileSection1 == null) { throw new Custom404Exception("존재하지 않는 파일입니다. [sectionCode: " + sectionCode1 + "]"); }
        FileUploadSection fileSection2 = FileUploadSection.getSection(sectionCode2);
        if (fileSection2 == null) { throw new Custom404Exception("존재하지 않는 파일입니다. [sectionCode: " + sectionCode2 + "]"); }
        String dirPath1 = fileSection1.getDirPath();
        String dirPath2 = fileSection2.getDirPath();
        // Plain concatenation adds no separator, so the root and each section fragment must carry
        // their own trailing separators for the pieces to form a path.
        String uploadPath = rootUploadPath + dirPath1 + dirPath2;

        log.info("uploadPath: {}", uploadPath);

        String os = System.getProperty("os.name").toLowerCase();

        // On Windows every slash becomes a backslash, elsewhere every backslash becomes a slash,
        // so a mixed configured value such as C:/up\img/ yields one consistent separator on either
        // system.
        if (os.contains("win")) {
            uploadPath = uploadPath.replace("/", "\\");
        } else {
            uploadPath = uploadPath.replace("\\", "/");
        }
        String filePath = uploadPath + fileName;

        log.info("filePath: {}", filePath);

        // Rejects names that resolve outside uploadPath: with uploadPath /data/att/img/ and
        // fileName ../x.txt the target normalises to /data/att/x.txt, which does not start with
        // the base, so a 404 is thrown.
        if (!isWithin(uploadPath, filePath)) { throw new Custom404Exception("File not found: " + fileName); }

        return FileUtils.getResource(filePath);

    }


    @ResponseBody
    @GetMapping("/attachfile/{sectionCode}/{fileName:.+}")
    public Resource viewDbImage(
            @PathVariable String sectionCode,
            @PathVariable String fileName
    ) throws MalformedURLException {

        String rootUploadPath = env.getAttachfileFileUploadRootDir();
        FileUploadSection fileSection = FileUploadSection.getSection(sectionCode);
        if (fileSection == null) { throw new Custom404Exception("존재하지 않는 파일입니다. [sectionCode: " + sectionCode + "]"); }
        String dirPath1 = fileSection.getDirPath();
        String uploadPath = rootUploadPath + dirPath1;

        String os = System.getProperty("os.name").toLowerCase();

        if (os.contains("win")) {
            uploadPath = uploadPath.replace("/", "\\");
        } else {
            uploadPath = uploadPath.replace("\\", "/");
        }

        String filePath = uploadPath + fileName;
        log.info("filePath: {}", filePath);

        if (!isWithin(uploadPath, filePath)) { throw new Custom404Exception("File not found: " + fileName); }

        return FileUtils.getResource(filePath);

    }

    /**
     * A request such as /attachfile/download/a/b.pdf also fits the three-variable mapping above,
     * but Spring prefers this one because it has fewer URI variables.
     */
    @ResponseBody
    @GetMapping("/attachfile/download/{sectionCode}/{fileName:.+}")
    public ResponseEntity<Resource> downDbFile(
            @PathVariable String sectionCode,
            @PathVariable String fileName
    ) throws MalformedURLException, IOException {

        String rootUploadPath = env.getAttachfileFileUploadRootDir();
        FileUploadSection fileSection = FileUploadSection.getSection(sectionCode);
        if (fileSection == null) { throw new Custom404Exception("존재하지 않는 파일입니다. [sectionCode: " + sectionCode + "]"); }
        String dirPath1 = fileSection.getDirPath();
        String uploadPath = rootUploadPath + dirPath1;

        String os = System.getProperty("os.name").toLowerCase();

        if (os.contains("win")) {
            uploadPath = uploadPath.replace("/", "\\");
        } else {
            uploadPath = uploadPath.replace("\\", "/");
        }

        String filePath = uploadPath + fileName;
        log.info("filePath: {}", filePath);

        if (!isWithin(uploadPath, filePath)) { throw new Custom404Exception("File not found: " + fileName); }

        Resource resource = FileUtils.getResource(filePath);

        // Only an existing file is sent; its content type is probed from the path, and the
        // attachment disposition makes the browser save it under fileName instead of displaying
        // it.
        if(resource.exists()) {
            // 파일의 Content-Type을 결정
            String contentType = Files.probeContentType(Paths.get(filePath));

            // HTTP 응답 헤더 설정
            HttpHeaders headers = new HttpHeaders();
            headers.add(HttpHeaders.CONTENT_TYPE, contentType);
            headers.add(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=" + fileName);

            // 파일의 내용과 함께 응답 반환
            return ResponseEntity.ok()
                    .headers(headers)
                    .body(resource);
        } else {
            throw new Custom404Exception("File not found: " + fileName);
        }

    }

    /**
     * Resolves both paths to absolute form, removes . and .. segments, and compares them element
     * by element rather than as strings. A target equal to the base itself is refused, and a
     * string Paths cannot parse yields false instead of an exception.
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
