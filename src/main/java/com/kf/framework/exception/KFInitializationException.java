package com.kf.framework.exception;

/**
 * Reports a setting missing at a channel's init.
 */
public class KFInitializationException extends RuntimeException {

    public KFInitializationException(String message) {
        super(message);
    }
}
