/*
 * Serves as the public facade of the info-tip component. Reads and queries go to the data access
 * object from InfoTipFactory, and rendering goes through InfoTipUtil. New or changed targets are
 * flagged in the InfoTipConfig singleton, which hasNewInfo then consults. Insert and update store
 * first and flag afterwards, and the storage and flagging steps wrap any exception in a
 * RuntimeException.
 */
package com.neusoft.unieap.comp.infotip.impl;

import com.neusoft.unieap.comp.infotip.config.InfoTipConfig;
import com.neusoft.unieap.comp.infotip.inf.InfoTip;
import com.neusoft.unieap.comp.infotip.inf.InfoTipFactory;
import com.neusoft.unieap.comp.infotip.inf.InfotipUserService;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipDeleteParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipMeta;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipRenderParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipTargetEntity;
import com.neusoft.unieap.comp.infotip.util.InfoTipUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 对外接口的实现
 *
 */
public class InfotipUserserviceServiceImpl implements InfotipUserService{
	public List getAllInfo() {
		List result = InfoTipFactory.getDataAccess().getAllInfotip();
		return result;
	}

	public String renderPersonHTML(HttpServletRequest request,
			InfoTipTargetEntity enty,
			InfoTipRenderParameter itrp) {
		// exceptPersonInAll runs for the person before the InfoTip is fetched and rendered.
		InfoTipConfig.getInstance().exceptPersonInAll(enty.getPersonid());
		return InfoTipUtil.getInfoTipAndDeleteExpire(enty).render(request, enty, itrp);
	}

	public void viewedInfo(String personid, InfoTipMeta meta) {
		InfoTip infot = InfoTipUtil.getInfoTipThroughCertainMetaId(meta);
		infot.viewedInfo(personid, meta.getId());
	}

	public boolean hasNewInfo(InfoTipTargetEntity enty) {
		return InfoTipConfig.getInstance().hasImmediateNewInfo(enty);
	}

	/**
	 * The immediate flag is set only after the insert succeeds. Any exception reaches the caller
	 * as a RuntimeException, as in deleteOneMessage and updateOneMessage.
	 */
	public void insertOneMessage(InfoTipMeta meta){
		try {
			InfoTipFactory.getDataAccess().insertCertainInfotip(meta);
			InfoTipConfig.getInstance().flagImmediateEnityInfo(meta);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void deleteOneMessage(InfoTipDeleteParameter idp)  {
		try {
			InfoTipFactory.getDataAccess().deleteCertainInfotip(idp);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void updateOneMessage(InfoTipMeta meta,boolean isInfoOnLineUser){
		// With isInfoOnLineUser false, only the targets added since the stored version are
		// flagged. With true, every target of meta is flagged again.
		if(!isInfoOnLineUser)
		{
			// 只对新增的目标人员和机构设置提醒标记
			InfoTipMeta oldmeta = InfoTipFactory.getDataAccess()
					.queryInfoById(meta.getId());
			List oldaim = oldmeta.getAim();
			List oldaimOrg = oldmeta.getOrgaim();
			List newaim = meta.getAim();
			List newaimOrg = meta.getOrgaim();
			List tempaim = new ArrayList();
			List tempaimOrg = new ArrayList();
			// When the stored person targets are exactly the ALL_PERSON marker, no person counts
			// as new and tempaim stays empty. Otherwise each new account missing from the old list
			// is kept, so old [a, b] and new [b, c] give tempaim [c].
			if (oldaim.size() != 1) {
				for (int i = 0; i < newaim.size(); i++) {
					if (!oldaim.contains(newaim.get(i))) {
						tempaim.add(newaim.get(i));
					}
				}
			} else {
				String flag = (String) oldaim.get(0);
				if (!flag.equals(InfoTipConfig.ALL_PERSON)) {
					for (int i = 0; i < newaim.size(); i++) {
						if (!oldaim.contains(newaim.get(i))) {
							tempaim.add(newaim.get(i));
						}
					}
				}
			}
			for (int j = 0; j < newaimOrg.size(); j++) {
				if (!oldaimOrg.contains(newaimOrg.get(j))) {
					tempaimOrg.add(newaimOrg.get(j));
				}
			}

			try {
				// The update is stored even when nothing new is flagged; the early return only
				// skips flagging.
				InfoTipFactory.getDataAccess().upDateCertainInfotip(meta);
				if(tempaim.size()==0&&tempaimOrg.size()==0)
				{
					return ;
				}
				// A copy of meta carrying only the new person and org targets is what gets
				// flagged.
				InfoTipMeta tempmeta = new InfoTipMeta(meta.getId(),
						meta.getType(), meta.getViewed(), meta.getContent(),
						meta.getUrl(), meta.getExpire(), tempaim, tempaimOrg);
				flagImmediateEnityInfo(tempmeta);
			} catch (Exception e) {
				throw new RuntimeException(e);
			} 
		}else
		{
			try {
				InfoTipFactory.getDataAccess().upDateCertainInfotip(meta);
				flagImmediateEnityInfo(meta);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	public InfoTip getALLTipInfos()
	{
		return InfoTipUtil.getALLTipInfos();
	}
	
	public void flagImmediateEnityInfo(InfoTipMeta meta){
		InfoTipConfig.getInstance().flagImmediateEnityInfo(meta);
	}

	public List getQueryInfo(String condition, Object[] obj) {
		List result = InfoTipFactory.getDataAccess().getQueryInfo(condition, obj);
		return result;
	}
}
