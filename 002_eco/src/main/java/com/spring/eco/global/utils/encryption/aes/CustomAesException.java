/*
 * Unchecked exception that tags its message with a category from ExceptionType, whose constant
 * names match the checked JCE exceptions and IllegalArgumentException. The message reads like
 * "[BadPaddingException] text", and the second constructor also keeps the underlying cause.
 */
package com.spring.eco.global.utils.encryption.aes;

public class CustomAesException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final ExceptionType exceptionType;

    public CustomAesException(ExceptionType exceptionType, String message) {
        super("[" + exceptionType.name() + "] " + message);
        this.exceptionType = exceptionType;
    }

    public CustomAesException(ExceptionType exceptionType, String message, Throwable cause) {
        super("[" + exceptionType.name() + "] " + message, cause);
        this.exceptionType = exceptionType;
    }

    public enum ExceptionType {
        InvalidAlgorithmParameterException,
        NoSuchPaddingException,
        IllegalBlockSizeException,
        NoSuchAlgorithmException,
        BadPaddingException,
        InvalidKeyException,
        IllegalArgumentException
    }
}
