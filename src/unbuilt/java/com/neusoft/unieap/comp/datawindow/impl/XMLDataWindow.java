/*
 * Concrete data window that inherits everything from AbstractDataWindow; the factory creates it
 * for XML metadata.
 */
package com.neusoft.unieap.comp.datawindow.impl;

import com.neusoft.unieap.comp.datawindow.AbstractDataWindow;

public class XMLDataWindow extends AbstractDataWindow {

}
