/*
 * Checked upload error that only classes in this package can construct.
 */
package com.neusoft.unieap.bl.upload;

public class UploadException extends Exception {
    UploadException (String exception){
        super(exception);
    }
}
