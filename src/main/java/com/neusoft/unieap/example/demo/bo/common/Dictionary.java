/*
 * Eager singleton that hands page drop-downs their area and organization lists; both getters
 * delegate to one DictionaryDaoImpl created with the instance, and Dictionary itself caches
 * nothing.
 */
package com.neusoft.unieap.example.demo.bo.common;

import com.neusoft.unieap.example.demo.dao.DictionaryDao;
import com.neusoft.unieap.example.demo.dao.hiberante.DictionaryDaoImpl;
import com.neusoft.unieap.example.demo.domain.AreaColl;
import com.neusoft.unieap.example.demo.domain.OrganColl;

/**
 * 页面下拉框所用的字典：区域与机构，从数据库读取
 */
public class Dictionary {

	private static Dictionary instance = new Dictionary();

	private DictionaryDao dao = new DictionaryDaoImpl();

	public static Dictionary getInstance() {
		return instance;
	}

	public AreaColl getAreaList() {
		return dao.getAreaAllInfo();
	}

	public OrganColl getOrgList() {
		return dao.getAllOrganInfo();
	}
}
