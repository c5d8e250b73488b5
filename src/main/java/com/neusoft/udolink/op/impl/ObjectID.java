/*
 * Identifies a row by a map from key attribute names to values and finds the matching row in a
 * list by scanning it in order. Key values are either passed in with the map or read from the
 * bound row by initPK; constructors that take no map start with an empty one, for which every
 * lookup fails.
 */
package com.neusoft.udolink.op.impl;

import com.neusoft.udolink.op.DataObj;
import com.neusoft.udolink.op.DataObjList;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class ObjectID implements Serializable{

	public ObjectID() {
		_oid=getNextID();
	}

	public ObjectID(DataObjImpl instance, HashMap pks) {
		_pks = pks;
		_boInstance = instance;
	}
	
	public ObjectID(String boName) {
		_oid = getNextID();
	}

	public ObjectID(DataObjImpl obj) {
		
		_boInstance = obj;
		_oid = getNextID();
	}
	

	/**
	 *初始化每个PK的相应数值
	 */
	public void initPK(){
		// Needs a bound row; each key name from the row's getPrimaryKeys is paired with the row's
		// current value, replacing an earlier entry with the same name.
		String[] pkNames = _boInstance.getPrimaryKeys();
		if(pkNames == null || pkNames.length == 0) 
				return ;
		String str = null;
		for (int i=0;i<pkNames.length;i++) {
			str = pkNames[i];
			addPK(str,_boInstance.getValue(str));
		}

	}

	public void addPK(String key, Object value) {
		_pks.put(key,value);
	}
	
	public Object getPKValue(String key){
		return _pks.get(key);
	}

	/**
	 * 从集合中根据本ID所描述的PK获取对应的业务对象
	 *  @param set
	 *  @return
	 */
	public DataObj getDataObjByID(DataObjList set) {
		if(set == null || set.size() == 0 || _pks.size() == 0) return null;
		int index = getDataObjPositionByID(set);
		
		return index < 0 ? null: set.getDataObj(index);
	}
	
	
	/**
	 * 根据pk从集合中获取相应的index，当该pk在集合中不存在时返回-1
	 *  @param set
	 *  @return
	 */
	public int getDataObjPositionByID(DataObjList set) {
		// Linear scan returning the first row whose values match every key value; an empty key map
		// or a null or empty list gives -1.
		if(set == null || set.size() == 0 || _pks.size() == 0) return -1;
		DataObjImpl dataobj = null;
		for (int i=0;i<set.size();i++) {
			dataobj = (DataObjImpl)set.getDataObj(i);
			if (dataobj != null) {
				if(isSuitableBO(dataobj)) return i;				
			}
		}
		return -1;
	}

	/**
	 * Every key needs a non-null value on the row equal to the stored one by equals; the first
	 * mismatch ends the check.
	 */
	private boolean isSuitableBO(DataObjImpl dataobj) {

		String attrName = null;
		boolean b = false;
		Iterator i = _pks.keySet().iterator();
		while(i.hasNext()){
			attrName = i.next().toString();
			b = isAttrEqual(dataobj.getValue(attrName),_pks.get(attrName));
			if(!b)
				return false;
		}
			
		return b;
	}
	
		private boolean isAttrEqual(Object o1, Object o2) {
			if((o1 == null) ||(o2 == null))
				return false;
			else
				return o1.equals(o2);
		}

		/**
		 * Only the keys of obj1 are looked up in obj2 and compared as text ignoring case, so "ab"
		 * matches "AB" and keys present only in obj2 are not checked; an empty map in obj1 gives
		 * false.
		 */
		public boolean isEqual(ObjectID obj1,ObjectID obj2){
				if((obj1 == null) || (obj2 == null))
						return false;
				HashMap hm1 = obj1.getPKs();
				HashMap hm2 = obj2.getPKs();
				Iterator it = hm1.keySet().iterator();
				Object key = null;
				Object o1 = null,o2 = null;
				boolean flag = false;
				while(it.hasNext()) {
					key = it.next();
					o1 = hm1.get(key);
					o2 = hm2.get(key);
					if((o1 == null) ||(o2 == null))
							return false;
					flag = o1.toString().equalsIgnoreCase(o2.toString());
					if(!flag)
							return false;
				}
				return flag;
		}

	private synchronized long getNextID(){
		return ++_oid;
	}	
	public HashMap getPKs(){
			return _pks;
	}

	private HashMap _pks = new HashMap(3);
	private DataObjImpl _boInstance;
	/**
	 * Static, so one counter is shared by every instance; each constructor except the one taking a
	 * map increments it.
	 */
	private static long _oid= 0;
}
