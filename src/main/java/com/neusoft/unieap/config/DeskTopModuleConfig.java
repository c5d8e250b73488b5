/*
 * Static registry of desktop modules keyed by id, together with the XML element and attribute
 * names and the startup flags. Setting the config file path also sets START_UP to true, so
 * START_UP stays false until a path is assigned. The shared HashMap is not synchronized.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.comp.individuation.impl.desktop.DeskTopModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DeskTopModuleConfig {
    private static String CONFIG_FILE = null;
    private static HashMap moduleMap = new HashMap();
    
    public static final String I18N = "i18n";
    public static final String  MODULE= "module";
    public static final String  MODULE_ID = "id";
    public static final String  MODULE_TITLE = "title";
    public static final String  MODULE_FILE = "file";
    public static final String  MODULE_PATH = "path";
    public static final String  MODULE_RESOURCE = "resources";
    public static final String  MODULE_ICON = "icon";
    
    public static boolean START_UP = false;
    
    public static boolean isI18N = false;
    public static String I18N_BUNDLE = null;
    
    
    public static String getCONFIG_FILE() {
        return CONFIG_FILE;
    }
    public static void setCONFIG_FILE(String configFile) {
        DeskTopModuleConfig.CONFIG_FILE = configFile;
        START_UP = true;
    }
    
    public static void addModule(String id, DeskTopModule module){
        // The first module registered under an id is kept; later modules with the same id are
        // dropped without notice.
        if ( !moduleMap.containsKey(id)){
            moduleMap.put(id, module);
        }
    }
    
    public static DeskTopModule getModule(String id){
        return (DeskTopModule)moduleMap.get(id);
    }
    
    /**
     * Builds a new list on each call, in HashMap iteration order, which is not guaranteed to match
     * registration order.
     */
    public static List getAllModules(){
        List list = new ArrayList();
        Set keys = moduleMap.keySet();
        for (Iterator iter = keys.iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            list.add(moduleMap.get(key));
        }
        return list;
    }
}
