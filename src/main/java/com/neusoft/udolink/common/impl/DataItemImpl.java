package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.common.spi.DataItem;
import com.neusoft.udolink.op.DataObj;
import com.neusoft.udolink.op.impl.DataObjImpl;

/**
 * 数据对象的单个属性项，记录属性值、原值及状态。
 */

public class DataItemImpl implements DataItem {
   protected boolean _isPK=false;
   protected DataObjImpl _dobj=null;
   protected boolean _isReadOnly=false;
  //**** 属性状态 begin	****/
  public static final int ATTR_DIRTY = 100; //脏结点
  public static final int ATTR_INIT = 101; //初始化
  /**
   * 标记 attr 为 null 	 
   */
  public final static int ATTR_NULL = -100;
  /**
   * 标记 attr 为 无效  	 
   */
   
  public final static int ATTR_INVALID = -110;
  private String _name = "";  	
  
  private int _state = DataItemImpl.ATTR_NULL;
  protected Object _value;
  protected Object _oldValue;
  //**** 属性状态 end	****/

  public DataItemImpl(){
  	  }
  /**
   * 构造方法 			 
   * @param  dobj	DataObj 
   * @param  name	String 
   */
  public DataItemImpl(DataObj dobj,String name)
  {
  	_dobj = (DataObjImpl)dobj;
  	_name=name;
    if(_dobj!=null)   
      _isPK=(_dobj).isPK(name);
	  	  }
  /**
   * 构造方法 			 
   * @param  dobj	DataObj 
   * @param  name	String 
   * @param  value	Object
   */
  public DataItemImpl(DataObj dobj,String name,Object value)
  {
    _dobj = (DataObjImpl)dobj;
  	_name=name;                           
  	_value=value;
  	_oldValue=_value;
    if(_dobj!=null)
     _isPK=_dobj.isPK(name);
  }
  /**
   * 是否是主键 			 
   * @return boolean 	 
   */
  public boolean isPK()
  {
    return _isPK;    
  }
  public boolean isPKModified()
  {
	  // a key that had no value was never stored, so giving it one changes no stored key
	  if(isPK()&&
		isDirty()&&
		_oldValue!=null&&
		!isEqual(_oldValue,_value)&&
		_dobj.getInstanceState()==DataObjImpl.PERSISTENT_NEW)
		return true;
	else return false;
    	  }
  public void setIsReadOnly(boolean b)
  {
  	_isReadOnly=b;
  }
  private boolean isEqual(Object p1,Object p2)
  {
  	if(p1==null&&p2==null)return true;
  	if((p1==null)||(p2==null))return false;
  	return (p1.toString().compareTo(p2.toString())==0);  	  	  }
  /**
   * 设置属性值 			 
   * @param value	Object 	 
   * @return boolean 	 
   */
  public boolean setValue(Object value) {
  	if(isReadOnly())return false;
  	boolean b=(_value!=null)&&(value!=null)&&isEqual(_value,value);
  	if(b)return false;
    if(_state == DataItemImpl.ATTR_NULL&&_oldValue==null)
  	   _oldValue=value;
  	  else if(_state != DataItemImpl.ATTR_DIRTY)
  	  _oldValue = _value;  	  
    _value = value;
    _state = DataItemImpl.ATTR_DIRTY;    
    return true;
  }

  /**
   * 获得属性名			 
   * @return String 	 
   */
  public String getName() {
  	return _name;
  	  }

  

  /**
   * 获得状态
   * @return int
   */
  public int getState()
  {
	  return _state;
  }
  /**
   * 只读时不允许修改，抛出异常			 
   */  
  private void assertReadOnly()
  {
  	if(isReadOnly())throw new OPPersistenceException(" can not set readonly attribute!");
  }
  /**
   * 获得属性值 			 
   * @return java.lang.Object 	 
   */
  public Object getValue() {

	return _value;
  		  }

  /**
   * 获得属性原值 			 
   * @return java.lang.Object 	 
   */
  public Object getOldValue() {
  	return _oldValue;
  }
 

  /**
   * 判断是否是只读			 
   * @return boolean 	 
   */
  public boolean isReadOnly() { 	  
  	return _isReadOnly;  	  }

  /**
   * 判断状态是否设置为 ATTR_DIRTY			 
   * @return boolean 	 
   */
  public boolean isModified() {
    return isDirty(); 	  	  }
  /**
   * 设置属性状态			 
   */
   public void setState(int s)
   {
   	 assertReadOnly();
  	 _state=s;
   }

  public boolean isDirty()
  {
  	return (_state==DataItemImpl.ATTR_DIRTY);
  }
  public boolean cancelUpdate()
  {
  	if(!isModified())return false;
  	_value = getOldValue();
  	_state = ATTR_INIT;
  	return true;
  	
  }
  
}
