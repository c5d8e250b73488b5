/*
 * Each handler builds a data center holding one empty named store and runs query and count through
 * a business manager. It then sets a detail message from the record count and the number of
 * returned rows, and writes the data center to the response. The Drm handler uses "BusinessMgr"
 * with row set "emp", and the PoJo handler uses "BusinessMgrPoJo" with an entity class name. An
 * AppException inside the try sets code -1, and the data center is still written.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.ria.action.RpcDispathAction;
import com.neusoft.unieap.ria.bo.BusinessMgr;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.service.exception.AppException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class DSWithData extends RpcDispathAction {
	/*method=test_withDataDrm*/
	public ActionForm test_withDataDrm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		DataStore ds = new DataStore("emp");
		ds.setRowSetName("emp");
		BusinessMgr dcDao = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgr", getAppContext(request));

		IDataCenter dc = new DataCenter();
		dc.addDataStore(ds);
		// This first query sits outside the try, so an AppException from it leaves the method
		// instead of setting code -1.
		dc = dcDao.query(dc);

        try {
        	dc = dcDao.query(dc);
    		dc = dcDao.count(dc);
    		// This checks ds, the store object created above, rather than looking the store up in
    		// the returned dc. There are three cases: count above 0 with no rows, count above 0
    		// with rows, and count of 0 or less.
    		if(ds.getRecordCount() > 0){
    			if(ds.getRowDatas().size() == 0){
    				System.out.println("Drm方式DataStore中无查询结果");
    				dc.setDetail("Drm方式DataStore中无查询结果");
    			}
    			else{
    				dc.setDetail("Drm方式查询结果已放入DataStore中");
    				 System.out.println("Drm方式查询结果已放入DataStore中");
    			}
    		}
    		else{
    			 dc.setDetail("查询结果的记录数为0");
    			 System.out.println("查询结果的记录数为0");
    		}
    	   }
          catch(AppException e) {
    		// Code -1 marks the failure for the client, and the writer below still sends dc.
    		dc.setCode(-1);
    		e.printStackTrace();
    	   }
		DataCenterWriter writer = DataCenterIOManager
		.createWriter(response.getOutputStream());
	      writer.write((DataCenter) dc);
	      return null;
	}
	/*method=test_withDataPojo*/
	public ActionForm test_withDataPojo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		DataStore ds1 = new DataStore("dept");
		// The row set name is a fully qualified entity class name, where the Drm handler passes a
		// plain name.
		ds1.setRowSetName("com.neusoft.unieap.ria33demo.pojo.entities.Dept");

		BusinessMgr dao = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgrPoJo", getAppContext(request));

		IDataCenter dc1 = new DataCenter();
		dc1.addDataStore(ds1);

		try {
			dc1 = dao.query(dc1);
			dc1 = dao.count(dc1);


			// The store is looked up by name in the returned dc, so the checks see whatever object
			// query and count left there.
			ds1 = (DataStore) dc1.getDataStore("dept");
			if(ds1.getRecordCount() > 0){
				if(ds1.getRowDatas().size() == 0){
	 				System.out.println("PoJo方式DataStore中无查询结果");
	 				dc1.setDetail("PoJo方式DataStore中无查询结果");
				}
				else {
					System.out.println("PoJo方式查询结果已放入DataStore中");
					dc1.setDetail("PoJo方式查询结果已放入DataStore中");
				}
			}
			else{
	 			dc1.setDetail("查询结果的记录数为0");
				System.out.println("查询结果的记录数为0");
			}
		}
		catch(AppException e){
			dc1.setCode(-1);
			e.printStackTrace();
		}
		DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
	    writer.write((DataCenter) dc1);
	    return null;
	}
}
