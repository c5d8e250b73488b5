/*
 * One link between a resource and a category, qualified by the resource's type string.
 */
package com.neusoft.unieap.comp.category.model.base;

public interface IDepend {
   public void setResourceId(String id);
   public void setCategoryId(String id);
   public void setResourceType(String id);
   
   public String getResourceId();
   public String getCategoryId();
   public String getResourceType();
}
