/*
 * An unchecked exception for persistence failures, so SystemSchemaOperator can throw it without a
 * throws clause; the constructors mirror RuntimeException's.
 */
package com.neusoft.drm;

/** Unchecked persistence error (udolink's OPPersistenceException extends it). */
public class DrmPersistenceException extends RuntimeException {
    public DrmPersistenceException() {
        super();
    }

    public DrmPersistenceException(String message) {
        super(message);
    }

    public DrmPersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
