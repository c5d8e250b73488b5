/*
 * Builds INSERT statements in two ways. toString renders a literal statement from the inherited
 * set columns and table list, turning each value into SQL text through the database platform.
 * makeSQL works from a DataObj's metadata instead. It lists every real attribute column of the
 * main table, writes one "?" per column and keeps the values in matching order for binding.
 */
package com.neusoft.udolink.common.sqlstatement;

import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.udolink.common.dbschema.util.DBColumn;
import com.neusoft.udolink.common.metadata.Attribute;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataImpl;
import com.neusoft.udolink.common.util.Logger;
import com.neusoft.udolink.op.DataObj;

public class Insert extends Update {
	private Logger _log=Logger.getInstance(Insert.class.getName());
	public String toString() {
		StringBuffer strBuffer = new StringBuffer("INSERT INTO ");
		DatabasePlatform db = getDatabasePlatform();
		StringBuffer strBuffer1 = new StringBuffer();
		StringBuffer strBuffer2 = new StringBuffer();
        strBuffer.append(getTable());
        DBColumn[] column = getSetColumns();
        // Column names and value literals go into separate buffers so both lists keep the same
        // column order; each entry is followed by a comma.
        for (int i = 0; i < column.length; i++) {
        	strBuffer1.append(column[i].getFullName());
        	strBuffer1.append(",");
            strBuffer2.append(db.toSQL(column[i].getType(), getSetValue(column[i])));
            strBuffer2.append(",");
        }
        // Drops the trailing comma from each list, which needs at least one set column: with none,
        // deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        strBuffer1.deleteCharAt(strBuffer1.length() - 1);
        strBuffer2.deleteCharAt(strBuffer2.length() - 1);
        strBuffer.append("(");
        strBuffer.append(strBuffer1.toString());
        strBuffer.append(") VALUES (");
        strBuffer.append(strBuffer2.toString());
        strBuffer.append(')');
        String str = strBuffer.toString();
        _log.info("Delete Return SQL: "+str);
        return str;
    }

	/**
	 * True for fake columns and for attributes of another table, the same test Delete uses.
	 */
	protected boolean isValidAttr(Attribute attribute, com.neusoft.udolink.common.metadata.Table table) {
		return attribute.isFakeColumn() || !attribute.getTableName().equalsIgnoreCase(table.getTableName());
	}
	

	@SuppressWarnings("recycyle")
	public String makeSQL(DataObj dataObj){
		// Parameter values are cleared first, so a null DataObj or missing metadata leaves no
		// stale values from an earlier call.
		_values = null;
		if (dataObj == null) {
			return "";
		}
		MetaData metaData = OPSysManager.getInstance().getMetaData(dataObj.getName());
		if(metaData == null) return "";
		com.neusoft.udolink.common.metadata.Table table = ((MetaDataImpl) metaData).getMainTable();

		StringBuffer sBuf = new StringBuffer("insert into ").append(table.getTableName()).append("(");
		
		// Every real attribute of the main table becomes a column, whatever its value in the
		// DataObj.
		Attribute attr[] = ((MetaDataImpl)metaData).getRealAttributes(table.getTableName());//灏辨槸im_e
		Object values[] = new Object[attr.length];
		for(int j = 0; j < attr.length; j++) {
			sBuf.append(attr[j].getColumnName()).append(j < attr.length-1 ? "," : "");
			values[j] = dataObj.getValue(attr[j].getAttrName());
		}
		sBuf.append(") values(");	
		
		// Example: columns a, b, c give "insert into T(a,b,c) values(?,?,?)", with values[0..2] in
		// the same order.
		for(int j = 0; j < values.length; j++) {
			sBuf.append("?").append(j < values.length-1 ? "," : "");
		}	
		_values = values;
		_generatedSQL = sBuf.append(")").toString();
		return getGeneratedSQL();
	}
}
