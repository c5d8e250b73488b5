/*
 * Row callback that copies edits of a data row into the up_demo_company table through the
 * inherited _pm executor. An insert writes the row's attr_no and attr_name, and an update rewrites
 * the name for that number only when attr_name changed. A delete removes rows with the row's
 * attr_no. Each OPException is rethrown wrapped in a RuntimeException.
 */
package com.neusoft.unieap.ria33demo;

import com.neusoft.udolink.OPException;
import com.neusoft.udolink.dataexpress.DataRow;
import com.neusoft.udolink.dataexpress.impl.DataRowCallbackImpl;

public class PractiseCallback extends DataRowCallbackImpl{

	public int preUpdate() {
		DataRow row = getDataRow();
		// Only a changed attr_name runs the SQL; other edits skip straight to the return.
		if(row.isDirty("attr_name")){
			String sql = "update up_demo_company set name= ? where no = ?";
			Object name = row.getObject("attr_name");
			Object no = row.getObject("attr_no");
			Object[] objs = new Object[]{name,no};
			try {
				_pm.executeUpdate(sql,objs);
			} catch (OPException e) {
				throw new RuntimeException(e);
			}
		}
		return super.postUpdate();
	}
	@Override
	public int postLoad() {
		
		return super.postLoad();
	}
	public int postInsert() {
		DataRow row = getDataRow();
		String sql = "insert into up_demo_company(no,name) values(?,?)";
		Object name = row.getObject("attr_name");
		Object no = row.getObject("attr_no");
		// The order is no then name, to match the column list (no,name).
		Object[] objs = new Object[]{no,name};
		try {
			_pm.executeUpdate(sql,objs);
		} catch (OPException e) {
			throw new RuntimeException(e);
		}
		return super.preInsert();
	}
	public int preDelete() {
		DataRow row = getDataRow();
		Object no = row.getObject("attr_no");
		String sql = "delete up_demo_company where no=?";
		Object[] objs = new Object[]{no};
		try {
			_pm.executeUpdate(sql,objs);
		} catch (OPException e) {
			throw new RuntimeException(e);
		}
		return super.postDelete();
	}
	/**
	 * Casts the inherited _objRow, so each hook assumes the callback is bound to a DataRow.
	 */
	public DataRow getDataRow(){
		return (DataRow)_objRow;
	}
}
