package com.neusoft.udolink.common.misc;

/**
 * The data runtime's name of com.neusoft.unieap.misc.DOMTool.
 */
public class DOMTool extends com.neusoft.unieap.misc.DOMTool {
}
