package com.neusoft.util;

/**
 * The earlier name of com.neusoft.unieap.misc.DOMTool.
 */
public class DOMTool extends com.neusoft.unieap.misc.DOMTool {
}
