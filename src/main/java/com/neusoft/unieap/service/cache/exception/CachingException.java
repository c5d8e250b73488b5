/*
 * Checked exception declared by the cache manager methods; its constructors only pass the message
 * and cause on to Exception.
 */
package com.neusoft.unieap.service.cache.exception;

/**
 * 缓存操作异常
 */
public class CachingException extends Exception {

    public CachingException(String message) {
        super(message);
    }

    public CachingException(String message, Throwable cause) {
        super(message, cause);
    }

    public CachingException(Throwable cause) {
        super(cause);
    }
}
