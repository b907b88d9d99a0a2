/*
 * Writes uploaded multipart files to disk under an upload directory and creates that directory
 * first when it is absent. The FileDto overload and multiUpload both end in the path-based
 * singleUpload, which joins the directory and the stored name, rewrites backslashes on Unix-like
 * systems and copies the bytes. MAX_FILE_SIZE is read by FileUtils.validate, and none of the
 * upload methods here checks the size limit or the extension list.
 */
package com.spring.eco.global.utils.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.multipart.MultipartFile;

public class FileUpload {
    private static final Logger log = LoggerFactory.getLogger(FileUpload.class);

    private static final int megaByte = 1024 * 1024;
    /**
     * The limit is 300 × 1,048,576 = 314,572,800 bytes, compared against FileDto.fileSize.
     */
    public static final int MAX_FILE_SIZE = 300 * megaByte;
    /**
     * Every entry is lowercase, to match the lowercased extension that FileDto.builder stores, so
     * a "PNG" upload matches "png".
     */
    public static final ArrayList<String> ALLOWED_FILE_EXTENSION = new ArrayList<String>() {{
        //이미지 파일
        add("jpg");
        add("jpeg");
        add("png");
        add("gif");
        add("bmp");

        //문서 파일
        add("pdf");
        add("doc");
        add("docx");
        add("xls");
        add("xlsx");
        add("ppt");
        add("pptx");
        add("hwp");
        add("txt");

        //압축 파일
        add("zip");
        add("7z");
        add("rar");
        add("tar");
        add("gz");
        add("tgz");

        //음악 파일
        add("mp3");
        add("wav");
        add("wma");

        //동영상 파일
        add("mp4");
        add("avi");
        add("mkv");
        add("flv");
        add("wmv");
        add("mov");
        add("3gp");
        add("m4v");
        add("mpg");
        add("mpeg");
        add("swf");
        add("f4v");
        add("webm");
        add("ogg");
        add("ogv");
        add("oga");
        add("ogx");
        add("ogm");
        add("spx");
        add("opus");
        add("m3u");
        add("m3u8");
        add("pls");
        add("asx");
        add("wax");
        add("wvx");
        add("wmx");
        add("ram");
        add("rm");
        add("rmvb");
        add("ra");

        add("webp");

        //문서 파일
        add("csv");
    }};

    /**
     * 단일 파일 업로드
     */
    public void singleUpload(@NonNull MultipartFile multipartFile, @NonNull String uploadPath, @NonNull String fileFullName) {


        // The path is built before the OS check so that the backslash rewrite below covers both
        // the directory and the stored file name.
        String destPath = uploadPath + "/" + fileFullName;

        //리눅스 인경우 uploadPath의 '\'문자를 모두 '/'로 교체한다.
        String osName = System.getProperty("os.name").toLowerCase();
        log.debug("osName : {}", osName);
        // Only os.name values containing "nix", "nux" or "aix" trigger the rewrite. On other
        // systems, macOS included, the paths stay unchanged.
        if (osName.contains("nix") || osName.contains("nux") || osName.contains("aix")) {
            destPath = destPath.replace("\\", "/");
            uploadPath = uploadPath.replace("\\", "/");
        }

        // The result of mkdirs is not checked, so a directory that cannot be created shows up as
        // an IOException from the copy below.
        createDirectory(uploadPath);

        File dest = new File(destPath);
        log.debug("dest.getAbsoluteFile() : {}", dest.getAbsoluteFile());

        try {
            // Reads the whole upload into memory and overwrites any existing file at dest. An
            // IOException is rethrown unchecked.
            FileCopyUtils.copy(multipartFile.getBytes(), dest);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 단일 파일 업로드
     */
    public void singleUpload(@NonNull FileDto dto, @NonNull MultipartFile multipartFile, @NonNull String uploadPath) {

        log.debug("///////////// singleUpload /////////////");
        log.debug("UUID \t \t \t \t \t \t: {}", dto.getUuid());
        log.debug("File Name \t \t \t\t: {}", dto.getFileName());
        log.debug("File Size  \t \t \t\t: {}", dto.getFileSize());
        log.debug("File Extension \t \t\t: {}", dto.getFileExtension());
        log.debug("File Upload Full Name \t: {}", dto.getFileFullName());
        log.debug("////////////////////////////////////////");

        // Stores the file under the dto's fileFullName. A null fileFullName fails Lombok's
        // @NonNull check with a NullPointerException.
        singleUpload(multipartFile, uploadPath, dto.getFileFullName());
    }

    /**
     * 다중 파일 업로드
     */
    public void multiUpload(List<FileDto> fileDtoList, MultipartFile[] files, String uploadPath) {
        createDirectory(uploadPath);


        // Files are paired with DTOs by position, so both must have the same length. A mismatch
        // aborts before any file is written, though the directory has already been created.
        if (fileDtoList.size() != files.length) {
            log.error("fileDtoList.size() : {}", fileDtoList.size());
            throw new IllegalArgumentException("업로드 중 오류가 발생했습니다.");
        }

        for (FileDto dto : fileDtoList) {
            // indexOf compares with equals, which FileDto does not override, so it finds the
            // position of this very instance with a linear search for each element.
            MultipartFile multipartFile = files[fileDtoList.indexOf(dto)];
            singleUpload(multipartFile, uploadPath, dto.getFileFullName());
        }
    }

    private void createDirectory(String uploadPath) {
        File dir = new File(uploadPath);
        if (!dir.exists()) dir.mkdirs();
    }


}
