/*
 * Declares one lookup that returns a tree for a given region code.
 */
package com.neusoft.unieap.taglib.commontree.tree.itf.monitor;

import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;

public interface IMonitorCommonTreeObj {
	public ITree getCommonTree(Object regionCode);
}
