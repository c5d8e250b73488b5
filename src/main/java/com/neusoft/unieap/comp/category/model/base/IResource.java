/*
 * A resource that can belong to categories. It carries an id, a description, a detail object
 * holding name, title and extra keyed values, and its category collection. addCategory and
 * removeCategory report their outcome as a boolean.
 */
package com.neusoft.unieap.comp.category.model.base;

import java.io.Serializable;
import java.util.Collection;

public interface IResource extends Serializable{

    public String getId();

    public void setId(String id);

    public String getDescribe();

    public void setDescribe(String describe);

    public IResourceDetail getResourceDetail();

    public void setResourceDetail(IResourceDetail resourceDetail);
    
    public boolean addCategory(ICategory category);
    
    public boolean removeCategory(ICategory category);
    
    public Collection getCategories() ;

	public void setCategories(Collection categories) ;
	public String[] getAttributesNames() ;
}
