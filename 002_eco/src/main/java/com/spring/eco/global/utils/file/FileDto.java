/*
 * Holds the metadata of one uploaded file. Lombok's own builder is exposed as innerBuilder so that
 * builder(...) can preset the naming fields.
 */
package com.spring.eco.global.utils.file;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
@Builder(builderMethodName = "innerBuilder")
public class FileDto {
    private String uuid;

    private String fileName;

    private String fileExtension;

    private int fileSize;

    private String uploadPath;

    private String downloadPath;

    private String contentType;

    private String fileFullName;

    /**
     * Lowercases the extension and names the stored file after the UUID: uuid "ab12" with
     * extension "PNG" gives fileFullName "ab12.png". A null extension throws NullPointerException.
     */
    public static FileDtoBuilder builder(String uuid, String fileName, String fileExtension) {
        return innerBuilder()
                .uuid(uuid)
                .fileName(fileName)
                .fileExtension(fileExtension.toLowerCase())
                .fileFullName(uuid + "." + fileExtension.toLowerCase());
    }
}
