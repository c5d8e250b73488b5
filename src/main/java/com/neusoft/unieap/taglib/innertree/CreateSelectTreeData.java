/*
 * Declares the contract for a class that supplies tree data as a Vector and can rebuild it.
 */
package com.neusoft.unieap.taglib.innertree;

import java.util.Vector;

public interface CreateSelectTreeData {
	
	public Vector getTreeDataVector();
	
	public void refreshVector();

}
