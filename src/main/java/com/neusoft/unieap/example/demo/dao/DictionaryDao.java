/*
 * Data access for dictionary data: all areas as an AreaColl and all organizations as an OrganColl.
 */
package com.neusoft.unieap.example.demo.dao;

import com.neusoft.unieap.example.demo.domain.AreaColl;
import com.neusoft.unieap.example.demo.domain.OrganColl;

public interface DictionaryDao {


	public AreaColl getAreaAllInfo();

	public OrganColl getAllOrganInfo();

}
