package com.kf.framework.exception;

/**
 * Thrown when the framework is used wrongly, e.g. without a KFApplication.
 */
public class KFRuntimeException extends RuntimeException {

    public KFRuntimeException(String message) {
        super(message);
    }
}
