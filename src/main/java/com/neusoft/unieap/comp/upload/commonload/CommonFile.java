/*
 * Describes one uploaded file backed by a commons-fileupload FileItem. The uploader fills in the
 * metadata through the setters, and content reads and saves go straight to the item. The parent
 * upload is needed by saveAs to turn a name into a physical path. The MIME type and subtype are
 * split lazily from contentType unless they were set explicitly.
 */
package com.neusoft.unieap.comp.upload.commonload;

import com.neusoft.unieap.comp.upload.interfacedenfine.IFile;
import com.neusoft.unieap.comp.upload.interfacedenfine.IUpload;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.apache.commons.fileupload.FileItem;

/**
 * commons-fileupload的FileItem上的一个上传文件.
 */
public class CommonFile implements IFile {
	private IUpload parent;

	private FileItem item;

	private int startData;

	private int endData;

	private int size;

	/**
	 * Starts true, so a file counts as missing until the uploader sets it otherwise.
	 */
	private boolean isMissing = true;

	private String fieldName;

	private String fileName;

	private String filePathName;

	private String fileExt;

	private String contentType;

	private String contentDisp;

	private String typeMIME;

	private String subTypeMIME;

	public void setItem(FileItem item) {
		this.item = item;
	}

	public void saveAs(String newName) throws Exception {
		// Delegates with processingMode 0, whose meaning is decided by the parent's
		// getPhysicalPath.
		saveAs(newName, 0);
	}

	/**
	 * @param processingMode 路径的解释方式, 见IUpload.getPhysicalPath
	 */
	public void saveAs(String newPathName, int processingMode) throws Exception {
		String path = parent.getPhysicalPath(newPathName, processingMode);
		if (path == null)
			throw new IllegalArgumentException("no destination for " + newPathName);
		// FileItem.write saves the item's content to the given file, so setItem and setParent must
		// both have been called first.
		item.write(new File(path));
	}

	public boolean isMissing() {
		return isMissing;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePathName() {
		return filePathName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContentDisp() {
		return contentDisp;
	}

	public String getContentString() {
		// The no-argument FileItem.getString decodes with the item's default charset.
		return item.getString();
	}

	public ByteArrayInputStream getContentStream() {
		return new ByteArrayInputStream(item.get());
	}

	public String getTypeMIME() throws Exception {
		// Caches the part before the first slash, e.g. 'image/png' gives 'image'; a content type
		// with no slash, or one that starts with a slash, leaves it null.
		if (typeMIME == null && contentType != null && contentType.indexOf('/') > 0)
			typeMIME = contentType.substring(0, contentType.indexOf('/'));
		return typeMIME;
	}

	public String getSubTypeMIME() {
		if (subTypeMIME == null && contentType != null && contentType.indexOf('/') > 0)
			subTypeMIME = contentType.substring(contentType.indexOf('/') + 1);
		return subTypeMIME;
	}

	public int getSize() {
		return size;
	}

	public int getStartData() {
		return startData;
	}

	public byte getBinaryData(int index) {
		// Fetches the whole content from the item on every call and rejects an index outside it
		// with ArrayIndexOutOfBoundsException.
		byte[] data = item.get();
		if (index < 0 || index >= data.length)
			throw new ArrayIndexOutOfBoundsException("index " + index);
		return data[index];
	}

	public void setParent(IUpload parent) {
		this.parent = parent;
	}

	public void setStartData(int startData) {
		this.startData = startData;
	}

	public void setEndData(int endData) {
		this.endData = endData;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setIsMissing(boolean isMissing) {
		this.isMissing = isMissing;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePathName(String filePathName) {
		this.filePathName = filePathName;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setContentDisp(String contentDisp) {
		this.contentDisp = contentDisp;
	}

	public void setTypeMIME(String typeMIME) {
		this.typeMIME = typeMIME;
	}

	public void setSubTypeMIME(String subTypeMIME) {
		this.subTypeMIME = subTypeMIME;
	}
}
