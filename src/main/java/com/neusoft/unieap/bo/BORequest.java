/*
 * Request extended with data windows by position, by name or all at once, plus the session,
 * application and response writer.
 */
package com.neusoft.unieap.bo;

import com.neusoft.unieap.datawindow.DataWindow;
import com.neusoft.util.Request;

public interface BORequest extends Request{
    public DataWindow 	getDataWindow(int index);
    public DataWindow 	getDataWindow(String name);
    public DataWindow[] 	getDataWindows();

    public BOSession    	getBOSession();
    public BOApplication 	getBOApplication();
    public BOWriter 	getBOWriter();
}
