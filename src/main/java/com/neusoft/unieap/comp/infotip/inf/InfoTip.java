/*
 * Holds an ordered list of InfoTipMeta entries and offers the per-person operations on it. The
 * constructor sorts the list through the subclass hook. getJSPersonMessage keeps the entries whose
 * targets match the person (checked by InfoTipUtil.entityInAim) and turns each into a JS array
 * literal. viewedInfo marks an entry as read in memory and writes it back through the factory's
 * data access. render hands the whole object to the factory's renderer.
 */
package com.neusoft.unieap.comp.infotip.inf;

import com.neusoft.unieap.comp.infotip.metadata.InfoTipMeta;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipRenderParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipTargetEntity;
import com.neusoft.unieap.comp.infotip.util.InfoTipUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 操作infoTip对象的通用接口
 * 
 * 
 */
public abstract  class InfoTip {
	private List metas;//infoTipMete的list对象
	
	/**
	 * The list is kept by reference and sorted in place. sortMetaList runs before the subclass's
	 * own field initializers, so an implementation may only rely on its argument.
	 */
	protected InfoTip(List metas) {
        this.metas = metas;
        sortMetaList(this.metas);
    }
	/**
	 * 按照顺序对metalist进行排序
	 * @param metas2
	 */
	protected abstract void sortMetaList(List metas2);

    /**
     * 将所有的信息元取出来
     * @return
     */
	public List getALLMetas() {
        // Shallow copy: callers may reorder or clear the result without touching metas, but the
        // meta objects themselves are shared.
        List list = new ArrayList();
        list.addAll(metas);
        return list;
    }

	/**
	 * 得到js类型的信息提示，该信息提示全部是与该人相关的
	 * @param request 
	 * @param entity 该人对应的实体
	 * @return 代表每一条InfoTip的js字符串的数组
	 */
	public List getJSPersonMessage(HttpServletRequest request,
			InfoTipTargetEntity entity) {
        List list = new ArrayList();
        InfoTipMeta meta = null;
        for (Iterator it = metas.iterator(); it.hasNext();) {
			meta = (InfoTipMeta) it.next();
			if (InfoTipUtil.entityInAim(entity, meta.getAim(), meta.getOrgaim()))
				list.add(meta.toJSString(request));
        }
        return list;
    }

	/**
	 * 考虑到这个相关人员打开这条信息，但是没有点相应得超级链接，所以将这条信息的viewed就放里面
	 * 这里要和operatedb相关联
	 * @param personid 该人的id
	 * @param id 该信息元的id
	 */
	public void viewedInfo(String personid, String id) {
        InfoTipMeta meta= findMetaById(id);
        		
		if (meta == null)
            return;
		meta.addViewed(personid);
		InfotipDataAccess da = InfoTipFactory.getDataAccess();
		try{
		// A failed update is only printed, and the viewer added above stays in memory.
		da.upDateCertainInfotip(meta);}catch(Exception ex){
			ex.printStackTrace();
		}
    }
	/**
	 *
	 * @param id
	 * @return 找到了，就返回相应得meta对象，否则返回null
	 */
	protected InfoTipMeta findMetaById(String id) {
        InfoTipMeta temp;
        for (Iterator it = metas.iterator(); it.hasNext();) {
			temp = (InfoTipMeta) it.next();
			if (temp.getId().equals(id))
				return temp;
		}
        
		return null;
	}

	/**
	 * 得到渲染后的字符串
	 * 
	 * @param request
	 * @param enty 该人对应的实体
	 * @param itrp 渲染参数
	 * @return 整个信息提示框的渲染的字符串
	 */
	public String render(HttpServletRequest request,
			InfoTipTargetEntity enty, InfoTipRenderParameter itrp) {
		InfoTipRender render = InfoTipFactory.getRender(this);
		return render.render(request, enty, itrp);

	}

}
