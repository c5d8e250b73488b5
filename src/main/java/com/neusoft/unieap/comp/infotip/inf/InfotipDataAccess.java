package com.neusoft.unieap.comp.infotip.inf;

import com.neusoft.unieap.comp.infotip.metadata.InfoTipDeleteParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipMeta;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipQueryParameter;

import java.util.Date;
import java.util.List;

/**
 *  infotipmeta的数据操作相关的方法
 * 
 *
 */
public interface InfotipDataAccess {
	/**
	 * 传入一个参数，得到所有的infoTipmeta
	 * @param itqp
	 * @return
	 */
	public InfoTip queryInfoTips(InfoTipQueryParameter itqp);
	/**
	 * 
	 * @param itdp
	 * @throws Exception 
	 */
	public void deleteCertainInfotip(InfoTipDeleteParameter itdp) throws Exception ;
	/**
	 * 插入一条信息提示对象
	 * 
	 * @param meta
	 * @throws Exception 
	 */
	public void insertCertainInfotip(InfoTipMeta meta) throws Exception ;
	/**
	 * 更新一条信息提示对象
	 * 
	 * @param meta
	 * @throws Exception 
	 */
	public void upDateCertainInfotip(InfoTipMeta meta) throws Exception ;

	/**
	 * 得到一个信息提示对象
	 * @param id
	 * @return
	 */
	public InfoTipMeta queryInfoById(String id);

	/**
	 * 删除过期的信息
	 * @param expire
	 */
	public void deleteExpiredInfoTip(Date expire);
	/**
	 * 获得所有的信息提示
	 * @return List 
	 */
	public List getAllInfotip();
	
	
	/**
	 * 获得信息
	 * @param personId
	 * @param obj
	 * @return List
	 */
	public List getQueryInfo(String personId, Object[] obj);
	
}
