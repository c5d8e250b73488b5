/*
 * Cache element event handler type adding nothing to JCS IElementEventHandler.
 */
package com.neusoft.unieap.service.cache;

import org.apache.jcs.engine.control.event.behavior.IElementEventHandler;

public interface ICacheElementEventHandler extends IElementEventHandler {

}
