package com.neusoft.drm;

/** Checked error of the data runtime (udolink's OPException extends it). */
public class DrmException extends Exception {
    public DrmException() {
        super();
    }

    public DrmException(String message) {
        super(message);
    }

    public DrmException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Prints the message to the error stream. */
    public void printMessage() {
        System.err.println(getMessage());
    }
}
