package com.neusoft.udolink.common.impl.idgenerator;

import com.neusoft.udolink.OPException;
import com.neusoft.udolink.SequenceGenerator;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.udolink.common.impl.DBPersistenceManagerImpl;
import com.neusoft.udolink.dataexpress.DataSet;

import java.math.BigDecimal;

/**
 * Takes ids from the login's sequence table (SEQUENCE_GENERATOR: SEQUENCE_ID, SEQUENCE_VALUE by
 * default). A fetch reserves fetchSize values in one update and hands them out one by one.
 */
public class DBSequenceGeneratorImpl implements SequenceGenerator {
    private DBPersistenceManagerImpl _pm;
    private int _fetchSize = 1;
    private java.util.Map _reserved = new java.util.HashMap();

    public DBSequenceGeneratorImpl(DBPersistenceManagerImpl pm) {
        _pm = pm;
    }

    public void setFetchSize(int numValues) {
        _fetchSize = numValues < 1 ? 1 : numValues;
    }

    /** The next value: from the block reserved before, or from a newly reserved block. */
    public synchronized Object fetch(String sequenceName) throws OPException {
        long[] block = (long[]) _reserved.get(sequenceName);
        if (block == null || block[0] > block[1]) {
            long last = reserve(sequenceName, _fetchSize);
            block = new long[] { last - _fetchSize + 1, last };
            _reserved.put(sequenceName, block);
        }
        return new Long(block[0]++);
    }

    /** Adds the sequence with value 0, creating the sequence table when it is missing. */
    public void createNewSequence(String sequenceName) throws OPException {
        JdbcLogin login = _pm.getJdbcLogin();
        try {
            _pm.executeQuery("select count(*) from " + login.getDBSequenceTableName());
        } catch (Exception e) {
            _pm.executeUpdate(login.getDBSequenceCreateTableSQL());
        }
        _pm.executeUpdate("insert into " + login.getDBSequenceTableName() + " ("
                + login.getDBSequenceKeyColumnName() + "," + login.getDBSequenceValueColumnName()
                + ") values (?,0)", new Object[] { sequenceName });
    }

    /** The next value, taken from the table alone. */
    public Object nextSequence(String sequenceName) throws OPException {
        return new Long(reserve(sequenceName, 1));
    }

    /** Adds count to the stored value and gives the new value back. */
    private long reserve(String sequenceName, int count) throws OPException {
        JdbcLogin login = _pm.getJdbcLogin();
        String table = login.getDBSequenceTableName();
        String key = login.getDBSequenceKeyColumnName();
        String value = login.getDBSequenceValueColumnName();
        int n = _pm.executeUpdate("update " + table + " set " + value + "=" + value + "+? where " + key + "=?",
                new Object[] { new Integer(count), sequenceName });
        if (n == 0)
            throw new OPException(" no sequence " + sequenceName);
        DataSet dset = (DataSet) _pm.executeQuery("select " + value + " from " + table + " where " + key + "=?",
                new Object[] { sequenceName });
        dset.next();
        return new BigDecimal(dset.getObject(1).toString()).longValue();
    }
}
