/*
 * Keeps the uploaded files in a Vector in the order they were added, with indexed access and a
 * total size summed over every file's getSize.
 */
package com.neusoft.unieap.comp.upload;

import com.neusoft.unieap.comp.upload.interfacedenfine.IFile;
import com.neusoft.unieap.comp.upload.interfacedenfine.IFiles;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 一次上传中的文件, 按表单中的顺序.
 */
public class Files implements IFiles {
	private Vector files = new Vector();

	public void addFile(IFile file) {
		if (file == null)
			throw new IllegalArgumentException("file is null");
		files.add(file);
	}

	public IFile getFile(int index) {
		if (index < 0 || index >= files.size())
			throw new IllegalArgumentException("no file at " + index);
		return (IFile) files.get(index);
	}

	public int getCount() {
		return files.size();
	}

	public long getSize() {
		// The total is a long so that many int file sizes can add up past the int range.
		long size = 0;
		for (int i = 0; i < files.size(); i++)
			size += getFile(i).getSize();
		return size;
	}

	public Collection getCollection() {
		// Returns the backing Vector itself, so changes made through it alter this collection.
		return files;
	}

	public Enumeration getEnumeration() {
		return files.elements();
	}
}
