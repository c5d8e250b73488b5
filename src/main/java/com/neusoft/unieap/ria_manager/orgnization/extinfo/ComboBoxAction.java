/*
 * Serves a fixed list of combo-box options. getData wraps the single store built by getDS in a new
 * DataCenter and serializes it straight onto the response output stream.
 */
package com.neusoft.unieap.ria_manager.orgnization.extinfo;

import com.neusoft.unieap.service.orgnization.action.BaseAction;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterWriter;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ComboBoxAction extends BaseAction {

	public ActionForward getData(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		DataCenter dc = new DataCenter();

		dc.addDataStore(getDS());

		DataCenterWriter writer = DataCenterIOManager.createWriter(response
				.getOutputStream());

		writer.write(dc);

		// Returning null tells Struts that the response body is already written, so no forward is
		// followed.
		return null;

	}

	private DataStore getDS() {

		// The store is named testDS, and a reader of this DataCenter must use that name. It holds
		// two rows, with ids "0" and "1", each paired with a label.
		DataStore ds = new DataStore("testDS");

		Map map = new HashMap();

		map.put("id", "0");
		map.put("label", "女");
		ds.addRowData(map);

		map = new HashMap();

		map.put("id", "1");
		map.put("label", "男");
		ds.addRowData(map);

		return ds;
	}
}
