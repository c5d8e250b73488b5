package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.OPException;
import com.neusoft.udolink.ProcPara;
import com.neusoft.udolink.StoredProcException;
import com.neusoft.udolink.UDOLinkLob;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.udolink.common.dbschema.SQLTypes;
import com.neusoft.udolink.common.impl.DBPersistenceManagerImpl;
import com.neusoft.udolink.common.impl.StoreManager;
import com.neusoft.udolink.common.util.UDOLinkLogFactory;
import com.neusoft.uniecs.ExcAct;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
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
import java.util.Vector;

import javax.jdo.JDOException;
import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

/**
 * Base database platform: type lookup tables, SQL literal formatting,
 * transaction and stored-procedure helpers.
 * Subclasses override per database; {@link #getInstance(Connection)} picks
 * the subclass from the database product name.
 */
public class DatabasePlatform {

    /** simple property: common attributes */
    protected JdbcLogin _login;

    /** platform usage options */
    protected boolean _usesNativeSQL;
    protected boolean _usesByteArrayBinding;
    protected boolean _usesBatchWriting;
    protected int _statementCacheSize;

    /**
     * Following 2 Hashtables are the lookup tables used for
     * converting between field types and class names.
     */
     protected transient Hashtable _classTypes;
     protected transient Hashtable _fieldTypes;

	protected int _maxBatchWritingSize;

    public DatabasePlatform(DatabaseMetaData dmd) {
    }

    public DatabasePlatform() {
    }

    public DatabasePlatform(JdbcLogin login) {
		_login = login;
    }

    /**
     * 取得 平台 名称.
     * @return 平台 名称
     */
    public String getPlatform() {
        return "Generic";
    }

    /** The login the platform was made for; null when it was made from a connection. */
    public JdbcLogin getLogin() {
        return _login;
    }
    
	// 以下为 序列表 的数据库创建语句、操作语句
    
    /**
     * 根据DBLogin中的配置信息，产生序列表的创建语句…… 
     */
    public String getDBSequenceCreateTableSQL() {
    	if (_login == null)
    		return "";
    	
    	String sql = " Create table " + _login.getDBSequenceTableName() + "(";
    	sql += _login.getDBSequenceKeyColumnName() + " VARCHAR(30) PRIMARY KEY NOT NULL,";
    	sql += _login.getDBSequenceValueColumnName() + " INTEGER )";
    	
		return sql;
    }
	
	// ********************* 以下为 不同数据库 下lob-processing 的实现方式 **************

    /** 
     * for Lob set , lob get ...
     */
    public boolean setStream(StoreManager mgr , UDOLinkLob lob) throws OPException {
		return false;
	}
	
	public Object queryLob(StoreManager mgr , UDOLinkLob lob) throws OPException {
		return null;
	}
    public boolean insertLob(StoreManager mgr , UDOLinkLob lob) throws OPException {
		return false;
	}
    public boolean updateLob(StoreManager mgr , UDOLinkLob lob) throws OPException {
		return false;
	}
	
    public boolean setStream(StoreManager mgr , String sqlString , Object[] para , InputStream stream , int size)
    throws OPException {
		if (mgr == null || sqlString == null)
			throw new OPException("sql can not be null"); 
		Connection conn = mgr.getConnection();
		if (conn == null)
			return false;
		PreparedStatement ps = null;
		try {
			int index ;
			// the stream goes after the ordinary parameters
			index = (para == null) ? 1 : para.length + 1;
			ps = conn.prepareStatement(sqlString);
			mgr.setParaValues(ps, para);
		   	ps.setBinaryStream(index , stream , size);
		    ps.executeUpdate(); 
		} catch (SQLException e) {
			throw new OPException(e.getMessage() , e);
		} finally {
        	mgr.closeStatement(ps);
		}
		
		return true;
	}

    /**
     * return Proper subclass of DatabasePlatform based on connection info.
     */
    public static DatabasePlatform getInstance(Connection conCommon) throws OPException {
		if (conCommon == null)
			return null;
        DatabaseMetaData dmd = null;
        String verStr = null;
		try {
	        dmd = conCommon.getMetaData();
			verStr = dmd.getDatabaseProductName()+ ", " +
				dmd.getDatabaseProductVersion()+ ", " +
				dmd.getDriverName() + ", " +
				dmd.getDriverVersion();
        } catch ( SQLException jdbcEx) {
			throw new OPException(jdbcEx.getMessage() , jdbcEx);
		}  
		
        DatabasePlatform platform = null;
        
        if (isOracle(dmd))
            platform = new OraclePlatform(dmd);
        else if (isOpenBase(dmd))
            platform = new OpenBasePlatform(dmd);
        else if (isDB2(dmd))
            platform = new DB2Platform(dmd);
        else if (isMSSQLServer(dmd))
            platform = new SQLServerPlatform(dmd);
		else if (isMySQL(dmd))
			platform = new MySQLPlatform(dmd);
		else if (isPostgreSQL(dmd))
			platform = new PostgresPlatform(dmd);
        else
            platform = new DatabasePlatform(dmd);
         
        return platform;
    }
    
    /** 
     * Converts a value to its SQL form; the base platform returns an empty string.
     */
    public String toSQL(int types, Object source) {
        return "";
    }
    
    /** 
     * 提供 直接使用原生方式处理 命令(sql) 的接口, 由用户扩展实现.
     */
	public Object executeWithXML(DBPersistenceManagerImpl pm , String type , Object[] parms)
		throws SQLException {
		throw new SQLException(" not implement yet , for user own extend-implementation ");
	}
	public Object executeWithXML(DBPersistenceManagerImpl pm , String type , Object[] parms , int beginPos , int num) 
		throws SQLException {
		throw new SQLException(" not implement yet , for user own extend-implementation ");
	}

	
    private static boolean productNameContains (DatabaseMetaData dmd, String subString) throws OPException {
        try {
            return (dmd.getDatabaseProductName().toLowerCase().indexOf(subString.toLowerCase()) >= 0);
        } catch (SQLException e) {
			throw new OPException("Error accessing database metadata", e);
        }
    }
	/**
	 * Registers the DB type of a ProcPara as the out parameter at the given index.
	 */
    public void registerOutParameter (CallableStatement st, int index , Object para) 
    throws Exception  {
        if (st == null || para == null || index < 1)
            throw new StoredProcException(" can not register out para......");
       	if (!(para instanceof ProcPara))
            throw new StoredProcException(" can not register out para......");
		ProcPara pPara = (ProcPara) para;
		st.registerOutParameter(index , pPara.getDBType());
    }
	
    private static boolean isOpenBase(DatabaseMetaData dmd) throws OPException {
        return productNameContains(dmd, "Openbase");
    }
    private static boolean isDB2(DatabaseMetaData dmd) throws OPException {
        return productNameContains(dmd, "DB2");
    }
    private static boolean isMSSQLServer(DatabaseMetaData dmd) throws OPException {
        return productNameContains(dmd, "SQL Server" );
    }
	private static boolean isMySQL(DatabaseMetaData dmd) throws OPException {
		return productNameContains(dmd, "MySQL" );
	}
    
    private static boolean isOracle(DatabaseMetaData dmd) throws OPException {
        return productNameContains(dmd, "Oracle" );
    }
	

    private static boolean isPostgreSQL(DatabaseMetaData dmd) throws OPException {
        return productNameContains(dmd, "Postgres" );
    }

	/**
     * Execute this stored procedure; the base platform does nothing and returns null.
     */
    public Object executeStoredProcedure(Connection connection, String procedureName, Object accessor, Object parameterValues) {
	return null;
    }

    public void beginTransaction(Connection connection) throws SQLException {
        connection.setAutoCommit(false);
    }
    
    public void commitTransaction(Connection connection) throws SQLException {
        connection.commit();
        connection.setAutoCommit(true);
    }
    
    public void rollbackTransaction(Connection connection) throws SQLException {
        connection.rollback();
        connection.setAutoCommit(true);
    }

    /**
     * 2PC support: create a Global Transaction Identifier.
     * The base platform returns null.
     */
    public Xid createXid (int childTransactionID)
    throws XAException {
		return null;
    }
    /**
     * Construct the string to call a stored procedure using the JDBC {call ...} escape syntax.
     */
    protected String getSPCallString (int argSize, String procedureName) {
        StringBuffer call = new StringBuffer();
		call.append("{call " + procedureName);
		if (argSize <= 0) {
        	call.append(" }");
        	return call.toString();
		}
		call.append(" (");
        for (int i = 1; i <argSize; i++) {
            call.append(" ?, ");
        }
        call.append("?)}");
        return call.toString();
    }


    /** 
     * Reads the column at {@code index} as the Java type selected by {@code types};
     * returns null when the column is SQL NULL.
     */
    public Object fromSQL(int types , ResultSet resultset , int index) throws SQLException {
        Object fromDBStr;
        switch (types) { 
        case SQLTypes.BOOLEAN:
            fromDBStr = resultset.getByte(index) != 0 ? Boolean.TRUE : Boolean.FALSE;
            break;

        case SQLTypes.BYTE:
            fromDBStr = new Byte(resultset.getByte(index));
            break;

        case SQLTypes.CHARACTER:
            String tmps = resultset.getString(index);
            fromDBStr = (tmps != null && tmps.length() > 0) ? new Character(tmps.charAt(0)) : null;
            break;
        
        case SQLTypes.DOUBLE:
            fromDBStr = new Double(resultset.getDouble(index));
            break;

        case SQLTypes.FLOAT:
            fromDBStr = new Float(resultset.getFloat(index));  
            break; 

        case SQLTypes.INTEGER:
            fromDBStr = new Integer(resultset.getInt(index));
            break;

        case SQLTypes.LONG:
            fromDBStr = new Long(resultset.getLong(index));
            break;

        case SQLTypes.SHORT:
            fromDBStr = new Short(resultset.getShort(index));
            break;
            
        case SQLTypes.BLOB:
                // serialized Java object
                byte[] bites = (byte[])resultset.getObject(index);
                fromDBStr = null;
                if (bites != null && (bites.length > 0)) {
                    try {
                        ByteArrayInputStream bis = new ByteArrayInputStream(bites);
                        ObjectInputStream in = new ObjectInputStream(bis);
                        fromDBStr = in.readObject();
                        bis.close();
                    } catch (Exception e) {
						throw new JDOException (e.getMessage() , e) ; 
                    }
                }
                break;

        case SQLTypes.CLOB:
		case SQLTypes.STRING:
		case SQLTypes.LENSTRING:
			fromDBStr = resultset.getString(index);
			break;

        case SQLTypes.DATE:
            Timestamp timestamp = resultset.getTimestamp(index);
            fromDBStr = (timestamp != null) ? new Date(timestamp.getTime()) : null;
            break;

        default: 
            fromDBStr = resultset.getObject(index);
            break;
        }
		if (fromDBStr == null || resultset.wasNull())
			return null;
		else
           return fromDBStr;
    }

    /**
     * Quotes text as an SQL string literal, doubling embedded single quotes.
     */
    protected String stringToSQL(String text) {
        StringBuffer s = new StringBuffer().append('\'').append(text);
        for (int i = 1 ; i < s.length() ; i++) {
            char c = s.charAt(i);
            if (c == '\'')
                s.insert(i++, '\'');
        }
        return s.append('\'').toString();
    }


    /**
     * Formats a timestamp with the JDBC {ts '...'} escape.
     */
    protected String timestampToSQL (Timestamp theTimeStamp) {
        return new StringBuffer("{ts '").append(theTimeStamp.toString()).append("'}").toString();
    }

    public String toSelect (String columnList, String fromList, String whereClause, String orderBySubClause,
                            boolean distinct, boolean forUpdate) {
        StringBuffer statement = new StringBuffer();
        statement.append("SELECT ");
        if (distinct) {
            statement.append ("DISTINCT ");
        }
        statement.append (columnList);
        statement.append (" FROM ");
        statement.append (fromList);
        if (whereClause != null) {
            statement.append (" WHERE ");
            statement.append (whereClause);
        }
        if (orderBySubClause != null) { 
            statement.append (" ORDER BY ");
            statement.append (orderBySubClause); 
        }
        if (forUpdate) { 
            statement.append (" FOR UPDATE");
        }
        return statement.toString();
    }

    public String getTestSQL() {
        return "";
    }

    /**
     * Return true if the driver wants the auto-commit support
     */
    public boolean supportsAutoCommit() {
        return true;
    }

    public boolean usesNativeSQL() {
        return this._usesNativeSQL;
    }
	
    public boolean usesBatchWriting() {
        return this._usesBatchWriting;
    }
	
    public boolean usesByteArrayBinding() {
        return this._usesByteArrayBinding;
    }
	
	/**
	 * At Platform level, whether db knows about Native sql for specific bindings,
	 */
    public void setUsesNativeSQL(boolean flag) {
        this._usesNativeSQL = flag;
    }
	
    public void setUsesBatchWriting(boolean flag) {
        this._usesBatchWriting = flag;
    }
	
    public void setUsesByteArrayBinding(boolean flag) {
        this._usesByteArrayBinding = flag;
    }
	/**
     * Return true if the driver wants to use built-in sequence number, such as an IDENTITY
     * column on the table.
     */
    public boolean supportsNativeSequenceNumbers() {
        return false;
    }

    public String getFieldIdentityClause() {
        return null;
    }

    public boolean isAccess() {
        return false;
    }

    public boolean isCloudscape() {
        return false;
    }
    public boolean isDB2() {
        return false;
    }

    public boolean isDBase() {
        return false;
    }

    public boolean isInformix() {
        return false;
    }

    public boolean isInformixOuterJoin() {
        return false;
    }

    public boolean isODBC() {
        return false;
    }

    public boolean isOracle() {
        return false;
    }

    public boolean isOracle9i() {
        return false;
    }
    public boolean isMySQL() {
        return false;
    }
    public boolean isPostgres() {
        return false;
    }
    public boolean isPointBase() {
        return false;
    }

    public boolean isSQLAnywhere() {
        return false;
    }

    public boolean isSQLServer() {
        return false;
    }

    public boolean isSybase() {
        return false;
    }
    public String getOutputProcedureToken() {
        return "OUT";
    }
    public String getProcedureArgumentSetter() {
        return " = ";
    }
    public String getProcedureArgumentString() {
        return "";
    }
    public String getProcedureCallHeader() {
        return "EXECUTE PROCEDURE ";
    }
    public String getProcedureCallTail() {
        return "";
    }
    public String getSelectForUpdateNoWaitString() {
        return getSelectForUpdateString() + " NOWAIT";
    }

    public String getSelectForUpdateString() {
        return " FOR UPDATE OF *";
    }

    /**
     * Number of JDBC statements to cache.
     */
    public int getStatementCacheSize() {
        return _statementCacheSize;
    }

    public void setStatementCacheSize(int size) {
        _statementCacheSize = size;
    }

    public String getFieldType(String className) {
        return (String) getClassTypes().get(className);
    }

    /** 
     * Looks up the field type for the class name of the given object.
     */
    public String convertToFieldType (Object anObject) {
        return getFieldType(anObject.getClass().getName());
    }

    public String getClassType(String fieldType) {
        return (String) _fieldTypes.get(fieldType);
    }
    /** Internal: Convert a java boolean to a String representing this in the database. */
    public String getBoolean(Boolean aBoolean) {
        if (aBoolean == true) {
            return "1";
        } else {
            return "0";
		}
    }
    /** Internal: get a byteArray representing for this database. */
    public String getByteArray(byte[] byteArray) throws Exception {
        StringBuffer temp = new StringBuffer();
        temp.append("{b '");
        char[] hexChars = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

        for (int i = 0; i < byteArray.length; i++) {
			int temp2 = (int)byteArray[i];

			if (temp2 <0) {
				temp2 = temp2+256;
			}

			temp2 = temp2/16;

			if (temp2 > 16) {
				throw new Exception ("写byteArray数值超过允许的范围……");
			}

			temp.append(hexChars[temp2]);

			temp2 = (int)byteArray[i];

			if (temp2 <0) {
				temp2 = temp2+256;
			}

			temp2 = temp2%16;

			if (temp2 > 16) {
				throw new Exception ("写byteArray数值超过允许的范围……");
			}

			temp.append(hexChars[temp2]);
        }
		temp.append("'}");

        return temp.toString();
    }
    /** Internal: get a date string that represents this date in the database. */
    public String getDate(Date date) {
        return getDate(new java.sql.Date(date.getTime()).toString());
    }
    /** Internal: get a date string that represents this date in the database. */
    public String getDate(String date) {
        return new StringBuffer("{d '").append(date).append("'}").toString();
    }
    /** Internal: get a String representing for this database. */
    public String getNumber(Number number) {
        return number.toString();
    }
    /** Internal: get a String representing for this database. */
    public String getString(String string) {
        StringBuffer sqlString = new StringBuffer();
        sqlString.append('\'');

        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == '\'') {
                sqlString.append("''"); // When printing a single quote in a string single quotes must be escaped
            } else {
                sqlString.append(string.charAt(i));
            }
        }
        sqlString.append('\'');
        return sqlString.toString();
    }
    /** Internal: get a time string that represents this time in the database. */
    public String getTime(Time time) {
        return new StringBuffer("{t '").append(time).append("'}").toString();
    }

    /** Internal: get a time string that represents this timeStamp in the database. */
    public String getTimestamp(Timestamp timeStamp) {
        return new StringBuffer("{ts '").append(timeStamp).append("'}").toString();
    }

    public Hashtable getClassTypes() {
        if (_classTypes == null) {
            _classTypes = buildClassTypes();
        }
        return _classTypes;
    }

    public void setClassTypes(Hashtable classTypes) {
        _classTypes = classTypes;
    }

    /**
     * Prepares and executes a stored procedure call. Arguments whose type is "0" are set
     * as inputs, the others are registered as out parameters.
     * Returns null if the call fails.
     */
    private CallableStatement executeProcedure (Connection con, String procedureName,
                                                Vector procedureArgs, Vector fieldTypes) {
        CallableStatement stmt = null;
        if (con == null) return null;
        
		try {
			stmt = con.prepareCall(getSPCallString(procedureArgs.size(), procedureName));
			if (stmt == null)
				return null;
			for (int index = 0; index < fieldTypes.size(); index++) {
				if (((String)fieldTypes.elementAt(index)).equals("0")) {// input parameter
					stmt.setObject(index+1, procedureArgs.elementAt(index));
				} else {// out parameter: VARCHAR for "STRING", otherwise INTEGER
					int fieldTypeRemoved = ((String) procedureArgs.elementAt(index)).
					equalsIgnoreCase("STRING") ? Types.VARCHAR : Types.INTEGER;
					stmt.registerOutParameter(index+1, fieldTypeRemoved);
				}
			} 
			stmt.execute();
			return stmt;
		} catch (SQLException ex) {
			ExcAct.doHandle(ex);
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (SQLException ex2) {
				UDOLinkLogFactory.getLog(getClass()).error(ex2.getMessage(), ex2);
			}
			return null;
		}  
    }
	public void setFieldTypes(Hashtable classTypes) {
        _fieldTypes = classTypes;
    }

    /**
     * Builds the default lookup table from field type names to Java class names.
     */
    protected Hashtable buildClassTypes() {
        Hashtable classTypes = new Hashtable();
		classTypes.put("NUMBER", "java.math.BigInteger");
		classTypes.put("DECIMAL", "java.math.BigDecimal");
		classTypes.put("INTEGER", "java.lang.Integer");
		classTypes.put("INT", "java.lang.Integer");
		classTypes.put("NUMERIC", "java.lang.Long");
		classTypes.put("FLOAT(16)", "java.lang.Float");
		classTypes.put("FLOAT(32)", "java.lang.Double");
		classTypes.put("NUMBER(1)", "java.lang.Boolean");
		classTypes.put("SHORT", "java.lang.Short");
		classTypes.put("BYTE", "java.lang.Byte");
		classTypes.put("DOUBLE", "java.lang.Double");
		classTypes.put("FLOAT", "java.lang.Float");
		classTypes.put("SMALLINT", "java.lang.Short");
		classTypes.put("BIT", "java.lang.Boolean");
		classTypes.put("SMALLINT DEFAULT 0", "java.lang.Boolean");
		classTypes.put("VARCHAR", "java.lang.String");
		classTypes.put("CHAR", "java.lang.Character");//Mere Character, not String...
		classTypes.put("LONGVARBINARY", "[Ljava.lang.Byte;");
		classTypes.put("TEXT", "[Ljava.lang.Character;");
		classTypes.put("LONGTEXT", "[Ljava.lang.Character;");
		classTypes.put("MEMO", "[Ljava.lang.Character;");
		classTypes.put("VARCHAR2", "java.lang.String");
		classTypes.put("LONG RAW", "[Ljava.lang.Byte;");
		classTypes.put("LONG", "[Ljava.lang.Character;");
		classTypes.put("DATE", "java.sql.Date");
		classTypes.put("TIMESTAMP", "java.sql.Timestamp");
		classTypes.put("TIME", "java.sql.Time");
		classTypes.put("DATETIME", "java.sql.Timestamp");
		classTypes.put("BIGINT", "java.math.BigInteger");
		classTypes.put("DOUBLE PRECIS", "java.lang.Double");
		classTypes.put("IMAGE", "[Ljava.lang.Byte;");
		classTypes.put("LONGVARCHAR", "[Ljava.lang.Character;");
		classTypes.put("REAL", "java.lang.Float");
		classTypes.put("TINYINT", "java.lang.Short");

		return classTypes;
    }
    
}
