/*
 * Contract for code lists that supply extended-attribute values as a code-to-label map.
 */
package com.neusoft.unieap.service.orgnization.extend;

import java.util.Map;

/**
 * 扩展属性编码表引用类接口
 */
public interface ICodeList {
	public Map getDataStore();
}
