/*
 * Supplies the Oracle dialect to the persistence layer: SQL fragments (PL/SQL BEGIN/END wrapping
 * for procedure calls and batches, FOR UPDATE, SYSDATE, to_date literals), column type mappings,
 * numeric limits and Oracle-specific operations. LOB writes run through modifyBlob inside the
 * persistence manager's current transaction. That method optionally inserts the row, locks it with
 * a select-for-update to fetch the driver BLOB, fills that BLOB and binds it into an update
 * statement. LOB reads fetch the same BLOB without the lock. XML export builds an OracleXMLQuery
 * by reflection over either the plain SQL or the result set of a parameterized query, sets row
 * limits and encoding on it, then reads its XML string and closes it.
 */
package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.ProcPara;
import com.neusoft.udolink.StoredProcException;
import com.neusoft.udolink.Transaction;
import com.neusoft.udolink.UDOLinkLob;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.udolink.common.dbschema.UDOLinkLobImpl;
import com.neusoft.udolink.common.impl.DBPersistenceManagerImpl;
import com.neusoft.udolink.common.impl.StoreManager;
import com.neusoft.udolink.common.util.Helper;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.uniecs.ExcAct;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

import oracle.sql.BLOB;

/**
 * <p>
 * This one specifies and implements the Platform for Oracle.
 * </p>
 * 
 */
public class OraclePlatform extends DatabasePlatform {
	/**
	 * Same value as java.sql.Types.OTHER; registerOutParameter treats a parameter declared with
	 * it, or with Types.REF, as an Oracle cursor.
	 */
	private static final int ORACLE_USER_DEFINE_CURSOR = 1111;

	/**
	 * <p>
	 * Build the receiver.
	 * </p>
	 */
	public OraclePlatform() {
		super();
	}


	/**
	 * Oracle named-argument notation, as in name => value.
	 */
	public String getProcedureArgumentSetter() {
		return "=>";
	}
	
    /**
    * Header placed in front of a stored procedure call.
    */
	public String getProcedureCallHeader() {
		// Together with getProcedureCallTail this wraps a call in an anonymous PL/SQL block, BEGIN
		// ...; END;.
		return "BEGIN ";
	}
    
    /**
    * Tail appended after a stored procedure call, closing the block opened by
    * getProcedureCallHeader.
    */
	public String getProcedureCallTail() {
		return "; END;";
	}

    /**
    * Answer a string that can be used to override the behavior in a "SELECT FROM" clause
    * that defines pessimistic locking behavior.
    */
	public String getSelectForUpdateString() {
		return " FOR UPDATE";
	}


	/*
	 *  Registers an out parameter of a stored procedure; cursor types are mapped
	 *  to the Oracle driver's CURSOR type.
	 */
	public void registerOutParameter(CallableStatement smt, int index, Object para) throws Exception {
		// JDBC parameter indexes start at 1, and para must be a ProcPara; any violated
		// precondition raises StoredProcException before the driver is touched.
		if (smt == null || para == null || index < 1 || !(para instanceof ProcPara)) {
			throw new StoredProcException(" can not register out para......");
		} else {
			ProcPara p = (ProcPara) para;
			int dbType = p.getDBType();
			// The driver's CURSOR code is looked up reflectively at call time; every other type
			// code is registered unchanged.
			if (dbType == ORACLE_USER_DEFINE_CURSOR || dbType == Types.REF) {
				Class clsType = Class.forName("oracle.jdbc.OracleTypes");
				if (clsType == null) {
					throw new StoredProcException(" you must include the oracle driver lib......");
				}
				Field fld = clsType.getDeclaredField("CURSOR");
				// CURSOR is a static field, so no receiver object is needed.
				dbType = fld.getInt(null);
			}
			smt.registerOutParameter(index, dbType);
		}
	}
	
	//p_
	public String getStoredProcedureParameterPrefix() {
		return "P_";
	}
	
	//no termination token
	public String getStoredProcedureTerminationToken() {
		return "";
	}

	/**
	 * DUAL has one row, so this returns a single row holding 1; getTestSQL reuses it as the
	 * connection test query.
	 */
	public String getTimestampQuery() {
		return "SELECT count(*) FROM DUAL";
	}


	public boolean isOracle() {
		return true;
	}


	public String getTestSQL() {
		return getTimestampQuery();
	}

	/**
	 * Accessor method for Hashtable containing the maximum values for numeric
	 * field types in the java.lang domain.
	 * 
	 */
	public Hashtable maximumNumericValues() {
		// Keys are fully qualified class names; the Double maximum stays within Oracle NUMBER's
		// range rather than using Double.MAX_VALUE.
		Hashtable maxima = new Hashtable();

		maxima.put("java.lang.Integer", new Integer(Integer.MAX_VALUE));
		maxima.put("java.lang.Long", new Long(Long.MAX_VALUE));
		maxima.put("java.lang.Double", new Double(9.9999E125));
		maxima.put("java.lang.Short", new Short(Short.MAX_VALUE));
		maxima.put("java.lang.Byte", new Byte(Byte.MAX_VALUE));
		maxima.put("java.lang.Float", new Float(3.402823E38F));
		maxima.put("java.math.BigInteger", new BigInteger("0"));
		// new BigDecimal(0, 38) is zero with scale 38, so the BigInteger and BigDecimal entries
		// are zero here and in minimumNumericValues.
		maxima.put("java.math.BigDecimal", new BigDecimal(new BigInteger("0"), 38));

		return maxima;
	}

	/**
	 * Accessor method for Hashtable description of the smallest values for
	 * numeric field types in the java.lang domain.
	 * 
	 */
	public Hashtable minimumNumericValues() {
		Hashtable minima = new Hashtable();

		minima.put("java.lang.Integer", new Integer(Integer.MIN_VALUE));
		minima.put("java.lang.Long", new Long(Long.MIN_VALUE));
		minima.put("java.lang.Double", new Double(-1.0E-129));
		minima.put("java.lang.Short", new Short(Short.MIN_VALUE));
		minima.put("java.lang.Byte", new Byte(Byte.MIN_VALUE));
		// Float.MIN_VALUE is the smallest positive float, not the most negative one.
		minima.put("java.lang.Float", new Float(Float.MIN_VALUE));
		minima.put("java.math.BigInteger", new BigInteger("0"));
		minima.put("java.math.BigDecimal", new BigDecimal(new BigInteger("0"), 38));

		return minima;
	}

	/**
	 * <p>
	 * Return the null clause used when building field definitions.
	 * </p>
	 */
	public String getFieldNullClause() {
		return " NULL";
	}

    /**
     * Return the SQL expression for the server's current timestamp.
     */
    public String serverTimestampString() {
        return "SYSDATE";
    }

    /**
     * Answer whether outer joins are printed in the WHERE clause.
     */
    public boolean shouldPrintOuterJoinInWhereClause() {
        return true;
    }

    /**
    * Answer whether the JDBC outer join syntax should be used.
    */
    public boolean shouldUseJDBCOuterJoinSyntax() {
        return false;
    }

	/**
	 * <p>
	 * Return whether the platform supports native sequence numbers.
	 * </p>
	 */
	public boolean supportsNativeSequenceNumbers() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.neusoft.udolink.common.dbplatform.DatabasePlatform#supportsSelectForUpdateNoWait()
	 */
	public boolean supportsSelectForUpdateNoWait() {
		return true;
	}

	/**
	 * <p>
	 * Build the receiver.
	 * </p>
	 * 
	 * @param newLogin
	 *            com.neusoft.udolink.common.dbschema.JdbcLogin
	 */
	public OraclePlatform(JdbcLogin newLogin) {
		super();
		// Stores the login in the inherited field; the other constructors leave it unset.
		_login = newLogin;
	}

	/**
	 * <p>
	 * Build the receiver.
	 * </p>
	 * 
	 * @param aMetaData
	 *            java.sql.DatabaseMetaData
	 */
	public OraclePlatform(DatabaseMetaData aMetaData) {
		super();
	}


	/**
	 * @see com.neusoft.udolink.common.dbplatform.DatabasePlatform#createXid(int)
	 */
	public Xid createXid(int bids) throws XAException {
		return null;
	}

	/**
	 * @see com.neusoft.udolink.common.dbplatform.DatabasePlatform#getPlatform()
	 */
	public String getPlatform() {
		return "Oracle";
	}

	public String getByteArray(byte[] bytes) throws Exception{

		return super.getByteArray(bytes);
	}

	public String getDate(String date) {
	  // The string goes between single quotes unchanged, so it must already be in yyyy-mm-dd form;
	  // the result reads to_date('<date>','yyyy-mm-dd').
	  StringBuffer sb = new StringBuffer();
	  sb.append("to_date(");
	  sb.append("'");
	  sb.append(date);
	  sb.append("','yyyy-mm-dd'");
	  sb.append(")");
	  return sb.toString();
	}

	public String getDate(Date date) {
	// Java's pattern uses MM for month, while the Oracle mask in getDate(String) uses mm.
	return getDate(new java.text.SimpleDateFormat("yyyy-MM-dd").format(date));
	}

	public String getTime(Time time) {
	  if (usesNativeSQL()) {
				  // With native SQL, the time becomes seconds since midnight for Oracle's sssss
				  // mask; 01:02:03 gives 3723, rendered as to_date('3723','sssss'). Otherwise the
				  // superclass format is used.
				  int seconds = time.getHours()*3600 + time.getMinutes()*60 + time.getSeconds();
				  StringBuffer sb = new StringBuffer();
				  sb.append("to_date(");
				  sb.append("'");
				  sb.append(seconds);
				  sb.append("','sssss'");
				  sb.append(")");
				  return sb.toString();
	  } else {
		  return super.getTime(time);
	  }

	}

	public String getTimestamp(Timestamp timestamp) {
	  if (usesNativeSQL()) {
					// The day is rebuilt as a java.sql.Date, whose toString is yyyy-mm-dd, and
					// joined to seconds since midnight; 10:00:00 becomes to_date('<day>
					// 36000','yyyy-mm-dd sssss'). Fractional seconds are dropped.
					int seconds = timestamp.getHours()*3600 + timestamp.getMinutes()*60 + timestamp.getSeconds();
					java.sql.Date day = new java.sql.Date(timestamp.getYear(),timestamp.getMonth(),timestamp.getDate());
					StringBuffer sb = new StringBuffer();
					sb.append("to_date(");
					sb.append("'");
					sb.append(day);
					sb.append(" ");
					sb.append(seconds);
					sb.append("','yyyy-mm-dd sssss'");
					sb.append(")");
					return sb.toString();
	  } else {
	   return super.getTimestamp(timestamp);
	  }
	}


	/**
	 * <p>Updates the lob through a select ... for update of its row.</p>
	 */
	public boolean updateLob(StoreManager sm, UDOLinkLob blob) throws OPException {
		// false skips the insert step in modifyBlob; insertLob passes true.
		return modifyBlob(sm, blob, false);
	}

	/**
	 * @see com.neusoft.udolink.common.dbplatform.DatabasePlatform#insertLob(StoreManager , UDOLinkLob )
	 */

	public boolean insertLob(StoreManager sm, UDOLinkLob blob) throws OPException {
	return modifyBlob(sm, blob, true);
	}

	/**
	 * @see com.neusoft.udolink.common.dbplatform.DatabasePlatform#queryLob(StoreManager , UDOLinkLob )
	 */

	public Object queryLob(StoreManager sm, UDOLinkLob lob) throws OPException {
	String sql = null;
	
	// The cast sits outside the try, so a lob that is not a UDOLinkLobImpl raises
	// ClassCastException to the caller.
	UDOLinkLobImpl blob = (UDOLinkLobImpl)lob;
	sql = blob.getSelectSQL(false);
	
	DBPersistenceManager pm = sm.getPersistenceManager();
	try {

		// The primary-key values bind the select's parameters, and column 1 of the result must
		// hold an Oracle BLOB.
		DataSet dset = (DataSet)pm.executeQuery(sql, blob.getPKValues());

		if (dset.next()) {
			BLOB dbBlob = (BLOB)dset.getObject(1);
			// BLOB positions are 1-based, and the whole length is read after a cast to int.
			byte[] data  = dbBlob.getBytes(1, (int)dbBlob.length());				
			blob.setDataBytes(data);
			return blob;
		} else {
			return null;
		}

	} catch (Exception aException) {
	// Errors go to ExcAct.doHandle; if that returns, the result is null, as when no row matches.
	ExcAct.doHandle(aException);
	}
	return null;
	}

	/**
	 * Writes lob bytes in one transaction: an optional insert, a locking select of the BLOB, then
	 * an update that binds the filled BLOB. Returns true on commit and false on rollback.
	 */
	public boolean modifyBlob(StoreManager sm, UDOLinkLob lob, boolean isNewBolb)
		throws OPException {
		PreparedStatement pstmt = null;
		String sql = "";
		DataSet dset;

		UDOLinkLobImpl blob = (UDOLinkLobImpl) lob;
		// The null check runs after the cast, so a wrong lob type fails with ClassCastException,
		// not OPException.
		if (null == sm || null == blob) {
			throw new OPException("sql can not be null");
		}
		if (isNewBolb) {
			sql = blob.getInsertSQL();
		}
		String selectForUpdateSQL = blob.getSelectSQL(true); //这就是select xxx for update
		String updateSQL = blob.getUpdateSQL();

		// The same key values bind both the insert and the locking select.
		Object[] selectValues = blob.getPKValues();
		DBPersistenceManager pm = sm.getPersistenceManager();
		Transaction tran = pm.currentTransaction();
		try {
			tran.begin();
			if (isNewBolb) { //为新的纪律插入一个空blob 先。
				pm.executeUpdate(sql, selectValues);
			}

			// FOR UPDATE locks the row, so the BLOB fetched here can be written before commit.
			dset = (DataSet) pm.executeQuery(selectForUpdateSQL, selectValues);

			if (dset.next()) {
				//当前connection可能不真实，需要动态得到...
				BLOB dbBlob = (BLOB) dset.getObject(1);
				// The update is prepared on the store manager's connection rather than through pm;
				// with no connection, the transaction is rolled back and false is returned.
				Connection connect = sm.getConnection();
				if (connect == null) {
					tran.rollback();
					return false;
				}
				pstmt = connect.prepareStatement(updateSQL);

				// Update parameters are bound from index 1 first; setBlob(1, ...) then replaces
				// whatever the loop put at index 1, so the BLOB column must be the first
				// placeholder.
				selectValues = blob.getUpdateParaValues();
				for (int k = 0; k < selectValues.length; k++) {
					pstmt.setObject(k + 1, selectValues[k]);
				}
				// The bytes go into the locator obtained under the row lock before it is bound.
				dbBlob.setBytes(blob.getDataBytes());
				pstmt.setBlob(1, dbBlob);
				pstmt.executeUpdate();

			}else{
				// No row matches the key, so nothing is written and the transaction is rolled
				// back.
				tran.rollback();
				return false;
			}
			tran.commit();
		} catch (Exception aException) {
				// Any failure rolls back, is passed to ExcAct.doHandle and yields false; the
				// statement is still handed to closeStatement in finally.
				tran.rollback();
				ExcAct.doHandle(aException);
				return false;
		}finally {
			sm.closeStatement(pstmt);
		}

		return true;
	}




	/**
	 * <p>This method creates the hashtable of FieldTypeDefinition instances
	 * that correspond to their Java type.  This type also includes the storage
	 * size for the data type.</p>
	 *
	 */
	protected Hashtable buildFieldTypes() {
		// Keys are class names, with arrays in JVM binary form ("[Ljava.lang.Byte;" is Byte[]).
		// Date, Time and Timestamp all map to DATE, which is why getTime and getTimestamp render
		// through to_date.
		Hashtable fieldTypeDefinitions = new Hashtable();
		// Booleans are stored as a one-digit NUMBER that defaults to 0.
		fieldTypeDefinitions.put("java.lang.Boolean", new FieldTypeDefinition("NUMBER(1) default 0", false));
		fieldTypeDefinitions.put("java.lang.Integer", new FieldTypeDefinition("NUMBER", 10));
		fieldTypeDefinitions.put("java.lang.Long", new FieldTypeDefinition("NUMBER", 19));
		fieldTypeDefinitions.put("java.lang.Float", new FieldTypeDefinition("NUMBER", 19, 4));
		fieldTypeDefinitions.put("java.lang.Double", new FieldTypeDefinition("NUMBER", 19, 4));
		fieldTypeDefinitions.put("java.lang.Short", new FieldTypeDefinition("NUMBER", 5));
		fieldTypeDefinitions.put("java.lang.Byte", new FieldTypeDefinition("NUMBER", 3));
		fieldTypeDefinitions.put("java.math.BigInteger", new FieldTypeDefinition("NUMBER", 38));
		fieldTypeDefinitions.put("java.math.BigDecimal", new FieldTypeDefinition("NUMBER", 38).setLimits(38, -38, 38));
		fieldTypeDefinitions.put("java.lang.String", new FieldTypeDefinition("VARCHAR2", 20));
		fieldTypeDefinitions.put("java.lang.Character", new FieldTypeDefinition("CHAR", 1));
		fieldTypeDefinitions.put("[Ljava.lang.Byte;", new FieldTypeDefinition("LONG RAW", false));
		fieldTypeDefinitions.put("[Ljava.lang.Character;", new FieldTypeDefinition("LONG", false));
		fieldTypeDefinitions.put("java.sql.Date", new FieldTypeDefinition("DATE", false));
		fieldTypeDefinitions.put("java.sql.Time", new FieldTypeDefinition("DATE", false));
		fieldTypeDefinitions.put("java.sql.Timestamp", new FieldTypeDefinition("DATE", false));

		return fieldTypeDefinitions;
	}


	/* (non-Javadoc)
	 * @see com.neusoft.udolink.common.dbplatform.DatabasePlatform#getBatchBeginString()
	 */
	public String getBatchBeginString() {
		// Batched statements are wrapped in a PL/SQL block from BEGIN to END;.
		return "BEGIN ";
	}

	/* (non-Javadoc)
	 * @see com.neusoft.udolink.common.dbplatform.DatabasePlatform#getBatchEndString()
	 */
	public String getBatchEndString() {
		return "END;";
	}

	/* (non-Javadoc)
	 * @see com.neusoft.udolink.common.dbplatform.DatabasePlatform#getMaxFieldNameSize()
	 */
	public int getMaxFieldNameSize() {

		// Oracle's 30-character identifier limit.
		return 30;
	}

	/**
	 * Class objects cached lazily by the ternaries in makeXMLQuery through class$.
	 */
	static Class stringClass,connectionClass,resultSetClass;
	// Builds an oracle.xml.sql.query.OracleXMLQuery by reflection, over the plain sql or over the result set of the parameterized query
	private Object makeXMLQuery(DBPersistenceManagerImpl pm, String strSql,Object[] paras,int begin,int counts){
		// Without a manager or SQL there is nothing to build, so the result is null.
		if(pm==null||strSql==null){
				return null;
		}
				
		Connection con=pm.getConnection();
		ResultSet rs=null;
		// With no parameters, OracleXMLQuery is built from (Connection, String) and runs the SQL
		// itself. Otherwise the store manager runs the parameterized query, and the (Connection,
		// ResultSet) constructor is used.
		boolean blnOmited=paras==null||paras.length==0;
		if(!blnOmited){
			try{
					rs=pm.getStoreManager().executeBasicQuery(strSql,paras);				
			}catch(Exception e){
					ExcAct.doHandle(e);
					return null;
			}
		}
				
				
		Class[] clsArr = new Class[2];
		// The constructor signature must match the argument array built below: the Connection,
		// then either the String or the ResultSet.
		clsArr[0]=(connectionClass==null)?(connectionClass=class$("java.sql.Connection")):connectionClass;
		clsArr[1]=blnOmited?((stringClass==null)?(stringClass=class$("java.lang.String")):stringClass):
				((resultSetClass==null)?(resultSetClass=class$("java.sql.ResultSet")):resultSetClass);
		
		Object[] objArr = {con,blnOmited?(Object)strSql:(Object)rs};
		Object obj=Helper.newObjectInstance("oracle.xml.sql.query.OracleXMLQuery",clsArr,objArr);
		// No instance means no query, so null is returned.
		if(obj==null){
				return null;
		}
				
				
		int iCounts=counts;
		// A count of zero or less falls back to the system-wide result set limitation.
		iCounts=iCounts<=0?OPSysManager.getInstance().getResultSetLimitation():iCounts;
				
		clsArr = new Class[1];
		clsArr[0]=Integer.TYPE;	
		objArr = new Object[1];
		objArr[0]=new Integer(iCounts);	
		Helper.invokeMethod(obj,"setMaxRows",clsArr,objArr);
		                                                                                                                                                                                                                                                            
		if(begin>0){
			// begin counts rows from 1: begin 5 skips 4 rows, while both begin 1 and begin 2 skip
			// 1 row; begin of 0 or less skips nothing.
			int ibegin=begin>=2?(begin-1):begin;
			clsArr = new Class[1];
			clsArr[0]=Integer.TYPE;	
			objArr = new Object[1];
			objArr[0]=new Integer(ibegin);			
			Helper.invokeMethod(obj,"setSkipRows",clsArr,objArr);
		}
        
		// Null columns get an explicit null indicator in the XML, and the output encoding is set
		// to GBK.
		Helper.invokeMethod(obj,"useNullAttributeIndicator",new Class[]{boolean.class},new Object[]{Boolean.valueOf("true")});                
		Helper.invokeMethod(obj,"setEncoding",new Class[]{(stringClass==null)?(stringClass=class$("java.lang.String")):stringClass},new Object[]{"GBK"});

				
		return obj;
	}

	/**
	 * Resolves a class by name; a missing class is rethrown as NoClassDefFoundError.
	 */
	static Class class$(String className) {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
	}
	

	/**
	 * Returns whatever getXMLString yields, or null when no query could be built or an error
	 * reached ExcAct.doHandle. Once built, the query object is closed in finally on every path.
	 */
	public Object executeWithXML(DBPersistenceManagerImpl pm, String strSql,Object[] paras,int begin,int counts)throws SQLException{
		Object obj=null;
		try{
				obj=makeXMLQuery( pm, strSql, paras,begin,counts);
				if(obj==null){
						return null;
				}
				
				Object objRet=Helper.invokeMethod(obj,"getXMLString",null,null);
				
				return objRet;
		}catch(Exception e){
				ExcAct.doHandle(e);
				return null;
		}finally{
				if(obj!=null){
						Helper.invokeMethod(obj,"close",null,null);
				}
		}
	}

	public Object executeWithXML(DBPersistenceManagerImpl pm, String strSql,Object[] paras)throws SQLException{
			// -1 for both means no skipped rows and a row cap from the system limitation.
			return executeWithXML(pm, strSql,paras, -1,-1);
	}

    /**
	 * Answer the SQL string for the dialect specific query to find all table info.
	 */
	public String getNativeTableInfo(String tname,String ownerName) {
		// SYS and SYSTEM tables are excluded. tname and ownerName are appended verbatim without
		// quoting, so callers pass SQL literals: 'EMP%' contains %, so it yields AND TABLE_NAME
		// LIKE 'EMP%', while a name without % yields an equality test.
		String sql = "SELECT * FROM ALL_TABLES WHERE OWNER NOT IN ('SYS', 'SYSTEM')";
		if(tname!=null){
				if(tname.indexOf('%')!=-1){
						sql += " AND TABLE_NAME LIKE "+tname;
				}else{
						sql += " AND TABLE_NAME = "+tname;
				}
		}
		if(ownerName!=null){
				if(ownerName.indexOf('%')!=-1){
						sql += " AND OWNER LIKE "+ownerName;
				}else{
						sql += " AND OWNER = "+ownerName;
				}
		}
		return sql;
	}

}
