/*
 * Declares two save actions that return script text; TreeSerializer implements them as named
 * functions that build an Ajax request on the panel's data URL.
 */
package com.neusoft.unieap.taglib.ext.tree.service;

public interface ITreeSerializer {
	public String saveRenderedSubTree();

	public String saveRenderedTree();
}
