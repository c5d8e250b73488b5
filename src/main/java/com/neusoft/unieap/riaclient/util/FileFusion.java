/*
 * Concatenates script and stylesheet files listed in a classpath resource into single UTF-8 output
 * files. init must run first. It reads the list line by line, takes the path and output names from
 * bracketed key=value lines, and collects file entries into JS and CSS lists prefixed with that
 * path. It then computes the destination paths. cleanFile empties a destination. doMergeJS and
 * doMergeCSS then write each listed entry in list order, with a banner comment before each file.
 * merge, which main calls, runs init, clears the JS output, and merges JS only if clearing
 * succeeded.
 */
package com.neusoft.unieap.riaclient.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class FileFusion {
	
	private static final String BUILD_FILE = "unieap.build";
	
	private static final String PATH_KEY = "path";
	
	private static final String OUT_JS_KEY = "outJS";

	private static final String OUT_CSS_KEY = "outCSS";

	private static final String FILE_ENCODING = "UTF-8";

	private static final int PATH_OK = 1;

	private static final int PATH_FAIL = 0;
	
	/**
	 * Joined to entries and output names by plain concatenation with no separator added, so "web/"
	 * plus "a.js" gives "web/a.js".
	 */
	private String path;
	
	private String outJS;
	
	private String destJS;
	
	private String outCSS;
	
	private String destCSS;
	
	/**
	 * Kept in file order; an entry starting with '!' is inline script text rather than a file
	 * name.
	 */
	private List jsFiles = new ArrayList();
	
	private List cssFiles = new ArrayList();

	/**
	 * 初始化文件
	 */
	public void init() {
		// The resource is looked up through the context class loader, so it must be on the runtime
		// classpath.
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(BUILD_FILE);

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is, FILE_ENCODING));
			while (br.ready()) {
				String line = br.readLine();
				line = line.trim();
				// Lines shorter than four characters and lines starting with '#' are skipped; the
				// length rule also keeps substring(len - 4) below within bounds.
				if (line.length() < 4 || line.indexOf("#") == 0) continue;
				// config properties
				if (line.indexOf("[") == 0 && line.lastIndexOf("]") == line.length() - 1) {
					line = line.substring(1, line.length() - 1);
					StringTokenizer tokenizer = new StringTokenizer(line, "=");
					// Only the first two '='-separated tokens are used.
					String key = tokenizer.nextToken();
					if (PATH_KEY.equals(key)) {
						this.path = tokenizer.nextToken();
						continue;
					} else if (OUT_JS_KEY.equals(key)) {
						this.outJS = tokenizer.nextToken();
						continue;
					} else if (OUT_CSS_KEY.equals(key)) {
						this.outCSS = tokenizer.nextToken();
						continue;
					}
				}
				// files config				
				int len = line.length();
				// The type is found in the last four characters. "a.js" contains ".js" and "x.css"
				// equals ".css", while "a.json" ends in "json" and matches neither.
				String type = line.substring(len - 4);
				// jsFiles
				if (type.indexOf(".js") != -1) {
					// The path in effect when the entry is read is used, so [path=...] must come
					// before file entries; before that, the prefix is the text "null".
					this.jsFiles.add(new StringBuffer(String.valueOf(this.path)).append(line).toString());
					continue;
				} else
				// cssFiles
				if (type.indexOf(".css") != -1) {
					this.cssFiles.add(new StringBuffer(String.valueOf(this.path)).append(line).toString());
					continue;
				} else
				// some special context 
				if (line.indexOf("!") == 0) {
					this.jsFiles.add(line);				
				}
			}
		} catch (IOException e) {
	    	System.err.println(e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					System.err.println(e.getMessage());
				}
			}
		}
		// Destinations use the final path value, joined to the configured output names.
		this.destJS = new StringBuffer(String.valueOf(this.path)).append(this.outJS).toString();
		this.destCSS = new StringBuffer(String.valueOf(this.path)).append(this.outCSS).toString();
	}
	
	/**
	 * 清理目标合并文件
	 * @param file
	 * @return
	 */
	public int cleanFile(String file) {
		// Any existing file is deleted and an empty one created. PATH_FAIL is returned when
		// creation throws, for example when the parent directory does not exist.
		File dest = new File(file);
		
		if (dest.exists()) {
			dest.delete();
		}
		try {
			dest.createNewFile();
		} catch (IOException e) {
	    	System.err.println(new StringBuffer("clear file error: ").append(e.getMessage()).toString());			
	    	return PATH_FAIL;
		}
		System.out.println(new StringBuffer("clear file: ").append(file).toString());
		return PATH_OK;
	}
	
	/**
	 * 开始合并JS文件
	 * @throws IOException
	 */
	public void doMergeJS() throws IOException {
		FileOutputStream fos = null;
		OutputStreamWriter writer = null;
		try {
			 // Opening the stream truncates the destination, so the merge always starts from an
			 // empty file.
			 fos = new FileOutputStream(this.destJS);
			 writer = new OutputStreamWriter(fos, FILE_ENCODING);
		} catch (IOException e) {
			System.err.println(e.getMessage());
			throw e;
		}

		try {
		for (int i = 0; i < this.jsFiles.size(); i++) {
			String fileName = (String) this.jsFiles.get(i);

			// For an inline entry, the text after '!' is written between blank lines in place of a
			// file's contents.
			if (fileName.indexOf("!") == 0) {
				// line break
				writer.write("\n\n");
				String script = fileName.substring(1);
				writer.write(script);
				writer.write("\n\n");
				
				System.out.println(new StringBuffer("appending js: ").append(script).toString());
			} else {
				
				File file = new File(fileName);
				
				FileInputStream reader = null;
				try {
					reader = new FileInputStream(file);	
					BufferedReader br = new BufferedReader(new InputStreamReader(reader, FILE_ENCODING));
					writer.write("\n/******************************************************************************/\n");
					writer.write(new StringBuffer("//     appending ").append(fileName).toString());
					writer.write("\n/******************************************************************************/\n\n");
					// Each line read is ended with "\n", so the output has LF line endings
					// whatever the input used.
					while (br.ready()) {
						writer.write(new StringBuffer(String.valueOf(br.readLine())).append("\n").toString());
					}
					System.out.println(new StringBuffer("finish append: ").append(fileName).toString());
				} catch (FileNotFoundException e) {
		    		System.err.println(e.getMessage());
				} finally {
					if (reader != null) reader.close();
				}
				
				writer.write("\n\n");
			}
		}
		} finally {
			// Closing the writer flushes buffered text and closes the underlying stream.
			writer.close();
		}
		System.out.println("\nappending  JS finished!\n\n");
	}
	
	/**
	 * 开始合并CSS文件
	 * @throws IOException
	 */
	public void doMergeCSS() throws IOException {
		// CSS is read and written in UTF-8, like JS.
		OutputStreamWriter fw = null;
		try {
			fw = new OutputStreamWriter(new FileOutputStream(destCSS), FILE_ENCODING);
		} catch (IOException e) {
			System.err.println(e.getMessage());
			throw e;
		}
		try {
		for (int i = 0; i < this.cssFiles.size(); i++) {
			String fileName = (String) this.cssFiles.get(i);
			
			File file = new File(fileName); 	
			InputStreamReader reader = null;
			
			try {
				reader = new InputStreamReader(new FileInputStream(file), FILE_ENCODING);	
				BufferedReader br = new BufferedReader(reader);
				// The banner uses a block comment, since CSS has no line comments.
				fw.write("\n/***************************************************************************/\n");
				fw.write(new StringBuffer("/*    appending ").append(fileName).append(" */").toString());
				fw.write("\n/***************************************************************************/\n\n");
				while (br.ready()) {
					fw.write(new StringBuffer(String.valueOf(br.readLine())).append("\n").toString());
				}
				System.out.println(new StringBuffer("finish append: ").append(fileName).toString());
			} catch (FileNotFoundException e) {
	    		System.err.println(e.getMessage());
			} finally {
				if (reader != null) reader.close();
			}
			
			fw.write("\n\n");
		}
		} finally {
			fw.close();
		}
		
		System.out.println("\nappending CSS finished! \n\n");
	}
	
	/**
	 * 入口
	 * @throws Exception
	 */
	public static void merge() throws Exception {
		FileFusion fusion = new FileFusion();
		fusion.init();
		
		// Only the JS destination is cleared here, and its result decides whether the merge runs.
		int result = fusion.cleanFile(fusion.destJS);
		
		if (result != PATH_OK) {
			// The configured path is printed so that the build file entry can be checked.
			System.err.println(new StringBuffer("Path config error, please check ").
					append(BUILD_FILE)
					.append(", current path:\n[")
					.append(PATH_KEY)
					.append("=")
					.append(fusion.path)
					.append("]").toString());
			return;
		}
		
		fusion.doMergeJS();
	}
	
	public static void main(String[] args) throws Exception {
		merge();
	}
}
