/*
 * Writes newly inserted WriteBackEmp rows from a client store through MockWriteBackEmpDAO and
 * sends back the value insertEmp returns for each one; updated and deleted rows are not processed.
 * The reply is a new data center holding one store with the input's name, with one row per
 * inserted POJO under the key "attr_empno", in insertion order.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.applogic;

import com.neusoft.unieap.bl.applogic.AppLogicObjectBase;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.pojo.model.PojoEntity;
import com.neusoft.unieap.ria.pojo.model.PojoList;
import com.neusoft.unieap.ria.pojo.util.HibernateHelper;
import com.neusoft.unieap.ria33demo.action.server.pojo.dao.MockWriteBackEmpDAO;
import com.neusoft.unieap.ria33demo.pojo.entities.WriteBackEmp;
import com.neusoft.unieap.service.exception.AppException;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class WriteBackApplogic extends AppLogicObjectBase implements IWriteBackApplogic {

	/**
	 * 把数据保存进数据库中，只处理Insert的数据
	 */
	public IDataCenter save(IDataStore dc1) throws AppException {
		// Set on the caller's store, which stays changed after the call, so that createPojoList
		// maps rows to WriteBackEmp.
		dc1.setRowSetName("com.neusoft.unieap.ria33demo.pojo.entities.WriteBackEmp");
		MockWriteBackEmpDAO dao = new MockWriteBackEmpDAO();

		IDataCenter dc = new DataCenter();
		IDataStore ds = new DataStore(dc1.getStoreName());
		dc.addDataStore(ds);
		PojoList list = HibernateHelper.createPojoList(dc1);
		List newList = list.getInsertedPojo();
		PojoEntity pojo = null;
		for (int i = 0; i < newList.size(); i++) {
			pojo = (PojoEntity) newList.get(i);
			Map empNoMap = new Hashtable();
			// Hashtable rejects null values, so a null return from insertEmp throws
			// NullPointerException here.
			empNoMap.put("attr_empno", dao.insertEmp((WriteBackEmp) pojo
					.getPojoObj()));
			ds.addRowData(empNoMap);
		}
		return dc;
	}

}
