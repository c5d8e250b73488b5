/*
 * Static helpers for repositories. One walks a menu tree and records, as a string of 1s and 0s,
 * whether each menu holds a given role. The other finds an application's repository by name
 * through the servlet context.
 */
package com.neusoft.unieap.comp.menu;

import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.ServletConfig;

public class MenuRepositoryUtil {
    /**
     * Depth-first pre-order: a menu's digit comes before its children's, and null entries add
     * nothing. Example: menu A with the role, whose children are B without it and C with it,
     * appends "101".
     */
    public static String constructSequence(MenuComponent comp[], String strSequence, String role) {

        if (comp == null) {
            return strSequence;
        }
        for (int i = 0; i < comp.length; i++) {
            if (comp[i] != null) {
                if (comp[i].isContainRole(role)) {
                    strSequence = strSequence.concat("1");
                } else {
                    strSequence = strSequence.concat("0");
                }
                strSequence = constructSequence(comp[i].getMenuComponents(), strSequence, role);
            }
        }
        return strSequence;
    }

    /**
     * ServletConfig.servlet must already be set. The config is attached when the repository has
     * none, as after restoring a deep-cloned backup.
     */
    public static MenuRepository getRepository(String appName) {
        EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(), new StringBuffer("/").append(appName).toString());
        if (config == null || config.menuRepository == null) {
            return null;
        } else {
        	if (config.menuRepository.getConfig()==null) {
        		config.menuRepository.setConfig(config);
			}
            return config.menuRepository;
        }
    }
}
