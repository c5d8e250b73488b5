/*
 * Contract for building a resource category tree and returning it as one string.
 */
package com.neusoft.unieap.comp.category.util;

public interface IResourceCategoryTree {
	public String createTree();

}
