/*
 * Handles a Struts dispatch call by reading the parameter named "a#b" twice, first from the
 * servlet request parameters and then from the data center parsed out of the request body, and
 * printing both to standard output; it writes no response body.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterReader;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RPCTest extends EAPDispatchAction{
public ActionForward testParameters(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) {
	InputStream in = null;
	IDataCenter dc = null;
	try {
		in = request.getInputStream();
		String testp=request.getParameter("a#b");
		System.out.println(testp);
		
		// The body is read from the same stream obtained above, so nothing else may consume the
		// request input before this reader parses it.
		DataCenterReader r=DataCenterIOManager.createReader(in);
		dc = r.parse();
		// If the parsed data center has no "a#b" parameter, toString on the null result throws,
		// and the catch below only prints the stack trace.
		String a = dc.getParameter("a#b").toString();
		System.out.println(a);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	// Returning null tells Struts not to forward anywhere.
	return null;
}
}
