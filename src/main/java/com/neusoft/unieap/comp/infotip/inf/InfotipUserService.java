package com.neusoft.unieap.comp.infotip.inf;

import com.neusoft.unieap.comp.infotip.metadata.InfoTipDeleteParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipMeta;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipRenderParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipTargetEntity;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 操作infoTip对象的接口，这些操作是按照用户的需求来的
 * 
 * 
 */
public interface InfotipUserService {
	/**
	 * 得到js类型的信息提示，该信息提示全部是与该人相关的
	 * @param request
	 * @param entity 该人对应的实体
	 * @param itrp 渲染参数
	 * @return js渲染后的字符串
	 */
	public String renderPersonHTML(HttpServletRequest request,
			InfoTipTargetEntity entity, InfoTipRenderParameter itrp);
	
	/**
	 * 考虑到这个相关人员打开这条信息，但是没有点相应得超级链接，所以将这条信息的viewed就放里面
	 * 这里要和operatedb相关联
	 * @param id 该人的id
	 * @param meta 该信息元
	 */
	public void viewedInfo(String id, InfoTipMeta meta);
	/**
	 * 看看这个人是否还有未查阅的信息提示
	 * @param enty 该人对应的实体
	 * @return
	 */
	public boolean hasNewInfo(InfoTipTargetEntity enty);

	/**
	 * 插入一条信息提示对象
	 * 
	 * @param meta
	 */
	public void insertOneMessage(InfoTipMeta meta);
	
	/**
	 * 更新一条信息提示对象
	 * 
	 * @param meta 所要更新的信息
	 * @param blank 标志位
	 */
	public void updateOneMessage(InfoTipMeta meta, boolean blank);
	
	/**
	 * 删除信息提示
	 * @param itdp 传入参数
	 */
	public void deleteOneMessage(InfoTipDeleteParameter itdp);

	/**
	 * 得到所有的信息提示
	 * @return 
	 */
	public InfoTip getALLTipInfos();

	/**
	 * 立刻标志该人被任命了，这里只保证发该人任命的信息到该人本身，其他不受影响
	 * @param meta
	 */
	public void flagImmediateEnityInfo(InfoTipMeta meta);
	
	/**
	 * 获得所有的infomation
	 * @return List 
	 */
	public List getAllInfo();
	
	
	/**
	 * 获得信息
	 * @param condition
	 * @param obj
	 * @return List
	 */
	public List getQueryInfo(String condition, Object[] obj);
	
}
