package com.neusoft.util;

/**
 * The earlier name of com.neusoft.unieap.misc.DateTool.
 */
public class DateTool extends com.neusoft.unieap.misc.DateTool {
}
