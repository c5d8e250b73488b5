/*
 * Ant task with name and path attributes. execute hands path, the full path of the file to
 * transcode, to a private per-file method.
 */
package com.neusoft.unieap.ria.docbook;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class Transcode extends Task {
	private String name;
	private String path;

	public Transcode() {
		super();
	}

	/**
	 * 根据要转码的文件全路径名,调用转码的方法
	 */
	public void execute() throws BuildException {
		this.tanscode(this.path);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	private void tanscode(String filename) {

	}

}
