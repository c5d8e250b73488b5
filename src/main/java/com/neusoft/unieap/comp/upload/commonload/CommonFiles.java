package com.neusoft.unieap.comp.upload.commonload;

import com.neusoft.unieap.comp.upload.Files;

/**
 * CommonUpload上传的文件.
 */
public class CommonFiles extends Files {
}
