/*
 * Checked exception with a message; only the upload package can construct it.
 */
package com.neusoft.unieap.comp.upload;

public class UploadException extends Exception {
	UploadException(String exception){
		super(exception);
		
	}
}
