/*
 * Swing file chooser filter that lists directories, for browsing, and files ending in .xml in any
 * letter case.
 */
package com.neusoft.unieap.comp.report;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 文件选择框中只列出目录和xml文件.
 */
public class XMLFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
	}

	public String getDescription() {
		return "XML (*.xml)";
	}
}
