package com.neusoft.unieap.comp.upload;

import com.neusoft.unieap.comp.upload.commonload.CommonUpload;

/**
 * 上传组件的缺省实现(UploadFactory.UPLOAD_TYPE_SMARTLOAD), 由commons-fileupload解析请求.
 */
public class Upload extends CommonUpload {

	public Files getFiles() {
		return (Files) super.getFiles();
	}
}
