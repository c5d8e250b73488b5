package com.neusoft.unieap.comp.category.model.base;

import java.io.Serializable;

/**
 * Serializable, so fields held by implementations must be serializable too. getCategoryDetail has
 * no setter here, so how the detail is filled is up to the implementation.
 */
public interface ICategory extends Serializable {

  /**
   * 获得资源ID,这个ID一定要唯一
   * @return String
   */
  public String getId();

  public void setId(String id);

  /**
   * 这个Directory的名字
   * @return String
   */
  public String getName();

  public void setName(String name);

  /**
   * 这个Directory的标题
   * @return String
   */
  public String getTitle();

  public void setTitle(String title);

  /**
   * 获得这个Directory的父亲的ID
   * @return String
   */
  public String getParentId();

  public void setParentId(String id);

  /**
   * 获得这个Directory的类型
   * @return String
   */
  public String getCategoryType();

  public void setCategoryType(String type);

  /**
   * 获得这个Directory的由用户定义的信息
   * @return Object
   */
  public Object getCategoryDetail();
}
