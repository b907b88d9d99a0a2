/*
 * Rejects an upload with either a free message or an UploadErrorCode, whose fixed text becomes the
 * exception message.
 */
package com.spring.eco.global.error.exception;

/**
 * An uploaded file that cannot be taken (400).
 */
public class FileUploadException extends RuntimeException {

    public enum UploadErrorCode {
        NOT_ALLOWED_FILE_EXTENSION("허용되지 않는 파일 확장자입니다."),
        MAX_FILE_SIZE_EXCEEDED("파일 크기가 최대 크기를 초과하였습니다.");

        private final String message;

        UploadErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public FileUploadException(String message) {
        super(message);
    }

    /**
     * Only the code's text is kept, so callers cannot read back which code was used.
     */
    public FileUploadException(UploadErrorCode errorCode) {
        super(errorCode.getMessage());
    }
}
