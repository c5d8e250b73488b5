/*
 * getInfoTip and getRender hand work to the abstract create methods of a shared factory subclass.
 * The getters build their shared objects by reflection from class names read through
 * InfoTipConfig. Every lazy getter is static synchronized, so all of them share the class lock and
 * one first call builds the object while the others wait. A failed creation caches nothing, so
 * each later call retries and throws again.
 */
package com.neusoft.unieap.comp.infotip.inf;

import com.neusoft.unieap.comp.infotip.config.InfoTipConfig;
import com.neusoft.unieap.comp.infotip.util.InfoTipOrgUtil;

import java.util.List;

/**
 * 信息提示的工厂: the data access, user service, org util and factory classes are named in
 * infotip.properties (infotip.DataAccess, infotip.UserService, infotip.OrgUtil,
 * infotip.InfoTipFactory); each is created once.
 */
public abstract class InfoTipFactory {

	private static InfoTipFactory factory;

	private static InfotipDataAccess dataAccess;

	private static InfotipUserService userService;

	private static InfoTipOrgUtil orgUtil;

	protected abstract InfoTip create(List metas);

	protected abstract InfoTipRender createRender(InfoTip it);

	public static InfoTip getInfoTip(List metas) {
		return getFactory().create(metas);
	}

	public static InfoTipRender getRender(InfoTip it) {
		return getFactory().createRender(it);
	}

	public static synchronized InfotipDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = (InfotipDataAccess) newInstance(InfoTipConfig.getInstance().getDataAccess());
		}
		return dataAccess;
	}

	public static synchronized InfotipUserService getUserService() {
		if (userService == null) {
			userService = (InfotipUserService) newInstance(InfoTipConfig.getInstance().getUserService());
		}
		return userService;
	}

	public static synchronized InfoTipOrgUtil getOrgUtil() {
		if (orgUtil == null) {
			orgUtil = (InfoTipOrgUtil) newInstance(InfoTipConfig.getInstance().getOrgUtil());
		}
		return orgUtil;
	}

	private static synchronized InfoTipFactory getFactory() {
		if (factory == null) {
			factory = (InfoTipFactory) newInstance(InfoTipConfig.getInstance().getInfoTipFactory());
		}
		return factory;
	}

	/**
	 * The name is trimmed inside the try, so surrounding spaces are ignored and a null name also
	 * ends as IllegalStateException. The named class needs a public no-argument constructor.
	 */
	private static Object newInstance(String className) {
		try {
			return Class.forName(className.trim()).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("infotip: cannot create " + className + ": " + e);
		}
	}
}
