/*
 * Holds an ordered list of business rows in a Vector together with a delete buffer, and tracks
 * per-row persistence results and pending changes so they can be saved or undone. New rows come
 * from createDataObj, which builds a DataRowImpl bound to this list and seeds its attribute names,
 * name and initial state from the list and the registered metadata. Deleting a row that is not
 * PERSISTENT_NEW moves it into the delete buffer, and the cancel methods undo updates, deletes and
 * inserts. After a save, initAllPersistentStates sizes two result arrays parallel to the list and
 * the buffer, and isAllPersistenceSuccess scans them for negative results.
 */
package com.neusoft.udolink.op.impl;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.OPUnsupportedException;
import com.neusoft.udolink.common.expression.OPExpressionParser;
import com.neusoft.udolink.common.metadata.DataSetMetaDataImpl;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataImpl;
import com.neusoft.udolink.dataexpress.impl.DataRowImpl;
import com.neusoft.udolink.op.DataObj;
import com.neusoft.udolink.op.DataObjList;
import com.neusoft.udolink.op.DataObjListFactory;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * 业务对象集合实现类，实现了DataObjList接口，用java.util.Vector来实现集合的存储
 */

public class DataObjListImpl implements DataObjList, Serializable, com.neusoft.drm.op.impl.DataObjListImpl
{

    /**
     * Business object name; setName trims it, and getMetaData and initBO look metadata up by it.
     */
    protected String _sBOName = null;
    /**
     * Attribute names handed to new rows; when this is empty, initBO fills it from the metadata
     * and keeps the answer here.
     */
    protected String[] _sAttrNames = new String[0];
    protected Vector _dataObjs = new Vector(10);
    /**
     * Primary key names; a null or empty array makes getPrimaryKeys fall back to the metadata and
     * cache what it returns.
     */
    private String[] _sPKs = new String[0];
    /**
     * Persistence result per row, where index i matches position i in _dataObjs;
     * JDBC_PERSISTENCE_RESULT_NO_VALUE means no result yet and a negative value means failure.
     */
    protected int[] _iPersistenceStates;
    /**
     * Persistence result per deleted row, where index i matches position i of getDeleteBuf, read
     * the same way as _iPersistenceStates.
     */
    protected int[] _iDelPersistenceStates;

    protected boolean _isDataSet = false;
    /**
     * Five message slots indexed by the type passed to setErrorMsg; getErrorMsg joins the non-null
     * ones.
     */
    protected String[] _sErrorMsg = new String[5];
    //删除缓冲区，暂存全部的被删除对象
    protected Vector _vDeleteBuf;
    /**
     * Transient, so it is null after deserialization and getMetaData looks it up again by name.
     */
    protected transient DataSetMetaDataImpl _metaData;

    /**
     * Rows whose recorded result was negative, appended by the success checks.
     */
    protected Vector _vPersistenceFailedObjects = null;
    /**
     * Transient; getParser recreates it when it is null after deserialization.
     */
    protected transient OPExpressionParser _opExpressionParser = new OPExpressionParser();

    protected boolean _isReadOnly = false;

    /**
     * Sentinel stored in both result arrays until a real result is set; entries still holding it
     * are skipped by the success checks.
     */
    public static final int JDBC_PERSISTENCE_RESULT_NO_VALUE = -999999;

    /**
     * 判断当前集合是否含有obj对象
     * 
     * @param obj DataObj
     * @return boolean
     */

    public boolean contains(DataObj obj)
    {
        return this._dataObjs.contains(obj);
    }

    public boolean isEmpty()
    {
        return this._dataObjs.isEmpty();
    }

    public Vector getDataObjs()
    {
        return _dataObjs;
    }

    public int[] getPersistenceStates()
    {
        return _iPersistenceStates;
    }

    /**
     * 设置State数组中的值
     * 
     * @param index int
     * @param value int
     */
    public void setPersistenceState(int index, int value)
    {
        // An index outside the array is ignored without error; the array must already exist,
        // normally created by initAllPersistentStates.
        int len = _iPersistenceStates.length;
        if (index < 0 || index >= len)
        {
            return;
        }
        _iPersistenceStates[index] = value;
    }

    public void setPersistenceStates(int[] vec)
    {
        _iPersistenceStates = vec;
    }

    public Object getInstanceCallback()
    {
        MetaDataImpl meta = (MetaDataImpl) getMetaData();
        return meta == null ? null : meta.getInstanceCallback();
    }

    /**
     * 返回数组中索引位置对应的值
     * 
     * @param index int
     * @return int
     */
    public int getPersistenceState(int index)
    {
        // Gives -1 when there is no result array at all; an index outside an existing array throws
        // ArrayIndexOutOfBoundsException.
        if (_iPersistenceStates == null || _iPersistenceStates.length == 0)
            return -1;
        return _iPersistenceStates[index];
    }

    /**
     * 返回数组中索引位置对应的值
     * 
     * @param index int
     * @return int
     */
    public int getDelPersistenceState(int index)
    {
        // Gives -1 when no delete results exist; otherwise the index must lie inside the array.
        if (_iDelPersistenceStates == null || _iDelPersistenceStates.length == 0)
            return -1;
        return _iDelPersistenceStates[index];
    }

    public int[] getDelPersistenceStates()
    {
        return _iDelPersistenceStates;
    }

    /**
     * 设置数组中的索引位置的值
     * 
     * @param index int
     * @param value int
     */
    public void setDelPersistenceState(int index, int value)
    {
        // An index outside the array is ignored; the array must already exist.
        int len = _iDelPersistenceStates.length;
        if (index < 0 || index >= len)
        {
            return;
        }
        _iDelPersistenceStates[index] = value;
    }

    /**
     * 设置删除缓冲区的持久化状态数组
     * 
     * @param vec int[]
     */
    public void setDelPersistenceStates(int[] vec)
    {
        _iDelPersistenceStates = vec;
    }

    public void initErrorMsgBuf()
    {
        this._sErrorMsg = new String[5];
    }

    /**
     * 初始化持久化结果
     * 
     */
    public void initAllPersistentStates()
    {
        // Sizes the result arrays from the current list and delete buffer, so it belongs after all
        // adds and deletes and before results are recorded; it also starts a fresh failed-row list
        // and fresh error slots.
        initPersistentStates();
        initDelPersistentStates();
        this._vPersistenceFailedObjects = new Vector(2);
        this._sErrorMsg = new String[5]; //错误信息缓存
    }

    private void initPersistentStates()
    {

        // With no rows the previous array, which may be null or of another length, stays in place.
        int len = this.size();
        if (len == 0)
            return;
        this._iPersistenceStates = new int[len];
        for (int i = 0; i < len; i++)
        {
            this._iPersistenceStates[i] = JDBC_PERSISTENCE_RESULT_NO_VALUE;
        }
    }

    private void initDelPersistentStates()
    {
        // getDeleteBuf creates the buffer when needed, so this works even before any row was
        // deleted.
        int len = this.getDeleteBuf().size();
        if (len == 0)
            return;
        this._iDelPersistenceStates = new int[len];
        for (int i = 0; i < len; i++)
        {
            this._iDelPersistenceStates[i] = JDBC_PERSISTENCE_RESULT_NO_VALUE;
        }
    }

    /**
     * 返回集合中元素的个数
     * 
     * @return int
     */

    public int size()
    {
        return _dataObjs.size();
    }

    /**
     * 返回集合每个行对象的属性名数组
     * 
     * @return String[]
     */
    public String[] getAttrNames()
    {
        return _sAttrNames;
    }

    public void setAttrNames(String[] sAttrNames)
    {
        this._sAttrNames = sAttrNames;
    }

    /**
     * 返回集合的所有元素
     * 
     * @return Enumeration
     */
    public Enumeration getElements()
    {
        return _dataObjs.elements();
    }

    /**
     *返回指定行的，指定索引位置的值 如果不存在该行则返回null
     * 
     * @param row int
     * @param col int
     * @return Object
     */
    public Object getAttrValue(int row, int col)
    {
        // getDataObj uses Vector.elementAt, so a row index outside the list throws
        // ArrayIndexOutOfBoundsException; the null branch only covers a null element.
        DataObjImpl dobj = (DataObjImpl) getDataObj(row);
        return dobj == null ? null : dobj.getValue(col);
    }

    public void setAttrValue(int row, int col, Object value)
    {
        // Unlike getAttrValue, a null row is reported as an OPPersistenceException instead of
        // being ignored.
        DataObjImpl dobj = (DataObjImpl) getDataObj(row);
        if (dobj == null)
            throw new OPPersistenceException(" can not find dataobj by index " + String.valueOf((row)));
        dobj.setValue(col, value);
    }

    /**
     * 返回集合的名称
     * 
     * @return String
     */
    public String getName()
    {
        return this._sBOName;
    }

    public void setName(String strBOName)
    {

        // Trimming makes metadata lookups by name ignore surrounding spaces; null stays null.
        String s = strBOName;
        if (strBOName != null)
        {
            s = strBOName.trim();
        }
        this._sBOName = s;
    }

    public void setMetaData(MetaData metaData)
    {
        this._metaData = (DataSetMetaDataImpl) metaData;
    }

    public MetaData getMetaData()
    {
        // Looked up once by name and cached; registered metadata of another type than
        // DataSetMetaDataImpl makes the cast throw ClassCastException.
        if (_metaData == null)
        {
            _metaData = (DataSetMetaDataImpl) OPSysManager.getInstance().getMetaData(getName());
        }
        return _metaData;
    }

    /**
     * 返回主键名数组，未设置时从元数据中获取
     * 
     * @return String[]
     */
    public String[] getPrimaryKeys()
    {
        // Keys set on the list win; only when none are set is the metadata asked, and its answer
        // is cached for later calls.
        if (this._sPKs == null || this._sPKs.length == 0)
        {
            MetaData meta = this.getMetaData();
            if (meta != null)
                this._sPKs = meta.getPrimaryKeys();
        }
        return _sPKs;
    }

    public void setPrimaryKeys(String[] vecPKs)
    {
        _sPKs = vecPKs;
    }

    /**
     * 通过行的索引号得到该行对应的业务对象
     * 
     * @param iIndex int
     * @return DataObj
     */

    public DataObj getDataObj(int iIndex)
    {
        return (DataObj) this._dataObjs.elementAt(iIndex);
    }

    public int getDataObjPosition(ObjectID oid)
    {
        // The ID performs the search: it scans this list for the first row whose values match all
        // its key values, giving -1 when none does.
        return oid.getDataObjPositionByID(this);
    }

    public DataObj getDataObj(ObjectID oid)
    {
        int i = getDataObjPosition(oid);
        return i < 0 ? null : getDataObj(i);
    }

    /**
     * 删除集合中指定索引位置的行对象数据
     * 
     * @param iIndex int
     * @return DataObj
     */

    public DataObj deleteDataObj(int iIndex)
    {
        // New rows are dropped outright. Every other row is marked for delete and
        // buffered, so it can be persisted as a delete or restored by cancelDelete.
        DataObjImpl obj = (DataObjImpl) this._dataObjs.remove(iIndex);
        if (obj != null)
        {
            if (obj.getInstanceState() == DataObjImpl.PERSISTENT_NEW)
            {
            } else
            {
                obj.setInstanceState(DataObjImpl.PERSISTENT_DELETE);
                addToDeleteBuf(obj);
            }
        }

        return obj;
    }

    /**
     * 删除集合中指定的行对象数据
     * 
     * @param dataObj DataObj
     * @return boolean
     */

    public boolean deleteDataObj(DataObj dataObj)
    {
        DataObjImpl obj = (DataObjImpl) dataObj;
        boolean b = this._dataObjs.remove(obj);
        // Vector.remove matches by equals; a row not in the list returns false and leaves the
        // delete buffer untouched.
        if (b == false)
            return b;
        if (b == true)
        {
            if (obj.getInstanceState() == DataObjImpl.PERSISTENT_NEW)
            {
            } else
            {
                obj.setInstanceState(DataObjImpl.PERSISTENT_DELETE);
                addToDeleteBuf(obj);
            }
        }

        return b;
    }

    public void deleteAll()
    {
        // 从尾部开始删除，避免删除后索引前移而漏删
        for (int i = size() - 1; i >= 0; i--)
        {
            deleteDataObj(i);
        }
    }

    private boolean isBOSuitableForDelete(DataObjImpl dataobj)
    {
        int state = dataobj.getInstanceState();
        if (state == 7
                || state == 2
                || state == 6)
        {
            return false;
        }
        return true;
    }

    public void addDataObj(DataObj DataObj)
    {
        // Unlike createDataObj, this neither sets the row's state nor gives it attribute names.
        this._dataObjs.addElement(DataObj);
    }

    public void clear()
    {

        // Name, attribute names, rows, delete buffer and both result arrays are reset; primary
        // keys, metadata, error slots and the failed-row list are left as they were.
        _sBOName = null;
        _sAttrNames = null;
        _dataObjs.clear();

        this.getDeleteBuf().clear();
        this._iPersistenceStates = null;
        this._iDelPersistenceStates = null;
    }

    public int removeDisableObjs()
    {

        // Entries are collected first and removed afterwards because isToRemove pairs buffer
        // position i with delete result i, and removing during the scan would shift the buffer
        // under it. Returns how many entries were dropped.
        Vector v = judgeDisableObjs();
        if (v == null || v.size() == 0)
            return 0;
        DataObjImpl dataobj = null;
        for (int i = 0; i < v.size(); i++)
        {
            getDeleteBuf().remove(v.elementAt(i));
        }
        return v.size();
    }

    public Vector judgeDisableObjs()
    {
        if (getDeleteBuf() == null || getDeleteBuf().size() == 0)
            return null;
        Vector v = new Vector(2);
        DataObjImpl dataobj = null;
        for (int i = 0; i < this.getDeleteBuf().size(); i++)
        {
            dataobj = (DataObjImpl) this.getDeleteBuf().elementAt(i);
            if (isToRemove(dataobj, i))
            {
                v.addElement(dataobj);
            }
        }
        return v;
    }

    /**
     * A buffered row qualifies when its state is PERSISTENCE_NON and its delete result at the same
     * index is positive; with results [1, -1] and both rows in PERSISTENCE_NON only the first
     * qualifies.
     */
    public boolean isToRemove(DataObjImpl dataobj, int i)
    {
        boolean b = false;
        if (dataobj.getInstanceState() == DataObjImpl.PERSISTENCE_NON
                && getDelPersistenceState(i) > 0)
        {
            b = true;
        }
        return b;
    }

    /**
     * 创建一个新的数据对象并加入集合
     * 
     * @return DataObj
     */
    public DataObj createDataObj()
    {
        // The row is bound to this list, prepared by initBO and appended, so its index is the size
        // the list had before the call.
        DataObjImpl obj = new DataRowImpl(this);
        this.addDataObj(initBO(obj));
        return obj;
    }

    /**
     * 创建一个新的数据对象并加入集合
     * 
     * @return DataObj
     */
    public DataObj createDBRowDataObj(String[] sPks)
    {
        DataObjImpl obj = new DataRowImpl(this);
        this.addDataObj(initBO(obj));
        return obj;
    }

    public boolean isAllPersistenceSuccess()
    {
        // The row check runs first; if it fails the delete check is skipped, so delete failures
        // are not collected by that call.
        return isPersistenceSuccess() && isDelPersistenceSuccess();
    }

    private boolean isPersistenceSuccess()
    {

        // Without a result array nothing was recorded, which counts as success.
        if (_iPersistenceStates == null)
            return true;

        if (_vPersistenceFailedObjects == null)
            _vPersistenceFailedObjects = new Vector(2);

        int i = 0;
        boolean result = true;
        DataObjImpl obj = null;
        for (i = 0; i < _iPersistenceStates.length; i++)
        {
            // Rows still holding the sentinel took no part in the save; with results [1, NO_VALUE,
            // -3] the answer is false and only the third row is added to the failed list.
            if (hasPersistented(i))
            {
                if (_iPersistenceStates[i] < 0)
                {
                    result = false;
                    _vPersistenceFailedObjects.addElement(_dataObjs.elementAt(i));
                }
            }
        }
        return result;
    }

    private boolean isDelPersistenceSuccess()
    {
        if (_vPersistenceFailedObjects == null)
            _vPersistenceFailedObjects = new Vector(2);

        // The failed list is created before this check so that getAllPersistenceFailedObjects sees
        // a list once the checks have run.
        if (_iDelPersistenceStates == null)
            return true;

        int i = 0;
        boolean result = true;
        DataObjImpl obj = null;
        for (i = 0; i < _iDelPersistenceStates.length; i++)
        {
            // Same rule as for rows: sentinel entries are skipped, negative ones are failures and
            // their buffered rows are collected.
            if (hasDelBufPersistented(i))
            {
                if (_iDelPersistenceStates[i] < 0)
                {
                    result = false;
                    _vPersistenceFailedObjects.addElement(this.getDeleteBuf().elementAt(i));
                }
            }
        }
        return result;
    }

    public Vector getAllPersistenceFailedObjects()
    {
        // When the failed list was never created the checks run now; the answer is null if
        // everything succeeded, otherwise the list they just filled.
        if (_vPersistenceFailedObjects == null)
            return isAllPersistenceSuccess() ? null : _vPersistenceFailedObjects;
        else
            return _vPersistenceFailedObjects;
    }

    private boolean hasPersistented(int i)
    {
        return _iPersistenceStates[i] != JDBC_PERSISTENCE_RESULT_NO_VALUE;
    }

    private boolean hasDelBufPersistented(int i)
    {
        return _iDelPersistenceStates[i] != JDBC_PERSISTENCE_RESULT_NO_VALUE;
    }

    private String[] getAttrNames(MetaData meta)
    {
        // Names cached on the list win; the metadata is read only when none are cached, and its
        // answer is cached here.
        if (this._sAttrNames == null || this._sAttrNames.length == 0)
        {
            this._sAttrNames = ((MetaDataImpl) meta).getAttrNames();
        }
        return _sAttrNames;
    }

    private DataObj initBO(DataObjImpl dobj)
    {
        // Names already on the row are kept; otherwise it gets the list's names, which may be
        // null.
        if (dobj.getAttrNames() == null)
            dobj.setAttrNames(getAttrNames());

        String name = this.getName();

        // Only a non-blank name with registered metadata gives the row its name and the
        // metadata-derived attribute names; otherwise the row keeps what it had.
        if (name != null && name.trim().length() > 0)
        {
            MetaData meta = OPSysManager.getInstance().getMetaData(name);
            if (meta != null)
            {
                dobj.setDBInitilizing(false);
                dobj.setName(name);
                dobj.setAttrNames(getAttrNames(meta));
            }
        }
        // makeState treats this state, like PERSISTENT_NON_INTEGRATED_BO, as a new row and moves it
        // to PERSISTENT_NEW or PERSISTENT_NON_INTEGRATED_BO on the first value change.
        dobj.setInstanceState(DataObjImpl.PERSISTENT_NULL);
        return dobj;
    }

    /**
     * 创建一个新的数据对象并加入集合
     * 
     * @return DataObj
     */
    public DataObj createDataObjForDB()
    {

        DataObjImpl dobj = (DataObjImpl) createDataObj();
        return dobj;
    }

    /**
     * 返回删除缓冲区，不存在时创建
     */
    public Vector getDeleteBuf()
    {
        // Created lazily, so every caller gets a buffer and never null.
        if (this._vDeleteBuf == null)
        {
            this._vDeleteBuf = new Vector();
        }
        return this._vDeleteBuf;
    }

    private void addToDeleteBuf(DataObjImpl objectBO)
    {
        getDeleteBuf().addElement(objectBO);
    }

    public void setErrorMsg(int type, String msg)
    {
        // type picks one of the five slots; a value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException, and a later call with the same type overwrites the
        // message.
        this._sErrorMsg[type] = msg;
    }

    public Object clone()
    {
        // The new list comes from the factory under the same name and receives a clone of each
        // row; the delete buffer, result arrays and error slots are not copied.
        DataObjListImpl newBOCol = (DataObjListImpl) DataObjListFactory.createDataObjList(getName());
        DataObjImpl bisobj = null;
        for (int i = 0; i < this.size(); i++)
        {
            bisobj = (DataObjImpl) getDataObj(i);
            newBOCol.addDataObj((DataObj) bisobj.clone());
        }
        return newBOCol;
    }

    public DataObj getDataObj(String key, Object value)
    {
        if (key == null || value == null)
            return null;

        DataObj bo = null;
        Object objValue = null;
        for (int i = 0; i < this.size(); i++)
        {
            bo = this.getDataObj(i);
            objValue = bo.getValue(key);
            if (objValue != null)
            {
                // Compares text forms, so an Integer 5 matches the String "5"; the first matching
                // row is returned and rows with a null value are skipped.
                if (objValue.toString().compareTo(value.toString()) == 0)
                {
                    return bo;
                }
            }
        }

        return null;
    }

    public DataObj getDataObj(String[] attrs, Object[] keyValues)
    {
        return null;
    }

    public int indexOfIgnoreCase(String[] attrNames, String attrName)
    {
        if (attrNames == null || attrName == null)
            return -1;
        int len = attrNames.length;
        for (int i = 0; i < len; i++)
        {
            // Returns the first case-insensitive match, so with names ["ID", "id"] a search for
            // "Id" gives 0.
            if (attrName.equalsIgnoreCase(attrNames[i]))
            {
                return i;
            }
        }
        return -1;
    }

    public DataObjList getSubList(String exp, Object[] param)
    {
        // The sub-list comes from the factory under the same name and receives the same row
        // objects, not copies, so a change to a row shows in both lists.
        DataObjListImpl list = (DataObjListImpl) DataObjListFactory.createDataObjList(getName());

        DataObj dobj = null;
        // The expression and its parameters are prepared once and then tested against each row in
        // list order.
        getParser().prepare(exp, param);
        for (int i = 0; i < size(); i++)
        {
            dobj = getDataObj(i);
            if (_opExpressionParser.parse(dobj))
                list.addDataObj(dobj);
        }
        return list;
    }

    public DataObjList getSubList(String exp)
    {
        return getSubList(exp, null);
    }

    public HashMap getPersistenceResults()
    {
        throw new OPUnsupportedException("  not support exception  ");
    }

    public String getErrorMsg()
    {
        // Each non-null slot is followed by a comma, so slots ["a", null, "b", null, null] give
        // "a,b,"; no messages give "".
        StringBuffer buf = new StringBuffer(1000);
        String tmpStr = null;
        for (int i = 0; i < _sErrorMsg.length; i++)
        {
            tmpStr = _sErrorMsg[i];
            if (tmpStr != null)
            {
                buf.append(String.valueOf((tmpStr)).concat(","));
            }
        }

        return buf.length() == 0 ? "" : buf.toString();
    }

    public boolean isDataSet()
    {
        this._isDataSet = false;
        return false;
    }

    public boolean cancelUpdates(Object dobj)
    {
        if (dobj != null)
        {
            // Only rows that belong to this list are reverted; any other object gives false.
            if (this.contains((DataObj) dobj))
            {
                return ((DataObjImpl) dobj).cancelUpdates();
            }
        }

        return false;
    }

    protected boolean cancelAllUpdates()
    {
        // Returns true when at least one row was reverted; rows in any state other than
        // PERSISTENT_UPDATE are left alone.
        int iCount = getDataObjs().size();
        if (iCount == 0)
        {
            return false;
        } else
        {
            DataObjImpl dobj = null;
            boolean bCancelSuccess = false;
            for (int i = 0; i < iCount; i++)
            {
                dobj = (DataObjImpl) getDataObjs().get(i);
                //只有update状态的对象才需要还原修改
                if (dobj.getInstanceState() == DataObjImpl.PERSISTENT_UPDATE)
                {
                    boolean b = cancelUpdates(dobj);
                    if (!bCancelSuccess && b)
                    {
                        bCancelSuccess = b;
                    }
                } else
                {
                }
            }
            return bCancelSuccess;
        }

    }

    public boolean cancelAllDeletes()
    {
        if (this.getDeleteBuf().size() == 0)
        {
            return false;
        } else
        {
            DataObjImpl dobj = null;
            boolean bCancelSuccess = false;
            int i = 0;
            // i only advances past rows that stay in the buffer; a successful cancelDelete removes
            // the current entry, so the next one slides into position i.
            while (this.getDeleteBuf().size() > i)
            {
                dobj = (DataObjImpl) getDeleteBuf().get(i);
                //只有delete状态的对象才需要进行还原操作，其他对象留在删除缓冲区中
                if (dobj.getInstanceState() == DataObjImpl.PERSISTENT_DELETE)
                {
                    boolean b = cancelDelete(dobj);

                    if (!bCancelSuccess && b)
                    {
                        bCancelSuccess = b;
                    }
                } else
                {
                    i++;
                }
            }
            return bCancelSuccess;
        }
    }

    /**
     * 实现单条Delete业务对象状态的还原;
     * 先从删除缓冲中移出指定对象，然后在原业务数据集中还原该对象
     * 
     * @param dobj Object
     */
    public boolean cancelDelete(Object dobj)
    {
        if (dobj == null || this.getDeleteBuf() == null || this.getDeleteBuf().size() == 0)
        {
            return false;
        } else
        {
            DataObjImpl dobj_ = (DataObjImpl) dobj;

            // The restored row is appended to the end of the list rather than put back at its old
            // position, and rollbackInstanceState is asked to return it to the state it had before
            // the delete.
            if (this.getDeleteBuf().remove(dobj_))
            {
                dobj_.rollbackInstanceState();
                this._dataObjs.add(dobj_);
                return true;
            } else
                return false;
        }
    }

    /**
     * 获得业务数据集中的全部新增对象
     * 
     * @return Vector
     */
    private Vector getAllInserts()
    {
        // Gives null for an empty list and an empty Vector when rows exist but none is new or
        // non-integrated.
        if (this.getDataObjs().size() == 0)
            return null;

        DataObjImpl dobj = null;
        Vector vNew = new Vector(2);
        for (int i = 0; i < this.getDataObjs().size(); i++)
        {
            dobj = (DataObjImpl) this.getDataObjs().get(i);
            if (dobj.getInstanceState() == DataObjImpl.PERSISTENT_NEW || dobj.getInstanceState() == DataObjImpl.PERSISTENT_NON_INTEGRATED_BO)
            {
                vNew.add(dobj);
            }
        }

        return vNew;
    }

    public boolean cancelRowInserted(Object o)
    {
        if (o == null)
            return false;

        DataObjImpl dobj = (DataObjImpl) o;

        if (dobj.getInstanceState() == DataObjImpl.PERSISTENT_NEW || dobj.getInstanceState() == DataObjImpl.PERSISTENT_NON_INTEGRATED_BO)//both are saved as inserts
        {
            // The row is only taken out of the list; it is not buffered, since both states are
            // saved as inserts and nothing was stored yet.
            return this.getDataObjs().remove(dobj);
        } else
            return false;
    }

    public boolean cancelAllInserts()
    {
        // Iterates a separate snapshot from getAllInserts, so removing rows from the list does not
        // disturb the loop.
        Vector vNew = this.getAllInserts();
        if (vNew == null || vNew.size() == 0)
        {
            return false;
        } else
        {
            DataObjImpl dobj = null;
            boolean bCancelSuccess = false;
            Enumeration e = vNew.elements();
            boolean b = false;
            while (e.hasMoreElements())
            {
                b = cancelRowInserted(e.nextElement());
                if (!bCancelSuccess && b)
                {
                    bCancelSuccess = b;
                }
            }
            return bCancelSuccess;

        }

    }

    public boolean isReadOnly()
    {
        return this._isReadOnly;
    }

    public void setIsReadOnly(boolean b)
    {
        this._isReadOnly = b;
    }

    public boolean cancelAllModifys()
    {
        // Each result is held in its own variable, so all three cancels run even when an earlier
        // one succeeds; the answer is true when any of them undid something.
        boolean bb1 = this.cancelAllUpdates(); //修改--修改
        boolean bb2 = this.cancelAllDeletes(); //删除缓冲区
        boolean bb3 = this.cancelAllInserts(); //新增--删除

        return bb1 || bb2 || bb3;
    }

    public OPExpressionParser getParser()
    {
        if (_opExpressionParser == null)
            _opExpressionParser = new OPExpressionParser();
        return _opExpressionParser;
    }

}
