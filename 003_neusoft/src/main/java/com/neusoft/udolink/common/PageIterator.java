package com.neusoft.udolink.common;

/** Pages through a result. */
public interface PageIterator {
}
