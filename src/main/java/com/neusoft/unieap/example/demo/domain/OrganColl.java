/*
 * Typed wrapper over ObjectCollection for Organ objects; unlike AreaColl, addOrgan stores no key,
 * so organs are fetched by index only.
 */
package com.neusoft.unieap.example.demo.domain;

import com.neusoft.unieap.example.demo.dao.common.data.ObjectCollection;

public class OrganColl extends ObjectCollection {

	/**
	 * 增加机构信息集合到机构信息数组中
	 */
	public void addOrgan(Organ vo) {
		addElement(vo);
	}

	/**
	 * 在机构信息表中得到下标号为index的机构信息
	 */
	public Organ getOrgan(int index) {
		return (Organ) getElement(index);
	}
}
