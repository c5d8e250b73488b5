/*
 * Serializable holder for an error message, which DispatchCommand fills from an exception message
 * and writes back to the client.
 */
package com.neusoft.unieap.service.toollistener.util;

import java.io.Serializable;

public class ErrorString implements Serializable {
    private String error = null;

    public ErrorString(String error) {
        super();
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public void setError(String string) {
        error = string;
    }
}
