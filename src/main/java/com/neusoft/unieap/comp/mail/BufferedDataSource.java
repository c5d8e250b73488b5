/*
 * Serves attachment bytes held in memory through the activation DataSource interface, with the
 * MIME type looked up from the default file type map by name.
 */
package com.neusoft.unieap.comp.mail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;
import javax.activation.FileTypeMap;

/**
 * 内存中的附件内容, 类型按文件名判断.
 */
public class BufferedDataSource implements DataSource {
	private byte[] data;

	private String name;

	public BufferedDataSource(byte[] data, String name) {
		this.data = data;
		this.name = name;
	}

	public String getContentType() {
		return FileTypeMap.getDefaultFileTypeMap().getContentType(name);
	}

	public InputStream getInputStream() throws IOException {
		// Each call opens a fresh stream over the same bytes, so the content can be read
		// repeatedly.
		return new ByteArrayInputStream(data);
	}

	public String getName() {
		return name;
	}

	public OutputStream getOutputStream() throws IOException {
		throw new IOException("read only: " + name);
	}
}
