package com.neusoft.udolink.common.dsa;

/** The later name of com.neusoft.unieap.debug.DSARequest. */
public class DSARequest extends com.neusoft.unieap.debug.DSARequest {
}
