/*
 * Holds one row of named attribute values for a business object, with each value wrapped in a
 * DataItemImpl that tracks its own attribute state. Building it from a list copies the list's name
 * and uses it to look up metadata, which supplies the attribute items, read-only flags and primary
 * keys. When no metadata exists, it falls back to the list's attribute names. Setters resolve a
 * name to an index ignoring case, skip values whose string form is unchanged, store the value, and
 * then let the StateManager record the change unless the instance state stops it. Typed getters
 * cast the stored value and return a default when it is null.
 */
package com.neusoft.udolink.op.impl;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.impl.DBPersistenceManagerImpl;
import com.neusoft.udolink.common.impl.DataItemImpl;
import com.neusoft.udolink.common.metadata.Attribute;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataImpl;
import com.neusoft.udolink.op.DataObj;
import com.neusoft.udolink.op.DataObjList;
import com.neusoft.udolink.op.DataObjListFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class DataObjImpl implements com.neusoft.udolink.op.DataObj,Serializable, com.neusoft.drm.op.impl.DataObjImpl
{
	/**
	 * Instance state codes held by the StateManager. setValue does no state tracking while the
	 * state is PERSISTENT_NEW, PERSISTENT_DELETE or PERSISTENCE_NON.
	 */
	public final static int PERSISTENT_NEW=1;
	public final static int PERSISTENT_DELETE =2;
	public final static int PERSISTENT_UPDATE=3;
	public final static int PERSISTENT_INIT=5;
    public final static int PERSISTENT_NON_INTEGRATED_BO = 4;
    public final static int PERSISTENT_NULL = 6;
    public final static int PERSISTENCE_NON = 7;
    
	/**
	 * Outcome codes meant for _afterPersistenceState; setAfterPersistenceState stores any int
	 * without checking it against these.
	 */
	public final static int PERSISTENCE_FAILED  = -1;
	public final static int PERSISTENCE_SUCCESS = 8;
    public final static int PERSISTENCE_NEW_SUCCESS = 9;
    public final static int PERSISTENCE_DELETE_SUCCESS = 10;
    public final static int PERSISTENCE_UPDATE_SUCCESS = 11;
    public final static int PERSISTENCE_NO_INFLUENCE = 0;
    
    /**
     * Starts as PERSISTENCE_NON; within this class it changes only through
     * setAfterPersistenceState.
     */
    private int _afterPersistenceState = PERSISTENCE_NON;
    
	/**
	 * True while the object is still being initialized; hasDBInited reports the negation, so it is
	 * false until setDBInitilizing(false) is called.
	 */
	private boolean _bDBInit = true;//new object persistence init status
    private Class _instanceCallbackClass = null;//instance callback class from the metadata

	/**
	 * Transient, so a serialized copy comes back without a manager. setPersistenceManager casts
	 * its argument to this implementation type.
	 */
	protected transient DBPersistenceManagerImpl _pm = null;

	/**
	 * Index-aligned with _sAttrNames: entry i holds the item for name i once the constructor,
	 * setAttrNames or setValue(String, Object) has built it. The default is an empty array, not
	 * null.
	 */
	protected DataItemImpl[] _attributesList= new DataItemImpl[0];
    /**
     * Created eagerly; getStateManger also recreates it if it is null.
     */
    protected StateManager _statemanager = new StateManager(this);//status manager
	protected String _sAttrNames[] = null;		//column names 
	protected String _strBOName = null;

	protected ObjectID _oid = null;
	/**
	 * Filled lazily by getPrimaryKeys when empty; the constructor sets it only when metadata
	 * exists.
	 */
	protected String[] _sPKs = null;//primary key names

	/**
	 * Created by the first call to backup and read by getFirstBackup.
	 */
	protected DataObjListImpl _OldDataObjList  = null;
	protected DataObjListImpl _parent=null;
    protected String _message = "";
    protected static String ATTR_NOT_EXIST = "ATTR_NOT_EXIST";
    private boolean isSupportModifyPKValue=true;

	public DataObjImpl()
	{
	}
	/**
	 * The argument must be a DataObjListImpl because of the cast. The name is copied before
	 * getMetaData runs, since metadata is looked up by that name. Without metadata, the items come
	 * from the parent's names and the keys stay unset until getPrimaryKeys resolves them.
	 */
	public DataObjImpl(DataObjList obj)
	{
		this.setParent((DataObjListImpl)obj);
		_strBOName = obj.getName();
        MetaData metadata=getMetaData();
        if (metadata == null)
        {
            setAttrNames(this.getParent().getAttrNames());
            return;
        }

        int iCounts = metadata.getAttrCount();
        _instanceCallbackClass = ((MetaDataImpl)metadata).getInstanceCallackClass();
        _attributesList = new DataItemImpl[iCounts];
        _sAttrNames = new String[iCounts];
		for (int i = 0; i < iCounts; i++)
		{
            // One item per metadata attribute, in metadata order, so item i and metadata attribute
            // i describe the same column.
            getAttributes()[i] = new DataItemImpl(this, metadata.getAttribute(i).
                                                    getAttrName());
            getAttributes()[i].setIsReadOnly(metadata.getAttribute(i).
                                                  isReadOnly());
            _sAttrNames[i] = getAttributes()[i].getName();
		}
        _sPKs = metadata.getPrimaryKeys();
	}
	/**
	 * A null array yields null. Otherwise the index is checked against size(), which counts names
	 * rather than items.
	 */
	public Object getValue(int i)
	{
        if(getAttributes() == null)
            return null;
        assertAttrIndex(i);
        return getAttributes()[i].getValue();
	}
	public void setValue(String sAttrName, Object objValue)
	{
        // Covers objects made with the no-argument constructor: items are built on first write
        // from the parent's names, so a parent must already be set. If the parent also has no
        // names, the lookup below finds nothing and the method throws.
        if ((_sAttrNames == null) || (getAttributes() == null)) {
            _sAttrNames = this.getParent().getAttrNames();
            if(_sAttrNames != null){
                _attributesList = new DataItemImpl[_sAttrNames.length];
                for (int i = 0; i < _sAttrNames.length; i++) {
                    getAttributes()[i] = new DataItemImpl(this, _sAttrNames[i]);
                }
            }
        }
        // Matching ignores case and returns the first match; an unknown name throws instead of
        // being ignored.
        int i = indexOfIgnoreCase(this.getAttributes(), sAttrName);
        if (i < 0)
        {
            throw new OPPersistenceException("attribuite : "+sAttrName+" not found");
        }
        setValue(i,objValue);
	}
	/**
	 * The index is checked before anything else. An unchanged value returns early, so neither the
	 * item nor the state manager is touched.
	 */
	public void setValue(int i, Object objValue)
	{
        assertAttrIndex(i);
        if (!isToSetValue(i,objValue))
            return;
        getAttributes()[i].setValue(objValue);

        //no state tracking while the instance is new, deleted or not persisted
        if(isToMakeStateBySetValue()){
            makeState(getAttributes()[i].getName());
        }
	}
	public int getInstanceState()
	{
		return getStateManger().getState();
	}
    public int getInstanceOldState()
    {
        return getStateManger().getOldState();
    }
	
	public void setInstanceState(int state)
	{
		getStateManger().setState(state);
	}

    public void rollbackInstanceState(){
        getStateManger().rollbackInstanceState();
    }


	////////////////////////////attr state controlled////////////////////////////

	public void setAttrState(String sAttrName, int state)
	{
		if (sAttrName == null || getAttributes() == null)
		{
			return;
		}
		
		int i = indexOfIgnoreCase(this.getAttributes(), sAttrName);
		if (i == -1)
		{
            return;
		}
		getAttributes()[i].setState(state);
    }

	/**
	 * Example: with four attributes where items 0 and 2 are dirty, the result is [0, 2].
	 */
	public Integer[] getDirtyFieldIndexes(){
		int iCounts = getAttributes().length;
		ArrayList arr= new ArrayList();
		for(int i = 0;i < iCounts;i++){
			if(isDirty(i))
				arr.add(new Integer(i));
		}
		return (Integer[]) arr.toArray(new Integer[arr.size()]);
	}
	
    /**
     * Same as getDirtyFieldIndexes, but keeps only dirty attributes whose metadata table matches
     * the main table name (ignoring case) and that are not fake columns. It relies on metadata
     * attribute i matching item i, and it needs metadata to exist.
     */
    public Integer[] getDirtyFieldIndexesOnMeta(){
        int iCounts = getAttributes().length;
        ArrayList arr= new ArrayList();
        MetaDataImpl meta = (MetaDataImpl)getMetaData();
        String mainTable=meta.getMainTable().getTableName();
        for(int i = 0;i < iCounts;i++){
        	Attribute attr=meta.getAttribute(i);
            if(isDirty(i) && attr.getTableName().equalsIgnoreCase(mainTable) && !attr.isFakeColumn())
                arr.add(new Integer(i));
        }
        return (Integer[]) arr.toArray(new Integer[arr.size()]);
    }
    
	public DataItemImpl[] getDirtyFields(){
		int iCounts = getAttributes().length;
		ArrayList arr= new ArrayList();
		for(int i = 0;i < iCounts;i++){
			if(getAttributes()[i].isDirty())
				arr.add(getAttributes()[i]);
		}
		return (DataItemImpl[]) arr.toArray(new DataItemImpl[arr.size()]);
	}

	public boolean isDirty(int i){
		return getAttributes()[i].isDirty();
	}

	/**
	 * Returns -1 for a null name, a null item array or an unknown name, so callers cannot tell
	 * these cases from one another.
	 */
	public int getAttrState(String sAttrName)
	{
		if (sAttrName == null||getAttributes() == null)
		{
			return -1;
		}
		
		int i = indexOfIgnoreCase(getAttributes(), sAttrName);
		if (i == -1)
		{
			return -1;
		}
		return getAttributes()[i].getState();
	}

    public synchronized void setDBInitilizing(boolean b)
    {
        _bDBInit = b;
    }

    /**
     * Becomes true only after setDBInitilizing(false).
     */
    public boolean hasDBInited()
    {
        return !_bDBInit;
    }

	public String getName()
	{
		return _strBOName;
	}

    public void setName(String strName){
    	_strBOName = strName;
    }
    
	/**
	 * Keys are searched in order: this object, then the parent list, then metadata. An empty array
	 * counts as unset, and the first non-empty result is cached. Reaching the parent step with no
	 * parent set throws.
	 */
	public String[] getPrimaryKeys()
	{
        if ((_sPKs == null) || (_sPKs.length == 0))
        {
            _sPKs = this.getParent().getPrimaryKeys();
        }
		if ((_sPKs == null) || (_sPKs.length == 0))
		{
			MetaData meta = getMetaData();
			if (meta != null){
				_sPKs = meta.getPrimaryKeys();
			}
		}
		return _sPKs;
	}
    
	public void setPrimaryKeys(String[] pks){
		_sPKs = pks;
	}
	
	public String[] getAttrNames()
	{
		return _sAttrNames;
	}

    /**
     * Items are built only when no names exist yet. Later calls replace the name array but keep
     * the existing items.
     */
    public void setAttrNames(String[] sAttrNames)
    {
        if ((_sAttrNames == null) && (sAttrNames != null)) {
            int iCounts = sAttrNames.length;
            _attributesList = new DataItemImpl[iCounts];
            for (int i = 0; i < iCounts; i++) {
                getAttributes()[i] = new DataItemImpl(this,sAttrNames[i]);
            }
            
            
        }
        _sAttrNames = sAttrNames;
    }

    /**
     * Valid indexes run from 0 to size()-1. When size() is -1 because no names are set, every
     * index throws.
     */
    protected void assertAttrIndex(int i)
	{
		int iCounts = getAttrCounts();
		if (i < 0 || i > iCounts - 1)
		{
			throw new OPPersistenceException("attribuite index out of boundary");
		}
	}

    /**
     * used in value setting: is the new value different from the old one?
     * @param i attribute index
     * @param v new value
     * @return
     */
    private boolean isToSetValue(int i,Object v){
        Object curValue=getAttributes()[i].getValue();
        // The new value is compared with the item's current value, and a null on
        // either side always counts as a change. Equal string forms skip the write entirely, so no
        // state change is recorded.
        if(v == null || curValue==null ||
           !isObjEqual(curValue,v)){
            return true;
        }
        return false;
    }

    /**
     * Compares string forms: Integer 5 and Long 5 both give "5" and count as equal, while
     * BigDecimal 1.0 and 1 give "1.0" and "1" and count as different.
     */
    protected boolean isObjEqual(Object obj1,Object obj2){
        if(obj1==null && obj2==null)
            return true;
        if(obj1==null || obj2 == null)
            return false;
        return obj1.toString().compareTo(obj2.toString())==0;
    }
    
    
    /**
     * Unlike setValue, an unknown name here yields null instead of throwing.
     */
    public Object getValue(String s)
    {
        if (_sAttrNames==null) return null;
        int i = indexOfIgnoreCase(getAttributes(),s);
        if(i < 0) return null;
        return getValue(i);
    }

    public void setIsSupportModifyPKValue(boolean b){
        isSupportModifyPKValue = b;
    }

    public boolean isSupportModifyPKValue(){
        return isSupportModifyPKValue;
    }
    /**
     * is the state to be updated when a value is set?
     * @return
     */
    private boolean isToMakeStateBySetValue(){
        // Example: with state PERSISTENT_UPDATE (3) changes are recorded, while with
        // PERSISTENT_NEW (1) they are not, because a new row has no stored version to compare
        // against.
        int i = getInstanceState();
        if(  i ==DataObjImpl.PERSISTENT_NEW
          || i ==DataObjImpl.PERSISTENT_DELETE
          || i ==DataObjImpl.PERSISTENCE_NON)
            return false;
        return true;
    }

    public int getIntegratedStateCheckAgain()
    {
        return getStateManger().getIntegratedStateCheckAgain();
    }
    /**
     * @param sAttrName
     */
    private void makeState(String sAttrName){
        getStateManger().makeState(sAttrName);
    }


    /**
     * set all attributes state to iState
     */
	public void makeAllAttrStates(int iState){
		// Applies the same state to every item, dirty or not.
		for(int i=0;i<getAttributes().length;i++)
			getAttributes()[i].setState(iState);
    }
    /**
     * reset the state of all dirty attributes
     */
    public void restoreAllDirtyStates(){
        // Only items currently dirty are set back to ATTR_INIT; clean items keep whatever state
        // they have.
        DataItemImpl[] iDirtieItems=getDirtyFields();
        for(int i=0;i<iDirtieItems.length;i++)
            iDirtieItems[i].setState(DataItemImpl.ATTR_INIT);
    }

    /**
     * all PK-values set?
     * @return
     */
    boolean hasAllPKSet(){
        String[] sArr = getPrimaryKeys();
        if(sArr==null || sArr.length==0) return false;
        boolean b=true;
        for(int i=0;i<sArr.length;i++){
            b = b && ((getAttrState(sArr[i])==DataItemImpl.ATTR_INIT) ||
                       (getAttrState(sArr[i])==DataItemImpl.ATTR_DIRTY) );
        }
        return b;
    }
    /**
     * is attrName in sArr, ignoring case?
     * @param sArr
     * @param attrName
     * @return
     */
    private boolean isContains(String[] sArr,String attrName){
        if(sArr==null || sArr.length==0) return false;
        for(int i=0;i<sArr.length;i++){
            if(sArr[i].compareToIgnoreCase(attrName)==0)
                return true;
        }
        return false;
    }
    /**
     * is the attribute a primary key?
     * @param attrName
     * @return
     */
    public boolean isPK(String attrName){
        return isContains(getPrimaryKeys(),attrName);
	}
	       
    public ObjectID getObjectID(){
    	return _oid;
    }
    public void setObjectID(ObjectID oid){
    	_oid = oid;
    }
    
    /**
     * find the index in specified DataItemImpl array, -1 if not found
     * @param arr
     * @param s
     * @return
     */
    public int indexOfIgnoreCase(DataItemImpl[] arr,String s){
        // Linear scan. When names repeat in different case, the first one wins.
        if(arr==null||s==null) return -1;
        int k=arr.length;
        for(int i=0;i<k;i++) {
            if(s.equalsIgnoreCase(arr[i].getName()))
                return i;
        }
        return -1;
    }

    /**
     * Returns -1, not 0, when no names are set; assertAttrIndex depends on this to reject every
     * index.
     */
    public int size(){
        if(_sAttrNames==null) return -1;
        return _sAttrNames.length;
    }
	
    public final int getAttrCounts(){
    	return size();
    }

    public String getErrorMessage(){
        return _message;
    }

    public String getErrorMsg(){
        return _message;
    }

    public void setMessage(String s){
        _message = s;
    }


	public String getString(String sAttrName)
	{
		Object obj = getValue(sAttrName);
		return (obj!=null? obj.toString():null);
	}

	/**
	 * A non-Number value throws ClassCastException, while null or an unknown name yields 0.
	 * getFloat, getByte, getLong, getShort and getDouble follow the same rule.
	 */
	public int getInt(String sAttrName)
	{
		Number i = (Number) getValue(sAttrName);
        if (i != null) {
            return i.intValue();
        }
        return 0;

    }

    public boolean getBoolean(String sAttrName)
	{
		// A non-Boolean value throws ClassCastException, while null yields false.
		Boolean b = (Boolean) getValue(sAttrName);
        if (b != null) {
            return b.booleanValue();
        }
        return false;

	}
	public float getFloat(String sAttrName)
	{
		Number f = (Number) getValue(sAttrName);
        if (f != null) {
            return f.floatValue();
        }
        return 0;
        
	}
	public byte getByte(String sAttrName)
	{
		Number b = (Number) getValue(sAttrName);
        if (b != null) {
            return b.byteValue();
        }
        return 0;
        
	}
    public byte[] getBytes(String sAttrName)
    {
        return (byte[]) getValue(sAttrName);
    }
	public long getLong(String sAttrName)
	{
		Number l = (Number) getValue(sAttrName);
        if (l != null) {
            return l.longValue();
        }
        return 0;
        
	}
    
    /**
     * Stops at the first item that is both a primary key and marked PK-modified; an empty or null
     * array yields false.
     */
    public boolean isPKModified(){    	
		DataItemImpl[] attrs = getAttributes();
		if (attrs == null || attrs.length == 0) return false;
		for (int i=0; i<attrs.length; i++){
			if(attrs[i].isPK() && attrs[i].isPKModified())
				return true;
		}
		return false;
    }

    public double getDouble(String sAttrName)
    {
        // Like the other numeric getters, any Number value is accepted.
        Number d = (Number) getValue(sAttrName);
        if (d != null) {
            return d.doubleValue();
        }
        return 0;
        
    }

    public Date getDate(String sAttrName)
    {
        // The stored value must be a Timestamp. The result is a new java.util.Date with the same
        // millisecond time.
        Timestamp st = (Timestamp) getValue(sAttrName);
        if (st == null) {
            return null;
        }
        Date d = new Date(st.getTime());
        if (d != null) {
            return d;
        }
        return null;
        
    }

    public BigDecimal getBigDecimal(String name){
        Object obj = getValue(name);
        try
        {
            // A failed cast is caught and returns null, so a wrong type reads as null here instead
            // of throwing as the numeric getters do. getTimestamp and getTime behave the same way.
            return (BigDecimal)obj;
        }
        catch (Exception e)
        {
            return null;
        }

    }

    public Timestamp getTimestamp(String name){
        Object obj = getValue(name);
        try
        {
            return (Timestamp)obj;
        }
        catch (Exception e)
        {
            return null;
        }

    }
    
    public Time getTime(String name){
        Object obj = getValue(name);
        try
        {
            return (Time)obj;
        }
        catch (Exception e)
        {
            return null;
        }

    }
    public short getShort(String sAttrName)
    {
        Number s = (Number) getValue(sAttrName);
        if (s != null) {
            return s.shortValue();
        }
        return 0;
        
    }
    public void setInt(String sAttrName, int i)
    {
        Integer iValue = new Integer(i);
        setValue(sAttrName, iValue);
    }
    
   public void setString(String sAttrName, String sValue)
    {
        setValue(sAttrName, sValue);
    } 
    
    public void setBoolean(String sAttrName, boolean b)
    {
        // Produces Boolean.TRUE or Boolean.FALSE by converting to and from a string.
        Boolean bValue = Boolean.valueOf(String.valueOf(b));
        setValue(sAttrName, bValue);
    }
    public void setFloat(String sAttrName, float f)
    {
        Float fValue = new Float(f);
        setValue(sAttrName, fValue);
    }
    
    public void setByte(String sAttrName, byte b)
    {
        Byte byteValue = new Byte(b);
        setValue(sAttrName,byteValue);
    }
    public void setBytes(String sAttrName, byte[] bytes){
        setValue(sAttrName,bytes);
    }

    public void setLong(String sAttrName, long l)
    {
        Long lValue = new Long(l);
        setValue(sAttrName, lValue);
    }
    
    public void setDouble(String sAttrName, double d)
    {
        Double dValue = new Double(d);
        setValue(sAttrName, dValue);
    }

    public void setTime(String sAttrName, Time t){
        setValue(sAttrName, t);
    }

    public void setTime(int i, Time t){
        setValue(i, t);
    }

    public void setTimestamp(String sAttrName, Timestamp t){
        setValue(sAttrName, t);
    }

    public void setDate(String sAttrName, Date date){
		setValue(sAttrName, date);
    }
    
    public void setShort(String sAttrName, short s){
        Short sValue = new Short(s);
        setValue(sAttrName, sValue);
    }

    /**
     * Empty, so getOldValue(int) relies on the array access alone. An unknown name passed to
     * getOldValue(String) becomes index -1 and throws ArrayIndexOutOfBoundsException.
     */
    protected void assertColumnIndex(int i){
    }

    public Object getOldValue(int i){
        assertColumnIndex(i);
        return getAttributes()[i].getOldValue();
    }
    
    public Object getOldValue(String name)
	{
		int i = indexOfIgnoreCase(getAttributes(),name);
		return getOldValue(i);
	}
    
    public boolean isDirty(String name){
		// An unknown name becomes index -1 and throws ArrayIndexOutOfBoundsException.
		int i = indexOfIgnoreCase(getAttributes(),name);
		return isDirty(i);
	}
    
	/**
	 * cloning is not supported; always returns null
	 */
    public Object clone(){
        return null;
	}
	
	/** back up a clone of this into a new list, once
	 *
	 */
	public void backup(){
		// Only the first call creates the list; it makes a list with this object's name and adds
		// what clone() returns.
		if (_OldDataObjList==null) {
			_OldDataObjList = (DataObjListImpl)DataObjListFactory.createDataObjList(getName());
			_OldDataObjList.addDataObj((DataObj)clone());
		}
	}

    /**
     * get backup data
     * @return
     */
    public DataObj getFirstBackup(){
        // Returns entry 0 of the backup list, or null when backup has never run.
        return (_OldDataObjList == null? null : _OldDataObjList.getDataObj(0));
    }
	
	public void undoModify(){
    }

    private MetaData getMetaData(){
        // No caching: each call fetches the metadata by name from the OPSysManager singleton.
        return OPSysManager.getInstance().getMetaData(getName());
    }

    public void setAfterPersistenceState(int state){
        _afterPersistenceState = state;
    }

    public Object getInstanceCallback()
    {
        // Returns null when no metadata is registered under this name.
        MetaDataImpl meta = (MetaDataImpl)getMetaData();
        return (meta == null? null : meta.getInstanceCallback());
    }
	public void setParent(DataObjListImpl parent) {
		_parent = parent;
	}
	public DataObjListImpl getParent() {
		return _parent;
	}
	public DataItemImpl[] getAttributes() {
		return _attributesList;
	}
    public DataItemImpl getAttribute(String name)
    {
        // An unknown name gives index -1 and throws ArrayIndexOutOfBoundsException.
        int i = indexOfIgnoreCase(getAttributes(),name);
        return getAttributes()[i];
    }
    /**
     * @return whether any attribute was dirty
     */
	public boolean cancelUpdates(){
		// Every dirty item gets cancelUpdate. Each item for which it returns true also rolls back
		// the instance state, so several dirty items can cause several rollbacks. The result is
		// true if any item was dirty, whatever cancelUpdate returned.
		boolean b = false;
		for(int i=0;i<getAttributes().length;i++){
			if(getAttributes()[i].isDirty()){
				if(getAttributes()[i].cancelUpdate())
					rollbackInstanceState();
				b=true;
			}
		}
		return b;
	}
	
	protected StateManager getStateManger(){
		// Recreated here if it is null, so state calls never see a null manager.
		if(_statemanager == null)
			_statemanager = new StateManager(this);
		return _statemanager;
	}
    public void setPersistenceManager(DBPersistenceManager pm)
    {
        this._pm = (DBPersistenceManagerImpl)pm;
    }
}
