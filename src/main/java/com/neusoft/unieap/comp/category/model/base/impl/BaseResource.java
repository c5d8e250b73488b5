/*
 * Resource that keeps its own set of categories, matched by category id, next to plain id, name,
 * title, description and category-id properties. A resource starts with an empty HashSet of
 * categories; addCategory and removeCategory walk it and compare ids, not object identity.
 */
package com.neusoft.unieap.comp.category.model.base.impl;

import com.neusoft.unieap.comp.category.model.base.ICategory;
import com.neusoft.unieap.comp.category.model.base.IResource;
import com.neusoft.unieap.comp.category.model.base.IResourceDetail;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

/**
 * <p>file: BaseResource</p>
 * <p>Description: a Resource which has the relation with Category</p>
 */
public class BaseResource implements IResource {
	private static final long serialVersionUID = 4642417192177837436L;

	private String id;
	private String title;
	private String name;
	private String describe;
	/**
	 * A plain property, kept apart from the categories collection and not updated by addCategory
	 * or removeCategory.
	 */
	private String categoryid;
  /**
   * setCategories replaces this with the caller's collection, which addCategory and removeCategory
   * then change in place.
   */
  private Collection categories=new HashSet();
  private IResourceDetail resourceDetail;
  
  public void setCategories(Collection categories) {
    this.categories=categories;
  }
  
  public Collection getCategories() {
    return categories;
  }

  /**
   * Returns true both when the id is already present and when the category is added, so the result
   * never tells the two apart. Example: with a category of id "7" held, adding another object with
   * id "7" leaves the size at 1.
   */
  public boolean addCategory(ICategory category) {
    Iterator it = categories.iterator();
    while(it.hasNext()){
      ICategory categoryFlag = (ICategory)it.next();
      // Objects.equals lets two null ids match; a null category argument throws
      // NullPointerException.
      if (Objects.equals(category.getId(), categoryFlag.getId()))
        return true;
    }
    categories.add(category);
    return true;
  }

  public boolean removeCategory(ICategory category) {
    Iterator it = categories.iterator();
    while(it.hasNext()){
      ICategory categoryFlag = (ICategory)it.next();
      if (Objects.equals(category.getId(), categoryFlag.getId())){
        // Removing through the collection during iteration works here only because the method
        // returns at once, before the iterator moves again. Only the first match is removed.
        categories.remove(categoryFlag);
        return true;
      }
    }
    return false;
  }

	public BaseResource() {
	}
  
	public BaseResource(String id) {
		this.id = id;
	}
  
	public BaseResource(String id, IResourceDetail resourceDetail) {
		this.id = id;
		this.resourceDetail = resourceDetail;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescribe() {
		return this.describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public IResourceDetail getResourceDetail() {
		return this.resourceDetail;
	}

	public void setResourceDetail(IResourceDetail resourceDetail) {
		this.resourceDetail = resourceDetail;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public String getCategoryId() {
		return this.categoryid;
	}

	public void setCategoryId(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Fixed names, unrelated to the keys held in the resource detail.
	 */
	public String[] getAttributesNames() {
		String[] attributes={"id","name","title","describe"};
		return attributes ;
	}

}
