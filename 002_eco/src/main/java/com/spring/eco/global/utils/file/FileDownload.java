package com.spring.eco.global.utils.file;

import com.spring.eco.global.error.exception.Custom404Exception;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Sends a file of an upload folder as an attachment.
 */
public class FileDownload {

    /**
     * True when fileName names a regular file directly inside the folder uploadPath.
     */
    public static boolean isFileExist(String uploadPath, String fileName) {
        Path dir = Paths.get(uploadPath).toAbsolutePath().normalize();
        Path file = dir.resolve(fileName).normalize();
        return dir.equals(file.getParent()) && Files.isRegularFile(file);
    }

    /**
     * downloadName is sent as it is given (already URL-encoded by the caller).
     * A missing file gives Custom404Exception.
     */
    public static ResponseEntity<Resource> fileDownLoadResponseEntity(String uploadPath, String fileName, String downloadName) {
        if (!isFileExist(uploadPath, fileName)) {
            throw new Custom404Exception("존재하지 않는 파일입니다. [fileName: " + fileName + "]");
        }

        Resource resource = new FileSystemResource(Paths.get(uploadPath, fileName));
        return ResponseEntity.ok()
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .header(HttpHeaders.CONTENT_DISPOSITION,
                        "attachment; filename=\"" + downloadName + "\"; filename*=UTF-8''" + downloadName)
                .body(resource);
    }
}
