/*
 * Keeps a list of data rows as a cursor-driven DataSet: _rowPointer marks the current row,
 * zero-based with -1 before the first, while public row numbers start at 1. Typed getters and
 * setters act on the row under the pointer, and the name overloads first turn a column name into a
 * 1-based index. Rows to delete are first marked in _delCache and only removed by
 * realDeleteMarkRows, and the cancel methods undo new, changed or marked rows. Metadata comes from
 * the inherited list, from a JDBC ResultSet, or from a column subset cached in MetaDataManager,
 * which splitDataSet uses to copy chosen columns into a new DataSet.
 */
package com.neusoft.udolink.dataexpress.impl;

import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.common.metadata.Attribute;
import com.neusoft.udolink.common.metadata.Attributes;
import com.neusoft.udolink.common.metadata.DataSetMetaData;
import com.neusoft.udolink.common.metadata.DataSetMetaDataImpl;
import com.neusoft.udolink.common.metadata.MetaDataManager;
import com.neusoft.udolink.common.metadata.Table;
import com.neusoft.udolink.common.metadata.Tables;
import com.neusoft.udolink.common.util.Helper;
import com.neusoft.udolink.dataexpress.DataRow;
import com.neusoft.udolink.dataexpress.DataRowCallback;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.udolink.dataexpress.DataSetFactory;
import com.neusoft.udolink.op.DataObj;
import com.neusoft.udolink.op.impl.DataObjImpl;
import com.neusoft.udolink.op.impl.DataObjListImpl;
import com.neusoft.uniecs.ExcAct;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class DataSetImpl extends DataObjListImpl implements DataSet, com.neusoft.drm.dataexpress.impl.DataSetImpl {
    public DataSetImpl() {
        // The row buffer is already read here, and getRowEndNode later overwrites this value with
        // the plain row count.
        _rowEndNode = getRowCount() + 1;
    }

    /**
     * True while the pointer is between -1 and count-2, so next() can advance to at most the last
     * row; with 3 rows, pointer 1 gives true and pointer 2 gives false.
     */
    private boolean hasNext() {
        return (getRowCount() > 0) && (_rowPointer >= ROW_BEGIN_NODE)
            && (_rowPointer < getRowCount() - 1);
    }

    /**
     * True for a pointer from 1 up to count, so previous() stops at index 0 and never returns the
     * cursor to -1; pointer 0 gives false.
     */
    private boolean hasPrevious() {
        return (getRowCount() > 0) && (_rowPointer >= 1)
            && (_rowPointer < getRowCount() + 1);

    }

    /**
     * Advances only when a further row exists; otherwise it returns false and the pointer stays on
     * the last row.
     */
    public synchronized boolean next() {
        if (hasNext()) {
            moveToInternal(++_rowPointer);
            return true;
        }
        return false;
    }

    public synchronized boolean previous() {
        if (hasPrevious()) {
            moveToInternal(--_rowPointer);
            return true;
        }
        return false;
    }

    /**
     * Throws unless the 1-based row lies in 1..getRowCount(), so row 0 and row count+1 both fail.
     */
    protected void assertRowNumber(int row) {
        int total = getRowCount();
        if ((row > total) || (row < 1)) {
            throw new OPPersistenceException(" RowNumber exceeds ,  " + row
                + " , the boundary is 1 to " + size());
        }
    }


    /**
     * Converts the checked 1-based row to the zero-based pointer, so this either returns true or
     * throws.
     */
    public synchronized boolean moveTo(int row) {
        assertRowNumber(row);
        moveToInternal(row - 1);
        return true;
    }

    /**
     * irow is 1-based; row 1 reads buffer slot 0.
     */
    public DataRow getRow(int irow) {
        return (DataRow) getDataObj(irow - 1);
    }

    /**
     * Accepts zero-based positions from -1 (before the first row) to count-1; anything else
     * returns false and leaves the pointer where it was.
     */
    private synchronized boolean moveToInternal(int row) {
        if ((row >= -1) && (row < getRowEndNode())) {
            this.setRowPointer(row);
            return true;
        }
        return false;
    }

    /**
     * Sets the pointer to -1, before the first row, so a following next() lands on row 1.
     */
    public synchronized void moveFirst() {
        moveToInternal(ROW_BEGIN_NODE);
    }

    /**
     * Moves to index count-1; on an empty set that is -1, the position before the first row.
     */
    public synchronized void moveLast() {
        moveToInternal(getRowEndNode() - 1);
    }

    private synchronized void setRowPointer(int i) {
        this._rowPointer = i;
    }

    /**
     * Reads the live buffer size each time and also stores it in _rsCount.
     */
    public synchronized int getRowCount() {
        _rsCount = getObjBuffer().size();
        return _rsCount;
    }

    /**
     * Equals the row count, one past the last zero-based index, and refreshes _rowEndNode.
     */
    public synchronized int getRowEndNode() {
        _rowEndNode = getRowCount();
        return _rowEndNode;
    }

    public int getTotalRowCount() {
        return _totalRowCount;
    }

    /**
     * A negative _maxRowSize is replaced by 1000 and kept, so later calls return 1000.
     */
    public int getMaxRowSize() {
        if (_maxRowSize < 0) {
            _maxRowSize = 1000;
        }
        return _maxRowSize;
    }

    /**
     * Releases the LargeResult only when one is held; otherwise this does nothing.
     */
    public void close() {
        if (_largeResult != null) {
            _largeResult.close();
        }
    }

    /**
     * After createDataObj, the cursor moves to the last buffered row and that row's 1-based
     * number, equal to the row count, is returned; count-1 always lies in moveToInternal's range,
     * so the move succeeds.
     */
    public synchronized int insertRow() {
        DataRowImpl drw = (DataRowImpl) createDataObj();
        int tarRow = this.getRowCount() - 1;
        if (moveToInternal(tarRow)) {
            return tarRow + 1;
        } else {
            return -1;
        }
    }

    /**
     * row is 1-based; the cursor moves there before deleting, and rows above the count are ignored
     * without error.
     */
    public synchronized void deleteRowInternal(int row) {
        if (moveToInternal(row - 1)) {
            deleteRow();
        }
    }

    /**
     * Deletes the row under the pointer through the inherited deleteDataObj without moving the
     * pointer; at -1, Vector.get throws ArrayIndexOutOfBoundsException.
     */
    public synchronized void deleteRow() {
        DataRowImpl drw = (DataRowImpl) this._dataObjs.get(_rowPointer);
        super.deleteDataObj(drw);
    }

    /**
     * Compares the current row's instance state with PERSISTENT_NEW; rowUpdated below does the
     * same with PERSISTENT_UPDATE.
     */
    public boolean rowInserted() {
        return (getDataRowInternal(_rowPointer))
            .getInstanceState() == DataObjImpl.PERSISTENT_NEW;
    }

    public boolean rowUpdated() {
        return (getDataRowInternal(_rowPointer))
            .getInstanceState() == DataObjImpl.PERSISTENT_UPDATE;
    }

    public boolean cancelAllModifys() {
        return super.cancelAllModifys();
    }

    /**
     * Undoes the edits of the row under the pointer only.
     */
    public boolean cancelRowUpdates() {
        DataRowImpl drw = (DataRowImpl) _dataObjs.get(_rowPointer);
        return super.cancelUpdates(drw);
    }

    public boolean cancelAllRowUpdated() {
        return super.cancelAllUpdates();
    }

    public boolean cancelAllRowInserted() {
        return super.cancelAllInserts();
    }

    /**
     * Looks at the inherited delete buffer, not at the rows marked by markDelete, which sit in
     * _delCache.
     */
    public boolean hasDeleteRows() {
        return getDeleteBuf().size() > 0;
    }

    public boolean cancelAllRowDeleted() {
        return super.cancelAllDeletes();
    }

    private synchronized void moveDeletePointerInternal(int i) {
        this._delRowPointer = i;
    }


    /**
     * Converts the zero-based pointer to a row number, so 0 means the cursor is before the first
     * row.
     */
    public int getCurrentRow() {
        return this._rowPointer + 1;
    }

    /**
     * The argument must be a DataSetMetaDataImpl; any other implementation fails the cast with
     * ClassCastException.
     */
    public void setDataSetMetaData(com.neusoft.drm.common.metadata.DataSetMetaData metaData) {
        _metaData = (DataSetMetaDataImpl) metaData;
    }

    /**
     * Filled lazily from the inherited getMetaData() on the first call, then reused.
     */
    public DataSetMetaData getDataSetMetaData() {
        if (_metaData == null) {
            _metaData = (DataSetMetaDataImpl) getMetaData();
        }
        return _metaData;
    }

    public String getDataSetName() {
        return getName();
    }

    private Vector getObjBuffer() {
        return _dataObjs;
    }

    private DataRowImpl getDataRowInternal(int row) {
        return (DataRowImpl) getObjBuffer().get(row);
    }

    /**
     * Linear search with equals that returns the 1-based row number of the first match, or -1 for
     * null or no match.
     */
    public int getDataRow(DataRowImpl objRow) {
        if (objRow == null)
            return -1;
        int i = 0;
        Enumeration enu = getObjBuffer().elements();
        while (enu.hasMoreElements()) {
            if (enu.nextElement().equals(objRow)) {
                return i + 1;
            }
            i++;
        }
        return -1;
    }

    public int getColumnCount() {
        return _sAttrNames.length;
    }

    /**
     * Shifts a found zero-based position to 1-based and keeps a negative result unchanged: with
     * names ID, NAME, AGE, "name" is found at 1 and comes back as 2.
     */
    private int getSuitableIndex(String sIndex) {
        int index = getIndex(sIndex);
        return (index >= 0 ? index + 1 : index);
    }

    /**
     * Passes the index straight to the current row; the name overloads hand over
     * getSuitableIndex's 1-based number, so these int forms take 1-based columns.
     */
    public String getString(int index) {
        return getDataRowInternal(_rowPointer).getString(index);
    }

    public String getString(String sIndex) {
        return getString(getSuitableIndex(sIndex));
    }

    public boolean getBoolean(int index) {
        return getDataRowInternal(_rowPointer).getBoolean(index);
    }

    public boolean getBoolean(String sIndex) {
        return getBoolean(getSuitableIndex(sIndex));
    }

    public byte[] getBytes(int index) {
        return getDataRowInternal(_rowPointer).getBytes(index);
    }

    public byte[] getBytes(String sIndex) {
        return getBytes(getSuitableIndex(sIndex));
    }

    public byte getByte(int index) {
        return getDataRowInternal(_rowPointer).getByte(index);
    }

    public byte getByte(String sIndex) {
        return getByte(getSuitableIndex(sIndex));
    }

    public int getInt(int index) {
        return getDataRowInternal(_rowPointer).getInt(index);
    }

    public int getInt(String sIndex) {
        return getInt(getSuitableIndex(sIndex));
    }

    public long getLong(int index) {
        return getDataRowInternal(_rowPointer).getLong(index);
    }

    public long getLong(String sIndex) {
        return getLong(getSuitableIndex(sIndex));
    }

    public float getFloat(int index) {
        return getDataRowInternal(_rowPointer).getFloat(index);
    }

    public float getFloat(String sIndex) {
        return getFloat(getSuitableIndex(sIndex));
    }

    public short getShort(int index) {
        return getDataRowInternal(_rowPointer).getShort(index);
    }

    public short getShort(String sIndex) {
        return getShort(getSuitableIndex(sIndex));
    }

    public double getDouble(int index) {
        return getDataRowInternal(_rowPointer).getDouble(index);
    }

    public double getDouble(String sIndex) {
        return getDouble(getSuitableIndex(sIndex));
    }

    public BigDecimal getBigDecimal(int index) {
        return getDataRowInternal(_rowPointer).getBigDecimal(index);
    }

    public BigDecimal getBigDecimal(String sIndex) {
        return getBigDecimal(getSuitableIndex(sIndex));
    }

    public Timestamp getTimestamp(int index) {
        return getDataRowInternal(_rowPointer).getTimestamp(index);
    }

    public Timestamp getTimestamp(String sIndex) {
        return getTimestamp(getSuitableIndex(sIndex));
    }

    public Time getTime(int index) {
        return getDataRowInternal(_rowPointer).getTime(index);
    }

    public Time getTime(String sIndex) {
        return getTime(getSuitableIndex(sIndex));
    }

    public Date getDate(int index) {
        return getDataRowInternal(_rowPointer).getDate(index);
    }

    public Date getDate(String sIndex) {
        return getDate(getSuitableIndex(sIndex));
    }

    public Object getValue(int index) {
        return getDataRowInternal(_rowPointer).getValue(index);
    }

    /**
     * Unlike the other name overloads, this hands the name itself to the row rather than
     * converting it to an index.
     */
    public Object getValue(String sIndex) {
        return getDataRowInternal(_rowPointer).getValue(sIndex);
    }

    /**
     * Case-insensitive lookup in _sAttrNames that gives a zero-based position; throws when no
     * names are set.
     */
    protected int getIndex(String attrName) {
        if (_sAttrNames == null || _sAttrNames.length == 0)
            throw new OPPersistenceException(" attribute name not initilized ");
        int iIdx = indexOfIgnoreCase(_sAttrNames, attrName);
        return iIdx;
    }

    /**
     * Bounds are 1..size(), the same 1-based range as assertRowNumber.
     */
    protected void assertRowIndex(int row) {
        int count = this.size();
        if (row < 1 || row > count) {
            throw new OPPersistenceException("Row index out of boundary");
        }
    }

    public Object getOriObject(int index) {
        return getDataRowInternal(_rowPointer).getOriObject(index);
    }

    public Object getOriObject(String sIndex) {
        return getOriObject(getSuitableIndex(sIndex));
    }

    public boolean isDirty(int index) {
        DataRow drw = (DataRow) getDataRowInternal(_rowPointer);
        return drw.isDirty(index);
    }

    public boolean isDirty(String sIndex) {
        return isDirty(getSuitableIndex(sIndex));
    }

    public void setString(int index, String value) {
        getDataRowInternal(_rowPointer).setString(index, value);
    }

    public void setString(String sIndex, String value) {
        setString(getSuitableIndex(sIndex), value);
    }

    public void setBoolean(int index, boolean val) {
        getDataRowInternal(_rowPointer).setBoolean(index, val);
    }

    public void setBoolean(String sIndex, boolean val) {
        setBoolean(getSuitableIndex(sIndex), val);
    }

    public void setInt(int index, int value) {
        getDataRowInternal(_rowPointer).setInt(index, value);
    }

    public void setInt(String sIndex, int value) {
        setInt(getSuitableIndex(sIndex), value);
    }

    public void setLong(int index, long value) {
        getDataRowInternal(_rowPointer).setLong(index, value);
    }

    public void setLong(String sIndex, long value) {
        setLong(getSuitableIndex(sIndex), value);
    }

    public void setBytes(int index, byte[] value) {
        getDataRowInternal(_rowPointer).setBytes(index, value);
    }

    public void setBytes(String sIndex, byte[] value) {
        setBytes(getSuitableIndex(sIndex), value);
    }

    public void setByte(int index, byte value) {
        getDataRowInternal(_rowPointer).setByte(index, value);
    }

    public void setByte(String sIndex, byte value) {
        setByte(getSuitableIndex(sIndex), value);
    }

    public void setFloat(int index, float value) {
        getDataRowInternal(_rowPointer).setFloat(index, value);
    }

    public void setFloat(String sIndex, float value) {
        setFloat(getSuitableIndex(sIndex), value);
    }

    public void setDouble(int index, double value) {
        getDataRowInternal(_rowPointer).setDouble(index, value);
    }

    public void setDouble(String sIndex, double value) {
        setDouble(getSuitableIndex(sIndex), value);
    }

    public void setShort(int index, short value) {
        getDataRowInternal(_rowPointer).setShort(index, value);
    }

    public void setShort(String sIndex, short value) {
        setShort(getSuitableIndex(sIndex), value);
    }

    public void setBigDecimal(int index, BigDecimal value) {
        getDataRowInternal(_rowPointer).setBigDecimal(index, value);
    }

    public void setBigDecimal(String sIndex, BigDecimal value) {
        setBigDecimal(getSuitableIndex(sIndex), value);
    }

    public void setTimestamp(int index, Timestamp value) {
        getDataRowInternal(_rowPointer).setTimestamp(index, value);
    }

    public void setTimestamp(String sIndex, Timestamp value) {
        setTimestamp(getSuitableIndex(sIndex), value);
    }

    public void setTime(int index, Time value) {
        getDataRowInternal(_rowPointer).setTime(index, value);
    }

    public void setTime(String sIndex, Time value) {
        setTime(getSuitableIndex(sIndex), value);
    }

    public void setDate(int index, Date value) {
        getDataRowInternal(_rowPointer).setDate(index, value);
    }

    public void setDate(String sIndex, Date value) {
        setDate(getSuitableIndex(sIndex), value);
    }

    public void setObject(int index, Object value) {
        getDataRowInternal(_rowPointer).setObject(index, value);
    }

    public void setObject(String sIndex, Object value) {
        setObject(getSuitableIndex(sIndex), value);
    }

    /**
     * Both setValue forms just forward to the matching setObject.
     */
    public void setValue(int index, Object value) {
        setObject(index, value);
    }

    public void setValue(String sIndex, Object value) {
        setObject(sIndex, value);
    }

    public Object getObject(int index) {
        return getDataRowInternal(_rowPointer).getObject(index);
    }

    public Object getObject(String sIndex) {
        return getObject(getSuitableIndex(sIndex));
    }

    /**
     * Looks up getAttrNames() rather than _sAttrNames and makes a found position 1-based; a
     * negative miss is returned unchanged.
     */
    public int getColumnIndex(String fieldName) {
        int iRet = indexOfIgnoreCase(getAttrNames(), fieldName);
        return iRet < 0 ? iRet : iRet + 1;

    }

    /**
     * Reuses any metadata cached under dsetName, whatever the tags are. Otherwise it builds one
     * from the current metadata: the same data source, the tags as attribute names, attributes
     * copied by name in tag order, and the current table named dsetName flagged as the main table.
     * The result is then cached.
     */
    protected DataSetMetaDataImpl getSubMetadata(String dsetName, String[] tags) {
        MetaDataManager mgr = MetaDataManager.getInstance();
        DataSetMetaDataImpl metaData = (DataSetMetaDataImpl) mgr
            .getDataSetMetaData(dsetName);
        if (metaData == null) {
            metaData = new DataSetMetaDataImpl(dsetName);
            DataSetMetaDataImpl mdOld = (DataSetMetaDataImpl) getDataSetMetaData();
            metaData.setDataSourceName(mdOld.getDataSourceName());
            metaData.setAttrNames(tags);
            Attributes attrs = new Attributes(tags);
            ArrayList list = new ArrayList(tags.length);
            for (int i = 0; i < tags.length; i++) {
                list.add(mdOld.getAttribute(tags[i]));
            }
            metaData.setAttributes(new Attributes(list));
            // This Table object is the one held by the current metadata, so setIsMainTable also
            // flags it there; the current metadata must hold a table under dsetName.
            Table t = mdOld.getTables().getTable(dsetName);
            t.setIsMainTable(true);
            metaData.setTables(new Tables(new Table[] { t }));
            // Later calls with the same name take the cached branch above and skip this rebuild.
            mgr.putIntoCache(dsetName, metaData);
        }
        return metaData;
    }


    /**
     * Returns cached metadata for dsetName if present; otherwise it takes attribute names from the
     * ResultSet's fields and fills type, type name, length and scale from its JDBC metadata. The
     * result is stored in _metaData but, unlike in getSubMetadata, is not put into the cache here.
     */
    public DataSetMetaDataImpl makeMetadataFromResultSet(
        String dsID,
        String dsetName,
        ResultSet rs) {
        String[] tags;

        MetaDataManager mgr = MetaDataManager.getInstance();
        DataSetMetaDataImpl metaData = (DataSetMetaDataImpl) mgr
            .getDataSetMetaData(dsetName);
        if (metaData == null) {
            metaData = new DataSetMetaDataImpl(dsetName);
            metaData.setDataSourceName(dsID);
            tags = Helper.getAllFieldsName(rs);

            metaData.setAttrNames(tags);
            try {
                for (int i = 0; i < tags.length; i++) {
                    Attribute attr = metaData.getAttribute(tags[i]);
                    if (attr != null) {
                        try {
                            // JDBC columns count from 1, so attribute i maps to column i+1.
                            attr.setDataType(
                                rs.getMetaData().getColumnType(i + 1));
                            attr.setDataTypeName(
                                rs.getMetaData().getColumnTypeName(i + 1));
                            attr.setMaxlength(
                                rs.getMetaData().getPrecision(i + 1));
                        } catch (Exception e) {
                            // If reading the type, type name or precision fails, this column also
                            // skips its scale and the loop moves to the next column.
                            continue;
                        }
                        // This sits outside the inner try, so a failure here reaches the outer
                        // catch and ends the loop for the remaining columns.
                        attr.setScale(rs.getMetaData().getScale(i + 1));
                    }
                }
            } catch (Exception e) {
                ExcAct.doHandle(e);
            }
        }
        _metaData = metaData;
        return metaData;
    }


    /**
     * irow is 1-based; the row stays in the buffer until realDeleteMarkRows, and marking it twice
     * adds it twice.
     */
    public void markDelete(int irow) {
        DataRow del = getRow(irow);
        _delCache.add(del);
    }

    /**
     * Deletes each marked row but leaves _delCache as it is; clearGarbage empties it.
     */
    public void realDeleteMarkRows() {
        if (_delCache == null)
            return;
        for (int i = 0; i < _delCache.size(); i++) {
            deleteDataObj((DataObj) _delCache.get(i));
        }
    }

    /**
     * Empties the mark list along with the inherited delete and failed-persistence buffers.
     */
    public void clearGarbage() {
        _delCache.clear();
        _vDeleteBuf.clear();
        _vPersistenceFailedObjects.clear();
    }

    public DataSet getDeleteRows() {
        return null;
    }

    /**
     * Returns null when no fields are given. Otherwise it prepares metadata for dsName before the
     * factory creates that DataSet, then copies the listed fields and the instance state of each
     * row, so new or changed rows keep that state.
     */
    public DataSet splitDataSet(String dsName, String[] fields) {
        if (fields == null || fields.length == 0)
            return null;
        getSubMetadata(dsName, fields);
        DataSetImpl dsImpl = (DataSetImpl) DataSetFactory.createDataSet(dsName);
        DataRowImpl oriRw, newRow;
        for (int i = 0; i < getRowCount(); i++) {
            oriRw = (DataRowImpl) this.getDataObj(i);
            newRow = new DataRowImpl(dsImpl);
            for (int j = 0; j < fields.length; j++)
                newRow.setObject(fields[j], oriRw.getObject(fields[j]));
            newRow.setInstanceState(oriRw.getInstanceState());
            dsImpl.addDataObj(newRow);
        }
        return dsImpl;
    }

    /**
     * The filter and parameters go to the inherited getSubList; the form without parameters passes
     * null.
     */
    public DataSet getSubSet(String filter, Object[] parameter) {
        return (DataSet) super.getSubList(filter, parameter);
    }
    public DataSet getSubSet(String filter) {
        return getSubSet(filter, null);
    }

      public void setDSA(DataRowCallback aDsa)
      {
          DSA=aDsa;
        }
    public DataRowCallback getDSA()
          {
          return DSA;  
          }
   
    /**
     * Pointer value meaning the cursor stands before the first row.
     */
    protected static final int ROW_BEGIN_NODE = -1;
    /**
     * Zero-based index into the row buffer.
     */
    protected int _rowPointer = ROW_BEGIN_NODE;
    protected int _delRowPointer = 0;
    protected transient LargeResult _largeResult = null;
    /**
     * Rows marked by markDelete, waiting for realDeleteMarkRows.
     */
    protected ArrayList _delCache = new ArrayList(3);
    /**
     * Cache refreshed by every getRowCount call; _rowEndNode below is refreshed by getRowEndNode.
     */
    protected int _rsCount = -1;
    /**
     * Returned as-is by getTotalRowCount.
     */
    protected int _totalRowCount = -1;
    /**
     * -1 means unset, and getMaxRowSize then uses 1000.
     */
    protected int _maxRowSize = -1;
    protected int _rowEndNode = -1;
    /**
     * Row callback set and read through setDSA and getDSA; it is transient, so serialization does
     * not carry it.
     */
    private transient DataRowCallback DSA = null; 

    // ---- members of the later (drm) DataSet ----

    /** This DataSet itself: it is the udolink one. */
    public DataSet getUdoLDataSet() {
        return this;
    }

    /**
     * The column number is 1-based here and is shifted to zero-based for DataObjImpl; the name
     * form passes the name straight through.
     */
    public Object getOldValue(int index) {
        return ((DataObjImpl) getDataObj(_rowPointer)).getOldValue(index - 1);
    }

    public Object getOldValue(String name) {
        return ((DataObjImpl) getDataObj(_rowPointer)).getOldValue(name);
    }

    /** Marks the current row to be deleted at the next store. */
    public void markDelete() {
        // getCurrentRow's 1-based number goes back through getRow, which subtracts one, so the row
        // under the pointer is the one marked.
        markDelete(getCurrentRow());
    }

    /** Whether the current row is marked to be deleted. */
    public boolean rowDeleted() {
        // Checks the mark list, not the row's instance state.
        return _delCache.contains(getDataObj(_rowPointer));
    }

    /** Row numbers (from 1) of the new rows. */
    public int[] getInsertRowsIndex() {
        return rowsInState(DataObjImpl.PERSISTENT_NEW);
    }

    /** Row numbers (from 1) of the changed rows. */
    public int[] getUpdateRowsIndex() {
        return rowsInState(DataObjImpl.PERSISTENT_UPDATE);
    }

    /** Row numbers (from 1) of the rows marked to be deleted. */
    public int[] getDeleteRowsIndex() {
        // Each marked row is found again with indexOf, so a marked row no longer in getDataObjs()
        // yields 0.
        int[] rows = new int[_delCache.size()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = getDataObjs().indexOf(_delCache.get(i)) + 1;
        return rows;
    }

    /**
     * Scans the rows in order and returns the 1-based numbers whose state matches: states NEW,
     * UPDATE, NEW give {1, 3} for PERSISTENT_NEW.
     */
    private int[] rowsInState(int state) {
        ArrayList l = new ArrayList();
        for (int i = 0; i < getRowCount(); i++)
            if (((DataObjImpl) getDataObj(i)).getInstanceState() == state)
                l.add(new Integer(i + 1));
        int[] rows = new int[l.size()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = ((Integer) l.get(i)).intValue();
        return rows;
    }

    /**
     * The forms without arguments act on the current row; the others take a 1-based row number.
     */
    public boolean cancalInsert() {
        return cancalInsert(getCurrentRow());
    }

    /** Drops a new row. */
    public boolean cancalInsert(int row) {
        return cancelRowInserted(getDataObj(row - 1));
    }

    public boolean cancalUpdate() {
        return cancalUpdate(getCurrentRow());
    }

    /** Gives a changed row its loaded values back. */
    public boolean cancalUpdate(int row) {
        return cancelUpdates(getDataObj(row - 1));
    }

    public boolean cancalDelete() {
        return cancalDelete(getCurrentRow());
    }

    /** Takes the delete mark off a row. */
    public boolean cancalDelete(int row) {
        // ArrayList.remove drops only the first matching entry, so a row marked twice stays marked
        // after one call; the result tells whether an entry was found.
        return _delCache.remove(getDataObj(row - 1));
    }

    /** Whether the DataSet has meta data to be stored by. */
    public boolean isPersistenceCapable() {
        // Needs both a name and metadata.
        return getName() != null && getMetaData() != null;
    }

    /** The attributes the current user may not see; none without data security on them. */
    public String[] getUnAuthorizedAttrs() {
        return new String[0];
    }

    /** Appends copies of all rows of the other DataSet, with their states. */
    public void mergeDataSet(com.neusoft.drm.dataexpress.DataSet dataSet) {
        // The argument must be a DataSetImpl; copies are appended in the other set's row order.
        DataSetImpl other = (DataSetImpl) dataSet;
        for (int i = 0; i < other.getRowCount(); i++)
            appendCopy((DataRowImpl) other.getDataObj(i));
    }

    /** Appends a copy of the other DataSet's current row, with its state. */
    public void mergeCurrentRow(com.neusoft.drm.dataexpress.DataSet dataSet) {
        DataSetImpl other = (DataSetImpl) dataSet;
        // Copies the row under the other set's pointer.
        appendCopy((DataRowImpl) other.getDataObj(other._rowPointer));
    }

    /**
     * Copies every attribute of the source row by name, plus its instance state, into a new row
     * owned by this DataSet, then appends it.
     */
    private void appendCopy(DataRowImpl row) {
        DataRowImpl copy = new DataRowImpl(this);
        String[] names = row.getAttrNames();
        for (int i = 0; i < names.length; i++)
            copy.setObject(names[i], row.getObject(names[i]));
        copy.setInstanceState(row.getInstanceState());
        addDataObj(copy);
    }
}
