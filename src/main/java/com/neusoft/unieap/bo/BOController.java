/*
 * Marker type with no methods; BOControllerMgr creates implementations by class name.
 */
package com.neusoft.unieap.bo;

public interface BOController {
}
