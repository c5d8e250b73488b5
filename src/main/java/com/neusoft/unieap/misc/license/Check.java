/*
 * Finds the license file under the web root, reads it as text, parses it into a License and passes
 * that to verify. verify logs a refusal and returns false in every case, so check and checkFormat
 * never return true. A missing, unreadable or malformed file also gives false, each with its own
 * log line.
 */
package com.neusoft.unieap.misc.license;

import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.SystemConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * license检查. 签名(License.getFingerprint()的SHA1withDSA签名)只能用产品方的公钥验证,
 * 公钥不在本工程中, 因此无法验证的license一律拒绝.
 */
public class Check {
	private static Log log = LogFactory.getLog(SystemConfig.logCatagroy);

	public static final String LICENSE_FILE = "/WEB-INF/conf/unieap/license/license.unieap";

	/**
	 * 检查当前web应用中的license文件.
	 */
	public static boolean check() {
		File file = new File(String.valueOf(EAPConfig.web_root_path), LICENSE_FILE);
		if (!file.exists()) {
			log.error("license file not found: " + file);
			return false;
		}
		try {
			InputStream in = new FileInputStream(file);
			// The buffer is sized from file.length(). The loop stops early at end of stream, and
			// only the bytes actually read are decoded, using the platform default charset.
			byte[] buffer = new byte[(int) file.length()];
			int read = 0;
			while (read < buffer.length) {
				int n = in.read(buffer, read, buffer.length - read);
				if (n < 0)
					break;
				read += n;
			}
			in.close();
			return checkFormat(new String(buffer, 0, read));
		} catch (Exception e) {
			log.error("license file unreadable: " + file, e);
			return false;
		}
	}

	/**
	 * license内容须能解析为License, 且签名可被验证.
	 */
	public static boolean checkFormat(String xml) {
		License license;
		try {
			license = License.formXML(xml);
		} catch (Exception e) {
			log.error("license malformed: " + e.getMessage());
			return false;
		}
		return verify(license);
	}

	private static boolean verify(License license) {
		// 无公钥可验证签名, 拒绝
		log.error("license " + license.getID() + " refused: its signature cannot be verified");
		return false;
	}
}
