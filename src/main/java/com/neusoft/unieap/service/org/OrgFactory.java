/*
 * Locates one concrete OrgFactory subclass, caches it in a static field, then lazily hands out the
 * Org it builds. getOrgFactory resolves a class name and newFactory loads and instantiates it by
 * reflection. getOrg returns the cached Org or asks createOrg for one from the subclass's
 * getObjectInstance.
 */
package com.neusoft.unieap.service.org;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.config.SystemConfig;

import java.util.ResourceBundle;

import org.apache.commons.logging.LogFactory;

public abstract class OrgFactory {
  protected static OrgFactory factory = null;
  protected Org UserDB = null;

  public static final String FACTORY_PROPERTY = "OrgFactory";

  public static final String FACTORY_DEFAULT =
      "com.neusoft.unieap.service.org.OrgFactory";

  public static final String FACTORY_PROPERTIES = "org-config.properties";

  /**
   * The class name comes from OrgConfig.ORGFACTORY when that is non-null, otherwise from the
   * OrgFactory key of the org-config bundle, matching FACTORY_PROPERTIES; a missing bundle or key
   * raises MissingResourceException.
   */
  public static OrgFactory getOrgFactory() throws OrgException {
    if (factory != null) {
      return factory;
    }

    String classname = OrgConfig.ORGFACTORY;
    if (classname != null) {
      factory = newFactory(classname);
      return factory;
    }
    ResourceBundle bundle = null;
    bundle = ResourceBundle.getBundle("org-config");
    classname = bundle.getString(FACTORY_PROPERTY);

    factory = newFactory(classname);
    return factory;
  }

  protected static OrgFactory newFactory(String factoryClass) throws
      OrgException {
    Class clazz = null;
    OrgFactory factory = null;
    try {
      clazz = Class.forName(factoryClass);
    }
    catch (ClassNotFoundException e) {
    	LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
    	throw new OrgException(OrgException.ORG_OBJ_OTHER, OrgException.ORG_ACT_SELECT, factoryClass);
    }
    try {
      // Needs an accessible no-argument constructor on the named class.
      factory = (OrgFactory) clazz.newInstance();
    }
    catch (InstantiationException e1) {
    	LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
    	
    }
    catch (IllegalAccessException e1) {
    	LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
    }
    return factory;
  }

  public Org getOrg() throws OrgException {
    if (UserDB != null) {
      return UserDB;
    }
    else {
      return createOrg();
    }
  }

  /**
   * Always replaces the cached Org, so a direct call discards the instance that earlier getOrg
   * calls returned.
   */
  public Org createOrg() throws OrgException {
    UserDB = getObjectInstance();
    return UserDB;
  }

  protected abstract Org getObjectInstance() throws OrgException;

}
