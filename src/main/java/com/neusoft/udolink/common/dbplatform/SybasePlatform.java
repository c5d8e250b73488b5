package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.common.dbschema.JdbcLogin;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;

/**
 * Database platform for Sybase databases.
 */
public class SybasePlatform extends DatabasePlatform {

    /**
     * Constructor taking database metadata, which is not used.
     */
    public SybasePlatform(DatabaseMetaData metadata) {
        super();
    }

    /**
     * Create Sybase Platform
     */
    public SybasePlatform(JdbcLogin login) {
        super();
        // Only this constructor keeps the login; the other two leave _login as the superclass set
        // it.
        _login = login;

    }

    /**
     * DefaultPlatform Constructor
     */
    public SybasePlatform() {
        super();
    }

    public String getPlatform() {
        return "Sybase";
    }

    /**
     * Build a mapping between Java class names and database field types.
     */
    protected Hashtable buildFieldTypes() {
        // Keys are Class.getName() strings, and a fresh table is built on every call.
        Hashtable fieldTypeMapping = new Hashtable();
        // Default 0 means an omitted Boolean is stored as false rather than null.
        fieldTypeMapping.put("java.lang.Boolean",      new FieldTypeDefinition("BIT default 0", false));// prevent nulls
        fieldTypeMapping.put("java.lang.Integer",      new FieldTypeDefinition("INTEGER", false));
        fieldTypeMapping.put("java.lang.Long",         new FieldTypeDefinition("NUMERIC", 19));
        fieldTypeMapping.put("java.lang.Float",        new FieldTypeDefinition("FLOAT(16)", false));
        fieldTypeMapping.put("java.lang.Double",       new FieldTypeDefinition("FLOAT(32)", false));
        fieldTypeMapping.put("java.lang.Short",        new FieldTypeDefinition("SMALLINT", false));
        fieldTypeMapping.put("java.lang.Byte",         new FieldTypeDefinition("SMALLINT", false));
        fieldTypeMapping.put("java.math.BigInteger",   new FieldTypeDefinition("NUMERIC", 38));
        // 38 digits split 19 and 19 around the point, matching the BigDecimal bounds in
        // maximumNumericValues and minimumNumericValues.
        fieldTypeMapping.put("java.math.BigDecimal",   new FieldTypeDefinition("NUMERIC", 38).setLimits(38, -19, 19));
        fieldTypeMapping.put("java.lang.String",       new FieldTypeDefinition("VARCHAR", 20));
        fieldTypeMapping.put("java.lang.Character",    new FieldTypeDefinition("CHAR", 1));
        // Array keys use the JVM name form: "[Ljava.lang.Byte;" is Byte[] and
        // "[Ljava.lang.Character;" is Character[].
        fieldTypeMapping.put("[Ljava.lang.Byte;",      new FieldTypeDefinition("IMAGE", false));//blobs
        fieldTypeMapping.put("[Ljava.lang.Character;", new FieldTypeDefinition("TEXT", false));// clobs
        // Date, Time and Timestamp all share DATETIME, so a Time column also holds a date part and
        // a Date column a time part.
        fieldTypeMapping.put("java.sql.Date",       new FieldTypeDefinition("DATETIME", false));
        fieldTypeMapping.put("java.sql.Time",       new FieldTypeDefinition("DATETIME", false));
        fieldTypeMapping.put("java.sql.Timestamp",  new FieldTypeDefinition("DATETIME", false));
        return fieldTypeMapping;
    }

    /* Sybase could not allow a stored procedure to be separated by a 'go' statement.
       they should have been taken into a batch and executed
    */
    public String getBatchDelimiterString() {
        return "";
    }

    /**
     * Subclasss should return the string used to declare that a procedure parameter is an
     * in out one.  For most platforms this simply maybe "IN OUT", so this should be returned
     * by default.
     */
    public String getCreationInOutputProcedureToken() {
        // The creation tokens reuse the call tokens, so a procedure is declared and called with
        // the same keyword: "OUT" for in-out parameters, "OUTPUT" for out parameters.
        return this.getInOutputProcedureToken();
    }

    /**
     * Subclasss should return the string used to declare that a procedure parameter is an out one.
     */
    public String getCreationOutputProcedureToken() {
        return this.getOutputProcedureToken();
    }

    /**
     * Subclasss should return the string used to declare that a procedure parameter
     * is an in out one.  For most platforms this simply maybe "IN OUT", so this should be
     * returned by default.  Sybase needs to be different so we retrofit this functionality
     */
    public String getInOutputProcedureToken() {
        return "OUT";
    }

    /**
     * INTERNAL:
     * Get the maximum field name length
     */
    public int getMaxFieldNameSize() {
        return 22;
    }

    /**
     * INTERNAL:
     * Get SQL to select the information for the tables from the dictionary
     */
    public String getNativeTableInfo(String tableName, String ownerName) {
        // Names are appended as given, without added quotes, so callers pass them already quoted.
        // A '%' anywhere switches to LIKE, and null skips that filter.
        String sql = "SELECT * FROM sysobjects WHERE table_type <> 'SYSTEM_TABLE'";
        if (tableName != null) {
            if (tableName.indexOf('%') != -1) {
                sql = sql + " AND table_name LIKE " + tableName;
            } else {
                sql = sql + " AND table_name = " + tableName;
            }
        }
        if (ownerName != null) {
            if (ownerName.indexOf('%') != -1) {
                sql = sql + " AND table_owner LIKE " + ownerName;
            } else {
                sql = sql + " AND table_owner = " + ownerName;
            }
        }
        return sql;
    }

    /**
     * Subclasss should return the string used to declare that a return value is an out one.
     */
    public String getOutputProcedureToken() {
        return "OUTPUT";
    }

    /**
     * @see com.neusoft.udolink.common.dbplatform.DatabasePlatform#getProcedureArgumentString()
     */
    public String getProcedureArgumentString() {
        return "@";
    }

    /**
     * Subclasss should return the string used to say a stored procedure call should be made.
     */
    public String getProcedureCallHeader() {
        return "EXECUTE ";
    }

    /**
     * INTERNAL:
     * Prefix used for stored procedure parameters.
     */
     public String getStoredProcedureParameterPrefix() {
        return "@";
    }


    /**
     * Subclasss should return the string used to end a stored procedure.
     */
    public String getStoredProcedureTerminationToken() {
        // The leading space keeps "go" apart from the last token of the procedure text it is
        // appended to.
        return " go";
    }


    /**
     * INTERNAL:
     * Get SQL to get the database time and date as a timestamp.
     */
    public String getTimestampQuery() {
        return "SELECT GETDATE()";
    }


    /**
     * INTERNAL:
     * Return true if this platform is an Sybase platform.
     */
    public boolean isSybase() {
        return true;
    }


    /**
     * INTERNAL:
     * Returns the hashtable with maximum values for each numeric type.
     */
    public Hashtable maximumNumericValues() {
        Hashtable maximums;

        maximums = new Hashtable();
        maximums.put("java.lang.Integer", new Integer(Integer.MAX_VALUE));//2^31-1
        maximums.put("java.lang.Long", new Long(Long.MAX_VALUE));//2^63-1
        maximums.put("java.lang.Double", new Double(Float.MAX_VALUE));
        maximums.put("java.lang.Short", new Short(Short.MAX_VALUE));//2^15-1
        maximums.put("java.lang.Byte", new Byte(Byte.MAX_VALUE));//2^7-1
        maximums.put("java.lang.Float", new Float(Float.MAX_VALUE));
        // 38 nines, the largest value of the NUMERIC 38 type mapped to BigInteger.
        maximums.put("java.math.BigInteger", new BigInteger("99999999999999999999999999999999999999"));
        // 19 digits on each side of the point.
        maximums.put("java.math.BigDecimal", new BigDecimal("9999999999999999999.9999999999999999999"));
        return maximums;
    }

    /**
     * INTERNAL:
     * Returns the hashtable with minimum values for each numeric type.
     */
    public Hashtable minimumNumericValues() {
        Hashtable minimums;

        minimums = new Hashtable();
        minimums.put("java.lang.Integer", new Integer(Integer.MIN_VALUE));//-2^31
        minimums.put("java.lang.Long", new Long(Long.MIN_VALUE));//-2^63
        minimums.put("java.lang.Double", new Double(1.401298464324715e-44));
        minimums.put("java.lang.Short", new Short(Short.MIN_VALUE));//-2^15
        minimums.put("java.lang.Byte", new Byte(Byte.MIN_VALUE));//-2^7
        minimums.put("java.lang.Float", new Float(Float.MIN_VALUE));
        minimums.put("java.math.BigInteger", new BigInteger("-99999999999999999999999999999999999999"));
        minimums.put("java.math.BigDecimal", new BigDecimal("-9999999999999999999.9999999999999999999"));
        return minimums;
    }

    public String getTime(java.sql.Time time) {
        if (usesNativeSQL()) {
            // Native SQL embeds the value as a quoted literal; Time.toString gives hh:mm:ss and
            // Date.toString gives yyyy-mm-dd.
            return new StringBuffer("'").append(time).append("'").toString();
        } else {
            return super.getTime(time);
        }
    }

    public String getDate(java.sql.Date date) {
        if (usesNativeSQL()) {
            return new StringBuffer("'").append(date).append("'").toString();
        } else {
            return super.getDate(date);
        }
    }

    public String getSybaseTimestamp(Timestamp timestamp) {
        //  Writes the timestamp as a quoted string in the form
        //      YYYY-MM-DD HH:MM:SS:MMM  where the 'M's make up milliseconds
        StringBuffer sybTS = new StringBuffer();
        sybTS.append("'");
        // The deprecated Date getters count years from 1900 and months from 0, hence the offsets.
        sybTS.append(Integer.toString(timestamp.getYear() + 1900));
        sybTS.append("-");
        if ((timestamp.getMonth() + 1) < 10) {
            sybTS.append("0");
        }
        sybTS.append(Integer.toString(timestamp.getMonth() + 1));
        sybTS.append("-");
        if (timestamp.getDate() < 10) {
            sybTS.append("0");
        }
        sybTS.append(Integer.toString(timestamp.getDate()));
        sybTS.append(" ");
        if (timestamp.getHours() < 10) {
            sybTS.append("0");
        }
        sybTS.append(Integer.toString(timestamp.getHours()));
        sybTS.append(":");
        if (timestamp.getMinutes() < 10) {
            sybTS.append("0");
        }
        sybTS.append(Integer.toString(timestamp.getMinutes()));
        sybTS.append(":");
        if (timestamp.getSeconds() < 10) {
            sybTS.append("0");
        }
        sybTS.append(Integer.toString(timestamp.getSeconds()));
        sybTS.append(":");
        // Extract and write out the first three digits of nanos to a string buffer
        int numberOfZeroesPrepended = 0;
        String nanos = Integer.toString(timestamp.getNanos());

        // leading zeroes of the nine-digit nanos value, at most three
        int cursor = Math.min((9 - nanos.length()), 3);

        // Worked example: nanos 5000000 is "5000000" (7 chars), so two zeros are added and
        // substring(0,1) keeps "5", giving "005". 123456789 adds none and keeps "123". 0 adds
        // "000" and keeps nothing.
        for (; cursor > 0; cursor--) {
            sybTS.append("0");
            numberOfZeroesPrepended++;
        }
        // Trims so exactly three millisecond digits follow the padding; digits below a millisecond
        // are dropped, not rounded.
        if ((nanos.length() + numberOfZeroesPrepended) > 3) {
            nanos = nanos.substring(0, (3 - numberOfZeroesPrepended));
        }
        sybTS.append(nanos);
        sybTS.append("'");
        return sybTS.toString();
    }

    /**
     * INTERNAL:
     * Sybase requires a special timestamp format when native SQL is used.
     */
    public String getTimestamp(Timestamp timestamp) {
        // Without native SQL the superclass formatting applies unchanged.
        if (usesNativeSQL()) {
            return getSybaseTimestamp(timestamp);
        } else {
            return super.getTimestamp(timestamp);
        }
    }

    public boolean supportsAutoCommit() {
        return true;
    }

    public void beginTransaction(Connection conn) throws SQLException {
        // supportsAutoCommit returns true here, so begin only turns auto-commit off. The BEGIN
        // TRANSACTION branch runs only when a subclass returns false.
        if (!supportsAutoCommit()) {
            Statement statement = conn.createStatement();
            statement.executeUpdate("BEGIN TRANSACTION");
            statement.close();
        } else {
            conn.setAutoCommit(false);
        }
    }

    public void commitTransaction(Connection conn) throws SQLException {
        conn.commit();
        if (supportsAutoCommit()) {
            conn.setAutoCommit(true);
        }
    }

    public void rollbackTransaction(Connection conn) throws SQLException {
        // Rollback always runs, then auto-commit is switched back on, undoing the
        // setAutoCommit(false) from beginTransaction.
        conn.rollback();
        if (supportsAutoCommit()) {
            conn.setAutoCommit(true);
        }
    }
}
