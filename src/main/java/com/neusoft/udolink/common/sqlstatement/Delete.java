/*
 * Builds a parameterized DELETE for a DataObj. It looks up the object's metadata, takes the main
 * table and its primary-key attributes, and emits "DELETE FROM t WHERE c1=? AND c2=?". At the same
 * time it collects the matching key values, in the same order, for getParaValues.
 */
package com.neusoft.udolink.common.sqlstatement;

import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.metadata.Attribute;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataImpl;
import com.neusoft.udolink.common.util.Logger;
import com.neusoft.udolink.op.DataObj;

public class Delete extends NonSelectingSQL {
	private Logger _log=null;
	Object[] _values=null;

	public String toString() {
		return "";
	}

	/**
	 * True for fake columns and for attributes that belong to another table, i.e. attributes that
	 * are not stored columns of the given table.
	 */
	protected boolean isValidAttr(Attribute attribute, com.neusoft.udolink.common.metadata.Table table) {
		return attribute.isFakeColumn() || !attribute.getTableName().equalsIgnoreCase(table.getTableName());
	}

	public Object[] getParaValues(){
		return _values;
	}
	
	@SuppressWarnings("recycyle")
	public String makeSQL(DataObj dataObj){
		if (dataObj == null) {
			return "";
		}
		MetaData metaData = OPSysManager.getInstance().getMetaData(dataObj.getName());
		if(metaData == null) return "";
		com.neusoft.udolink.common.metadata.Table table = ((MetaDataImpl) metaData).getMainTable();

		Attribute attr[] = ((MetaDataImpl)metaData).getRealPKAttributes(table.getTableName());//灏辨槸im_e
		// With no key attributes no SQL is produced, and _values and _generatedSQL keep whatever
		// an earlier call left.
		if( attr == null || attr.length == 0) return "";
		StringBuffer sBuf = new StringBuffer("DELETE FROM ").append(table.getTableName()).append(" WHERE ");
		Object values[] = new Object[attr.length];
		for(int j = 0; j < attr.length; j++) {
			// Example: keys id and ver give "DELETE FROM T WHERE id=? AND ver=?", with values[0]
			// and values[1] read from the DataObj under the attribute names.
			sBuf = sBuf.append(attr[j].getColumnName()).append("=?").append(j < attr.length-1 ? " AND " : "");
			values[j] = dataObj.getValue(attr[j].getAttrName());
		}
		_values = values;
		_generatedSQL = sBuf.toString();
		return getGeneratedSQL();
	}
}
