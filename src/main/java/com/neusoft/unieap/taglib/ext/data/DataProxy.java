/*
 * Marker type for data proxies that a Store can hold.
 */
package com.neusoft.unieap.taglib.ext.data;

public interface DataProxy {
}
