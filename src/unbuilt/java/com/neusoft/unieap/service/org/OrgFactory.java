package com.neusoft.unieap.service.org;

import com.neusoft.unieap.config.OrgConfig;

import java.util.ResourceBundle;

/**
 * Factory class for creating organization services.
 */

public abstract class OrgFactory {
    
    /**
     * singleton instance
     */
    protected static OrgFactory factory=null;
    
    protected Org UserDB=null;
    
    /**
     * property values
     */
    public static final String FACTORY_PROPERTY="OrgFactory";
    public static final String FACTORY_DEFAULT = "com.neusoft.unieap.service.org.OrgFactory";
    public static final String FACTORY_PROPERTIES = "org-config.properties";
    
      /**
       * Returns the cached factory when one exists. Otherwise the class name comes from
       * OrgConfig.ORGFACTORY or, if that is null, from the OrgFactory key of the org-config
       * bundle.
       */
      public static OrgFactory getOrgFactory() throws OrgException{
        if (factory != null)
            return factory;
        String classname = OrgConfig.ORGFACTORY;
        if (classname != null) {
            // Both branches store the new factory in the static field.
            factory= newFactory(classname);
            return factory;
        }else{
            // getBundle and getString throw the unchecked MissingResourceException when the bundle
            // or key is absent.
            ResourceBundle rsb =
                ResourceBundle.getBundle("org-config");
            
            classname = rsb.getString(FACTORY_PROPERTY);
            factory = newFactory(classname);
            return factory;
        }
      }

      /**
       * create an instance of an <code>OrgFactory</code>
       * @param factoryClass the name of org factory class.
       * @throws OrgException
       * @return
       */
      protected static OrgFactory newFactory(String factoryClass) throws OrgException {
        // Loads the class by name and calls its no-arg constructor. The class must extend
        // OrgFactory, or the cast throws ClassCastException. Instantiation and access failures are
        // printed and yield null.
        Class factoryclass = null;
        OrgFactory factory=null;
        try {
          factoryclass = Class.forName(factoryClass);
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new OrgException(OrgException.ORG_OBJ_OTHER, OrgException.ORG_ACT_SELECT, factoryClass);
        }
        try {
          factory = (OrgFactory) factoryclass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return factory;
      }
      
      /**
       * retrieve the <code>Org</code> instance , if there is no instance,
       * create the instance.
       * @throws OrgException
       * @return UserDB <code>Org</code>
       */
      public Org getOrg()throws OrgException {
        // Builds the Org once per factory; later calls return the same instance.
        if (UserDB != null)
          return UserDB;
        UserDB = createOrg();
        return UserDB;
      }
      
      /**
       * set the <code>UserDB</code>
       * @return
       * @throws OrgException
       */
      public Org createOrg()throws OrgException {
        // Unlike getOrg, this always asks the subclass for an instance and replaces the cached
        // one.
        this.UserDB = getObjectInstance();
        return UserDB;
      }
      /**
       * get the <code>Org</code> instance
       * @return UserDB
       * @throws OrgException
       */
      protected abstract Org getObjectInstance()throws OrgException ;
}
