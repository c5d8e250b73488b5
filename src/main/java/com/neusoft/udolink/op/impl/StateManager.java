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
		// Dirty means an insert, delete or update is pending: state 1, 2 or 3.
		return getState() == 1
				|| getState() == 2
				|| getState() == 3;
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
		// A state-4 row becomes 1 once every key attribute is in state 100 or 101. An empty key
		// array also gives 1; a null array leaves the state unchanged.
		if (getState() == 4) {
			String[] sPks = _instance.getPrimaryKeys();
			if (sPks != null) {
				int i = 0;
				for (; i < sPks.length; ++i) {

					if ((_instance.getAttrState(sPks[i]) == 101)
							|| (_instance.getAttrState(sPks[i]) == 100)) {
						continue;
					} else
						break;
				}
				if (i == sPks.length) {
					setState(1);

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
			_instance.setAttrState(colName,101);
			setState(5);
			return;
		}

		String name = _instance.getName();		
		// Without a name or metadata the row is set to 7 and no further state is worked out.
		if (name == null || name.trim().length() == 0) {
			setState(7);
			return;
		};
		MetaData meta = this.getMetaData();
			
		if(meta == null){
			setState(7);
			return;
		}else{
			String[] sPks = _instance.getPrimaryKeys();
			bHasPk = sPks != null && sPks.length > 0;		
			bMPk = meta.isMutiPrimaryKey();
		}

		switch (getState()) {
		case -1:
		case 3:
		case 5:
		case 8:
		case 9:
		case 11: {
			//数据实例的属性值发生变化 a->b
			Object o1 = item.getOldValue();
			Object o2 = item.getValue();
			
			// The state moves only when the value really differs. Changing a key column of an
			// existing row sets 1, not 3.
			if (!_instance.isObjEqual(o1, o2)){
						
				//状态设置 不但要设置实例状态 也要设置实例属性状态
				_instance.setAttrState(colName,100);
				//实例状态为更新
				if(!bIsItemPK){
						setState(3);
				}else
					setState(1);
			}
			break;
		}	
		case 4:
		case 6:
			{
					_instance.setAttrState(colName,100);
					
					// For a new row: with no keys, any change gives 1. With a single key, a
					// non-key change gives 4 unless the row has just one attribute. With several
					// keys, 1 comes only once all keys are set.
					if(!bHasPk){
							setState(1);							
					}else{
						if(!bMPk){
							if(!bIsItemPK) {
								if(_instance.getAttrCounts() > 1)
									setState(4);
								else
									setState(1);
							}
							else
								setState(1);
						}else{
							if(!bIsItemPK)
								setState(4);
							else if(!_instance.hasAllPKSet())
								setState(4);
							else
								setState(1);
						}
					}
			break;
				}
				
		// State 10 throws; states 1, 2 and 7 fall through unchanged.
		case 10:
			throw new OPPersistenceException(
					" this instance has been deleted from datastore!");
		}

	}

}
