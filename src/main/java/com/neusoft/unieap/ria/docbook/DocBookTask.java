/*
 * Ant task that can also be run from the command line to drive DocBook generation. execute copies
 * the four attributes into the shared Config, then creates a Handler and calls read, write and
 * release in that order.
 */
package com.neusoft.unieap.ria.docbook;

import com.neusoft.unieap.ria.docbook.handler.Handler;

import org.apache.tools.ant.Task;

public class DocBookTask extends Task {
	private String jsFile;
	private String docbookdir; // 工作目录
	private String templateName;
	private String outputPath; // 文档输出目录

	public DocBookTask() {
		super();
	}

	/**
	 * Reads the documented scripts under jsFile and writes one DocBook file per component.
	 */
	public void execute() {
		// Config is a single shared instance, so init must run before the Handler is created.
		// Another execute in the same JVM replaces the path settings.
		Config.getConfig().init(this);
		Handler handler = new Handler();
		handler.read();
		handler.write();
		handler.release();
	}

	/**
	 * @param args jsFile, docbookdir, templateName, outputPath
	 */
	public static void main(String[] args) throws Exception {
		// Arguments are positional and all four are required; fewer than four throws
		// ArrayIndexOutOfBoundsException.
		DocBookTask task = new DocBookTask();
		task.setJsFile(args[0]);
		task.setDocbookdir(args[1]);
		task.setTemplateName(args[2]);
		task.setOutputPath(args[3]);
		task.execute();
	}

	public String getJsFile() {
		return jsFile;
	}

	public void setJsFile(String jsFile) {
		this.jsFile = jsFile;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	public String getDocbookdir() {
		return docbookdir;
	}

	public void setDocbookdir(String docbookdir) {
		this.docbookdir = docbookdir;
	}

}
