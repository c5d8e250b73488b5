package com.neusoft.udolink.op;

import com.neusoft.udolink.common.spi.AttributeManager;
import com.neusoft.udolink.op.impl.ObjectID;

/**
 * 数据对象接口，各种对象都要继承此接口。
 */

public interface DataObj extends AttributeManager{
	
  public String getName();
   
  /**
   * 得到主键属性名清单。
   * @return  主键属性清单。
   */
  public String[] getPrimaryKeys();
  
  /**
   * 得到属性名清单。
   * 注意:属性名清单不一定等于主键、外键和其它字段之和。
   * @return  属性名清单。
   */
  public String[] getAttrNames();
  
  /**
   * 得到属性个数。
   * @return  属性个数。
   */
  public int getAttrCounts();
  
  /**
   * Identity built from the primary-key values; the factory creates it from each row's key
   * attributes.
   */
  public ObjectID getObjectID();
   
}
