/*
 * Base for statements that change data, such as Delete. Subclasses produce SQL and an Object[] of
 * parameter values through makeSQL. execute runs the text from toString against a JDBC Statement.
 * If where(table, col, value) queued no values in the inherited Vector, it calls executeUpdate
 * directly. Otherwise it prepares the SQL on the same connection and binds those values in order.
 */
package com.neusoft.udolink.common.sqlstatement;

import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.udolink.common.util.Logger;
import com.neusoft.udolink.op.DataObj;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class NonSelectingSQL extends SQLStatement {
    private Logger _log=null;
    /**
     * Parameter values from makeSQL. These are separate from the inherited Vector _values, which
     * is what execute binds.
     */
    Object[] _values=null;
    public Object[] getParaValues(){
    	return _values;
    }
    
    /**
     * Sets _log, as the other two constructors do, since execute needs it.
     */
    public NonSelectingSQL() {
        _log = Logger.getInstance(NonSelectingSQL.class.getName());
    }

    public NonSelectingSQL(DatabasePlatform platform) {
        super(platform);
        _log = Logger.getInstance(NonSelectingSQL.class.getName());
    }

    public NonSelectingSQL(NonSelectingSQL copy) {
        super(copy);
        _log = Logger.getInstance(NonSelectingSQL.class.getName());
    }

    /**
     * The default produces no SQL and no parameters; subclasses override it.
     */
    public String makeSQL(DataObj data){
    	_values = null;
    	return "";
    }

    public int execute(Statement statement) throws SQLException {
        String strSQL = toString();
        int rowNumber;
        // super._values is the Vector filled by where(table, col, value), not this class's
        // Object[].
        if (super._values.isEmpty()) {
            rowNumber = statement.executeUpdate(strSQL);
        } else {
            // where(table, col, value) gave "?" placeholders: their values are bound in order.
            PreparedStatement ps = statement.getConnection().prepareStatement(strSQL);
            // The finally block closes the PreparedStatement even when binding or the update
            // throws; the Statement passed in stays open.
            try {
                for (int i = 0; i < super._values.size(); i++)
                    ps.setObject(i + 1, super._values.get(i));
                rowNumber = ps.executeUpdate();
            } finally {
                ps.close();
            }
        }
        // Reached only on success, so an SQLException skips this log line.
        _log.info("SQL for execute: "+strSQL);

        return rowNumber;
    }
}
