/*
 * IResource that keeps only an id and a detail object. addCategory and removeCategory return
 * false, getCategories returns null, and getDescribe returns null while setDescribe and
 * setCategories store nothing.
 */
package com.neusoft.unieap.comp.category.model.base.impl;

import com.neusoft.unieap.comp.category.model.base.ICategory;
import com.neusoft.unieap.comp.category.model.base.IResource;
import com.neusoft.unieap.comp.category.model.base.IResourceDetail;

import java.util.Collection;

public class BaseNormalResource implements IResource {
  private static final long serialVersionUID = 234237881L;
  private String id ;
  private IResourceDetail resourceDetail ;

  public BaseNormalResource() {
  }

  public boolean addCategory(ICategory category) {
    return false;
  }

  public Collection getCategories() {
    return null;
  }

  public String getDescribe() {
    return null;
  }

  public String getId() {
    return id;
  }

  public IResourceDetail getResourceDetail() {
    return resourceDetail;
  }

  public boolean removeCategory(ICategory category) {
    return false;
  }

  public void setCategories(Collection categories) {
  }

  public void setDescribe(String describe) {
  }

  public void setId(String resourceid) {
    this.id = resourceid;
  }

  public void setResourceDetail(IResourceDetail resourceDetail) {
    this.resourceDetail=resourceDetail;
  }
	/**
	 * Builds a new array on each call, so a caller may change it freely. It returns the same four
	 * fixed names as BaseResource.
	 */
	public String[] getAttributesNames() {
		String[] attributes={"id","name","title","describe"};
		return attributes ;
	}

}
