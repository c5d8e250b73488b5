package com.neusoft.udolink.op.impl;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.impl.DataItemImpl;
import com.neusoft.udolink.common.metadata.MetaData;

import java.io.Serializable;

/**
 * 业务对象持久化状态跟踪和处理的类
 */

public class StateManager implements Serializable {

	private DataObjImpl _instance;

	//持久状态  1 insert 2 delete 3 update
	private int _state;
	//先前状态
	private int _oldState;

	public StateManager() {
	}

	StateManager(DataObjImpl instance) {
		_instance = instance;
	}

	//------------------------------------------------------------------------
	//------------------------------------------------------------------------
	//------------------------数据缓存状态的检测机制---------------------------------
	int getState() {
		return _state;
	}

	/**
	 * The previous state is saved so rollbackInstanceState can go back exactly one step. A second
	 * rollback changes nothing further.
	 */
	void setState(int i) {
		_oldState = _state;
		_state = i;
	}

	int getOldState() {
		return _oldState;
	}

	void setOldState(int i) {
		_oldState = i;
	}
	
	/**
	 * 反状态操作 
	 *
	 */
	void rollbackInstanceState(){
		_state = _oldState;
	}
	
	// 判断该实例是否处于脏状态
	boolean isDirty(int state) {
		// Dirty means an insert, delete or update is pending.
		return getState() == DataObjImpl.PERSISTENT_NEW
				|| getState() == DataObjImpl.PERSISTENT_DELETE
				|| getState() == DataObjImpl.PERSISTENT_UPDATE;
	}

	private MetaData getMetaData() {
		return OPSysManager.getInstance()
				.getMetaData(_instance.getName());
	}

	/**
	 * 获得再次检查后的实例状态
	 * 如果当前状态为4，且所有PK属性的状态均为101或100，则状态设置为1，否则保持原状态
	 * 
	 * @return int
	 */
	public int getIntegratedStateCheckAgain() {
		// A non-integrated row becomes new once every key attribute is set. An empty key
		// array also makes it new; a null array leaves the state unchanged.
		if (getState() == DataObjImpl.PERSISTENT_NON_INTEGRATED_BO) {
			String[] sPks = _instance.getPrimaryKeys();
			if (sPks != null) {
				int i = 0;
				for (; i < sPks.length; ++i) {

					if ((_instance.getAttrState(sPks[i]) == DataItemImpl.ATTR_INIT)
							|| (_instance.getAttrState(sPks[i]) == DataItemImpl.ATTR_DIRTY)) {
						continue;
					} else
						break;
				}
				if (i == sPks.length) {
					setState(DataObjImpl.PERSISTENT_NEW);

				}
			}

		}
		return getState();
	}

	/**
	 * 根据属性值的变化计算实例状态
	 * 
	 * @param colName 属性名
	 */
	public void makeState(final String colName) {

		// An unknown column throws rather than being ignored.
		DataItemImpl item = _instance.getAttribute(colName);
		if (item == null) {
			throw new OPPersistenceException(" makestate error ");
		}			
		boolean bIsItemPK = item.isPK();
		boolean bHasPk = false;
		boolean bMPk = false;
		//如果结构还没初始化 先不要进行
		if (!_instance.hasDBInited()) {
			_instance.setAttrState(colName,DataItemImpl.ATTR_INIT);
			setState(DataObjImpl.PERSISTENT_INIT);
			return;
		}

		String name = _instance.getName();		
		// Without a name or metadata no further state is worked out.
		if (name == null || name.trim().length() == 0) {
			setState(DataObjImpl.PERSISTENCE_NON);
			return;
		};
		MetaData meta = this.getMetaData();
			
		if(meta == null){
			setState(DataObjImpl.PERSISTENCE_NON);
			return;
		}else{
			String[] sPks = _instance.getPrimaryKeys();
			bHasPk = sPks != null && sPks.length > 0;		
			bMPk = meta.isMutiPrimaryKey();
		}

		switch (getState()) {
		case DataObjImpl.PERSISTENCE_FAILED:
		case DataObjImpl.PERSISTENT_UPDATE:
		case DataObjImpl.PERSISTENT_INIT:
		case DataObjImpl.PERSISTENCE_SUCCESS:
		case DataObjImpl.PERSISTENCE_NEW_SUCCESS:
		case DataObjImpl.PERSISTENCE_UPDATE_SUCCESS: {
			//数据实例的属性值发生变化 a->b
			Object o1 = item.getOldValue();
			Object o2 = item.getValue();
			
			// The state moves only when the value really differs. Changing a key column of an
			// existing row makes it new, not updated.
			if (!_instance.isObjEqual(o1, o2)){
						
				//状态设置 不但要设置实例状态 也要设置实例属性状态
				_instance.setAttrState(colName,DataItemImpl.ATTR_DIRTY);
				//实例状态为更新
				if(!bIsItemPK){
						setState(DataObjImpl.PERSISTENT_UPDATE);
				}else
					setState(DataObjImpl.PERSISTENT_NEW);
			}
			break;
		}	
		case DataObjImpl.PERSISTENT_NON_INTEGRATED_BO:
		case DataObjImpl.PERSISTENT_NULL:
			{
					_instance.setAttrState(colName,DataItemImpl.ATTR_DIRTY);
					
					// For a new row: with no keys, any change makes it new. With a single key, a
					// non-key change makes it non-integrated unless the row has just one attribute. With several
					// keys, it becomes new only once all keys are set.
					if(!bHasPk){
							setState(DataObjImpl.PERSISTENT_NEW);							
					}else{
						if(!bMPk){
							if(!bIsItemPK) {
								if(_instance.getAttrCounts() > 1)
									setState(DataObjImpl.PERSISTENT_NON_INTEGRATED_BO);
								else
									setState(DataObjImpl.PERSISTENT_NEW);
							}
							else
								setState(DataObjImpl.PERSISTENT_NEW);
						}else{
							if(!bIsItemPK)
								setState(DataObjImpl.PERSISTENT_NON_INTEGRATED_BO);
							else if(!_instance.hasAllPKSet())
								setState(DataObjImpl.PERSISTENT_NON_INTEGRATED_BO);
							else
								setState(DataObjImpl.PERSISTENT_NEW);
						}
					}
			break;
				}
				
		// PERSISTENT_NEW, PERSISTENT_DELETE and PERSISTENCE_NON fall through unchanged.
		case DataObjImpl.PERSISTENCE_DELETE_SUCCESS:
			throw new OPPersistenceException(
					" this instance has been deleted from datastore!");
		}

	}

}
