/*
 * Serves fixed suggestion lists for an auto-complete combo box. The "autoQuery" parameter selects
 * one of three hard-coded lists of code/name rows keyed by CODEVALUE and CODENAME. The chosen rows
 * go into a DataStore named "demo" inside a new DataCenter, which is written to the response. An
 * optional "info" parameter is echoed back as a DataCenter parameter.
 */
package com.neusoft.unieap.ria33demo.action.form;

import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DCGet4comboBox extends Action{
	
	public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)  {
		DataCenter dc = null;
		DataStore ds = null;
		Map map = new HashMap();
		// Only the exact values "d", "s" and "j" yield rows. For example, "d" gives five rows
		// whose codes d, dd, db, dx and dy all start with that letter; any other value sends an
		// empty "demo" store.
		String condition = request.getParameter("autoQuery");
		String info = request.getParameter("info");
		try{
			dc = new DataCenter();
			ds = new DataStore("demo");
			if(condition.equals("d")){
				// One map is cleared and refilled for each row, so each addRowData call sees only
				// the two keys of the current row.
				map.clear();map.put("CODEVALUE", "d");map.put("CODENAME", "大连");
				ds.addRowData(map);
				map.clear();map.put("CODEVALUE", "dd");map.put("CODENAME", "丹东");
				ds.addRowData(map);
				map.clear();map.put("CODEVALUE", "db");map.put("CODENAME", "大别山");
				ds.addRowData(map);
				map.clear();map.put("CODEVALUE", "dx");map.put("CODENAME", "大兴");
				ds.addRowData(map);
				map.clear();map.put("CODEVALUE", "dy");map.put("CODENAME", "都匀");
				ds.addRowData(map);
			}else if(condition.equals("s")){
				map.clear();map.put("CODEVALUE", "s");map.put("CODENAME", "沈阳");
				ds.addRowData(map);
				map.clear();map.put("CODEVALUE", "sx");map.put("CODENAME", "山西");
				ds.addRowData(map);
				map.clear();map.put("CODEVALUE", "sy");map.put("CODENAME", "顺义");
				ds.addRowData(map);
				map.clear();map.put("CODEVALUE", "sr");map.put("CODENAME", "首尔");
				ds.addRowData(map);
				map.clear();map.put("CODEVALUE", "sh");map.put("CODENAME", "沙河口");
				ds.addRowData(map);
			}else if(condition.equals("j")){
				map.clear();map.put("CODEVALUE", "j");map.put("CODENAME", "金州");
				ds.addRowData(map);
				map.clear();map.put("CODEVALUE", "jz");map.put("CODENAME", "锦州");
				ds.addRowData(map);
				map.clear();map.put("CODEVALUE", "jn");map.put("CODENAME", "济南");
				ds.addRowData(map);
			}
			// An absent or empty info value adds no parameter at all rather than an empty one.
			if(info!=null&&!info.equals("")){
				dc.addParameter("info", info);
			}
			dc.addDataStore(ds);
			DataCenterWriter writer = DataCenterIOManager.createWriter( response.getOutputStream() );
			writer.write(dc);
		}catch(DataCenterException e){
			e.printStackTrace();		
		}catch(IOException e){
			e.printStackTrace();
		}
		return null;
	}
}
