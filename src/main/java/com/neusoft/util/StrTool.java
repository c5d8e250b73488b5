package com.neusoft.util;

/**
 * The earlier name of com.neusoft.unieap.misc.StrTool.
 */
public class StrTool extends com.neusoft.unieap.misc.StrTool {
}
