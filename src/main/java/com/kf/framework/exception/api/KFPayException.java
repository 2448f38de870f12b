package com.kf.framework.exception.api;

import com.kf.framework.exception.KFAPIException;

/**
 * Thrown by the pay plugins on wrong context or params.
 */
public class KFPayException extends KFAPIException {

    public KFPayException(String message) {
        super(message);
    }
}
