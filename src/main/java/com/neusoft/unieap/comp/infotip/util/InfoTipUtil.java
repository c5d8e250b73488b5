/*
 * Static helpers for the info tip component. They convert person lists to and from a
 * separator-delimited string, and load tips through the data access from InfoTipFactory, one
 * variant also deleting expired entries. entityInAim decides whether a person, or any of the
 * person's organizations and their ancestors, is targeted. The remaining methods forward to the
 * InfoTipOrgUtil instance the factory returns, fetched anew on each call.
 */
package com.neusoft.unieap.comp.infotip.util;

import com.neusoft.unieap.comp.infotip.config.InfoTipConfig;
import com.neusoft.unieap.comp.infotip.inf.InfoTip;
import com.neusoft.unieap.comp.infotip.inf.InfoTipFactory;
import com.neusoft.unieap.comp.infotip.inf.InfotipDataAccess;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipDeleteParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipMeta;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipQueryParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipTargetEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;

/**
 * 提供给用户的一个工具类 ,有待进一步的封装
 * 
 * 
 */
public class InfoTipUtil {
    private InfoTipUtil() {
    }

    /**
	 * 有输送进来的String变成相应的List
	 * 
	 * @param string
	 * @return
	 */
	public static List toEntityList(String string) {
        // Null or blank input gives an empty list. String.split uses the separator as a regular
        // expression and drops trailing empty pieces, so a string ending in the separator adds no
        // empty entry. Each piece is then cleaned by getRealyPersonId.
        String seperator = InfoTipConfig.SEPERATOR_BETWEEN_SIGN;
        if (string == null || string.trim().equals(""))
            return new ArrayList();
        String[] array = string.split(seperator);
        List list = new ArrayList();
        for (int i = 0; i < array.length; i++) {
            list.add(getRealyPersonId(array[i]));
        }
        return list;
    }

    /**
	 * 除去里面的多余得东西
	 * 
	 * @param string
	 * @return
	 */
	public static String getRealyPersonId(String string) {
        if (string == null || string.trim().equals(""))
            return "";
        // The person sign is passed to replaceFirst as a regular expression, and only its first
        // match is removed.
        String temp = string.replaceFirst(InfoTipConfig.SEPERATOR_PERSON_SIGN,
                "");
		temp = temp.trim();
		// The trimmed text must contain '#'. Everything from the last '#' on is dropped, and with
		// no '#' substring throws StringIndexOutOfBoundsException.
		temp=temp.substring(0, temp.lastIndexOf('#'));
        return temp;
    }

    /**
	 * 得到所有的infotip配置信息
	 * 
	 * @return
	 */
	public static InfoTip getALLTipInfos() {
		InfotipDataAccess da = InfoTipFactory.getDataAccess();
        InfoTipQueryParameter meta = new InfoTipQueryParameter();
        InfoTip tip = da.queryInfoTips(meta);
        return tip;
    }

    /**
	 * 对于这个方法，除了得到所有的丁信息，还有比较重要的一个就是将过期的信息一起删掉
	 * 
	 * @param enty
	 * @return
	 */
	public static InfoTip getInfoTipAndDeleteExpire(InfoTipTargetEntity enty) {
		InfotipDataAccess da = InfoTipFactory.getDataAccess();
        InfoTipQueryParameter meta = new InfoTipQueryParameter();
        // The same Date is the expiry cutoff for both the query and the delete. The query runs
        // first, so the returned tip is read before expired rows are removed; a failed delete is
        // printed and the tip is still returned.
        Date date = new Date();
        meta.setExpire(date);
		meta.setEntity(enty);
        InfoTip tip = da.queryInfoTips(meta);
        //对读取并利用过的列表，没必要再用了，可以清楚其中的过期信息了
		InfoTipDeleteParameter itdp = new InfoTipDeleteParameter();
        itdp.setExpire(date);
        try {
            da.deleteCertainInfotip(itdp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tip;
    }

    public static List cloneList(List list) {
        List temp = new ArrayList();
        temp.addAll(list);
        return temp;
    }

    /**
     * 通过特定的id得到知道的InfoTip,这里是指知道特定的id的提示元，然后要找到这些提示元所在的组织体，就可以进行处理了
     * @param meta
     * @return
     */
    public static InfoTip getInfoTipThroughCertainMetaId(InfoTipMeta meta) {
		InfotipDataAccess da = InfoTipFactory.getDataAccess();
        InfoTipQueryParameter itp = new InfoTipQueryParameter();
        // Only the id of the given meta is copied into the query parameter.
        itp.setId(meta.getId());
        InfoTip infot = da.queryInfoTips(itp);
        return infot;
    }

	public static String toEntityString(List aim) {
        if (aim == null || aim.size() == 0)
			return "";
        String seperator = InfoTipConfig.SEPERATOR_BETWEEN_SIGN;
        Iterator it = aim.iterator();
        String person = "";
        String result = "";
        // Each element's toString is wrapped in the person sign on both sides and followed by the
        // between sign, so the result ends with a separator. For example, with P the person sign
        // and B the between sign, elements a and b give PaPBPbPB.
        while (it.hasNext()) {
            person = it.next().toString();
			result += InfoTipConfig.SEPERATOR_PERSON_SIGN + person
					+ InfoTipConfig.SEPERATOR_PERSON_SIGN
					+ InfoTipConfig.SEPERATOR_BETWEEN_SIGN;
        }
        return result;
    }

    /**
     * 是对于实体来说更灵活的方法。
     * @param entity
     * @param aim
     * @param orgsaim
     * @return
     */
    public static boolean entityInAim(InfoTipTargetEntity entity, List aim,
            List orgsaim) {
		String personid = entity.getPersonid();
		String[] orgs = entity.getOrgids();

		// Checks run in order. No person and no organizations, or both target lists null, gives
		// false. The ALL_PERSON marker in aim gives true for any entity. Otherwise a direct person
		// match wins, and only after that are the organizations and their ancestors tried.
		if (personid == null && orgs == null)
            return false;
        if (aim == null && orgsaim == null)
			return false;
		if (aim.contains(InfoTipConfig.ALL_PERSON))
            return true;
		boolean flag = personid == null ? false : aim.contains(personid);

		// 这里不用判断是否为null了，因为第一个参数为一个集合，为空集根本是为false
		if (!flag) {
			flag = orgs == null ? false : isInorgs(orgsaim, orgs);
		}
        return flag;
    }

    /**
	 * 是否为包含在组织列表里面，这里的包含是包括他的父亲也在里面，也就是，只要他的儿子，就包括它
	 * 的父辈，父辈的父辈，都包括在了这个里面
	 * 
	 * @param orgsaim
	 * @param personorg
	 * @return
	 */
	public static boolean isInorgs(List orgsaim, String[] personorg) {
		InfoTipOrgUtil orgtool = InfoTipFactory.getOrgUtil();
		String[] ancestor = orgtool.getAllAncestor(personorg);
		if (ancestor == null)
			ancestor = new String[0];
		// Builds one array of the person's organizations followed by their ancestors; a null
		// ancestor result counts as empty. Example: personorg {d1} with ancestors {c1, root} gives
		// {d1, c1, root}, and an orgsaim containing c1 returns true at the second entry.
		String[] orgs = new String[personorg.length + ancestor.length];

		int m = 0;
		for (m = 0; m < personorg.length; m++) {
			orgs[m] = personorg[m];
		}
		if (ancestor.length == 0)
			;
		else {
			for (; m < personorg.length + ancestor.length; m++) {
				orgs[m] = ancestor[m - personorg.length];
			}
		}
		for (int i = 0; i < orgs.length; i++) {
			String sr = orgs[i];
			if (orgsaim.contains(sr))
                return true;
		}
		return false;
	}

	/**
	 * This and the following helpers fetch the org utility from the factory on every call and
	 * return its result unchanged.
	 */
	public static String[] getAllAncestor(String[] orgs) {
		InfoTipOrgUtil orgtool = InfoTipFactory.getOrgUtil();
		return orgtool.getAllAncestor(orgs);
	}

	public static String getUsePersonString(HttpServletRequest request) {
		InfoTipOrgUtil orgtool = InfoTipFactory.getOrgUtil();
		return orgtool.getUsePersonString(request);
	}

	public static String[] getUseOrgStrings(HttpServletRequest request) {
		InfoTipOrgUtil orgtool = InfoTipFactory.getOrgUtil();
		return orgtool.getUseOrgStrings(request);
	}

	public static String getRealyPersonStringById(String id, Object obj) {
		InfoTipOrgUtil orgtool = InfoTipFactory.getOrgUtil();
		return orgtool.getRealyPersonStringById(id, obj);
	}

	public static String getRealyOrgStringById(String id, Object obj) {
		InfoTipOrgUtil orgtool = InfoTipFactory.getOrgUtil();
		return orgtool.getRealyOrgStringById(id, obj);
	}

	public static List getPersonNotInOrg(List persons, List org) {
		InfoTipOrgUtil orgtool = InfoTipFactory.getOrgUtil();
		return orgtool.getPersonNotInOrg(persons, org);
	}

	public static List getOrgList(String personAccount) {
		InfoTipOrgUtil orgtool = InfoTipFactory.getOrgUtil();
		return orgtool.getOrgList(personAccount);
	}
	
	
	/**
	 * 获得消息
	 * @param orgCondition
	 * @param obj
	 * @return List
	 */
	public static List getQueryInfo(String orgCondition, Object[] obj){
		InfotipDataAccess da = InfoTipFactory.getDataAccess();
		List list=new ArrayList();
        // The empty list created above is replaced by the data access result, which is returned as
        // is.
        list=da.getQueryInfo(orgCondition,obj);
        return list;
	}

	public static String getPersonId(String personaccount) {
		InfoTipOrgUtil orgtool = InfoTipFactory.getOrgUtil();
		return orgtool.getPersonId(personaccount);
	}

	public static JSONArray getUnitsAndUsers(String type, String id, String dimId) {
		InfoTipOrgUtil orgtool = InfoTipFactory.getOrgUtil();
		return orgtool.getUnitsAndUsers(type, id, dimId);
	}
	
	
}
