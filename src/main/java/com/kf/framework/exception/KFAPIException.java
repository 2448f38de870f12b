package com.kf.framework.exception;

/**
 * Thrown when a framework API call cannot go on, e.g. the app's info cannot be read.
 */
public class KFAPIException extends RuntimeException {

    public KFAPIException(String message) {
        super(message);
    }
}
