/*
 * Holds one desktop module's settings as plain properties that the setters store without checks.
 * Serializing an instance succeeds only if the resources list and everything in it can be
 * serialized too.
 */
package com.neusoft.unieap.comp.individuation.impl.desktop;

import java.io.Serializable;
import java.util.List;

/**
 * 桌面模块: one module of the desktop module file (id, title key, file, path, icon and the script and
 * style resources it loads).
 */
public class DeskTopModule implements Serializable {

	private String id;

	private String key;

	private String title;

	private String file;

	private String path;

	private String icon;

	/**
	 * Raw list with no declared element type; null until setResources is called.
	 */
	private List resources;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this module.
	 */
	public List getResources() {
		return resources;
	}

	public void setResources(List resources) {
		this.resources = resources;
	}
}
