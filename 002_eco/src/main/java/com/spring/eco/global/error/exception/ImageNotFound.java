package com.spring.eco.global.error.exception;

import java.nio.file.Paths;

/**
 * A file asked by path does not exist (404). The message names the file only, not the folder.
 */
public class ImageNotFound extends RuntimeException {

    public ImageNotFound(String filePath) {
        super("존재하지 않는 파일입니다. [fileName: " + Paths.get(filePath).getFileName() + "]");
    }
}
