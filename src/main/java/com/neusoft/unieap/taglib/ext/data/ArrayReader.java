package com.neusoft.unieap.taglib.ext.data;

/**
 * data.ArrayReader
 */
public class ArrayReader implements Reader {
}
