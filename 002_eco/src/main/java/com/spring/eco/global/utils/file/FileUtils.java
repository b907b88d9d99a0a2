/*
 * Static helpers around uploads. They turn multipart files into FileDto records with random stored
 * names, check a FileDto against the size limit and an optional extension list, and open a stored
 * file as a Spring Resource.
 */
package com.spring.eco.global.utils.file;

import com.spring.eco.global.error.exception.FileUploadException;
import com.spring.eco.global.error.exception.ImageNotFound;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.web.multipart.MultipartFile;

public class FileUtils {
    private static final Logger log = LoggerFactory.getLogger(FileUtils.class);

    /**
     * 파일 이름으로부터 파일 확장자 추출
     */
    public static String getExtension(String fileName) {
        // Takes the text after the last dot without changing case: "a.tar.gz" gives "gz". A name
        // with no dot yields the whole name, because lastIndexOf returns -1.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 콘텐츠 타입으로부터 이미지 파일인지 확인
     */
    public static boolean isImageFile(String contentType) {
        // Relies on MIME types such as "image/png". A null content type throws
        // NullPointerException.
        return contentType.startsWith("image");
    }

    /**
     * 업로드된 파일 데이터로 FileUploadDto 생성
     */
    public static FileDto convertFileToFileUploadDto(@NonNull MultipartFile multipartFile, @NonNull String uploadPath) {
        // A random UUID with its hyphens removed gives 32 hex characters, so two uploads with the
        // same original name get different stored names.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String fileName = multipartFile.getOriginalFilename();
        if (fileName != null) {
            // Follows the same rule as getExtension. The original case is kept here, and
            // FileDto.builder lowercases it.
            String fileExtension = multipartFile.getOriginalFilename().substring(fileName.lastIndexOf(".") + 1);
            String contentType = multipartFile.getContentType();
            int fileSize = (int) multipartFile.getSize();

            return FileDto.builder(uuid, fileName, fileExtension)
                    .uploadPath(uploadPath)
                    .contentType(contentType)
                    .fileSize(fileSize)
                    .build();
        } else {
            // Without an original name the DTO gets "unknown" placeholders and size 0, so its
            // stored name becomes the UUID plus ".unknown".
            return FileDto.builder(uuid, "unknown", "unknown")
                    .uploadPath(uploadPath)
                    .contentType("unknown")
                    .fileSize(0)
                    .build();
        }
    }


    /**
     * 업로드된 다중 파일 데이터로 FileUploadDtoList 생성
     */
    public static List<FileDto> convertFileUploadDtoList(@NonNull MultipartFile[] multipartFiles, @NonNull String uploadPath) {
        List<FileDto> fileUploadDtoList = new ArrayList<>();
        for (MultipartFile multipartFile : multipartFiles) {
            fileUploadDtoList.add(convertFileToFileUploadDto(multipartFile, uploadPath));
        }
        return fileUploadDtoList;
    }

    public static void validate(FileDto fileDto, List<String> allowedFileExtensions) {
        if (Objects.isNull(fileDto)) throw new FileUploadException("파일이 존재하지 않습니다.");
        // Size is checked before extension, so an oversized file with a disallowed type reports
        // MAX_FILE_SIZE_EXCEEDED.
        if (fileDto.getFileSize() > FileUpload.MAX_FILE_SIZE) {
            throw new FileUploadException(FileUploadException.UploadErrorCode.MAX_FILE_SIZE_EXCEEDED);
        }
        // The extension check runs only when a non-empty list is given. A null or empty list
        // allows every extension, which is what the one-argument overload relies on.
        if (allowedFileExtensions != null && !allowedFileExtensions.isEmpty() && !allowedFileExtensions.contains(fileDto.getFileExtension())) {
            throw new FileUploadException(FileUploadException.UploadErrorCode.NOT_ALLOWED_FILE_EXTENSION);
        }
    }

    public static void validate(FileDto fileDto) {
        validate(fileDto, null);
    }

    public static Resource getResource(@NonNull final String filePath) throws MalformedURLException {
        // The path is treated as a local file URL, so "/data/a.png" becomes "file:/data/a.png". A
        // missing file throws ImageNotFound instead of returning null.
        final Resource resource = new UrlResource("file:" + filePath);

        if (resource.exists()) return resource;
        else {
            log.debug("File is not found. [filePath: {}]", filePath);
            throw new ImageNotFound(filePath);
        }
    }
}
