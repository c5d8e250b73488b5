/*
 * Request type with no members of its own; it adds Serializable to RequestImpl.
 */
package com.neusoft.unieap.debug;

import com.neusoft.util.impl.RequestImpl;

import java.io.Serializable;

public class DSARequest extends RequestImpl implements Serializable {
    public DSARequest() {
    }
}
