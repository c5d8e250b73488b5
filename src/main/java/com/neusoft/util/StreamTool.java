package com.neusoft.util;

/**
 * The earlier name of com.neusoft.unieap.misc.StreamTool.
 */
public class StreamTool extends com.neusoft.unieap.misc.StreamTool {
}
