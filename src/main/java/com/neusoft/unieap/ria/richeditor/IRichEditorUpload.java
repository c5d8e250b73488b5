/*
 * Declares one method that handles a rich-editor upload request and writes its response.
 */
package com.neusoft.unieap.ria.richeditor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IRichEditorUpload {
	void upload(HttpServletRequest request, HttpServletResponse response);
}
