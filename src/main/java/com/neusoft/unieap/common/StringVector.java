package com.neusoft.unieap.common;

/**
 * The earlier name of com.neusoft.unieap.util.StringVector.
 */
public class StringVector extends com.neusoft.unieap.util.StringVector {
}
