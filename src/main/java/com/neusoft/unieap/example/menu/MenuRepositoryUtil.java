/*
 * Static helpers over an application's menu repository. One finds the repository of an app through
 * the configuration held in the servlet context. The other walks a menu tree depth-first and
 * appends one digit per node telling whether that node contains a given role.
 */
package com.neusoft.unieap.example.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.ServletConfig;

public class MenuRepositoryUtil {

    /**根据菜单项是否包含指定角色构造菜单顺序标识符（包含为1，不包含为0）
     */
    public static String constructSequence(MenuComponent[] comps,
            String strSequence, String role) {
        // A null array adds nothing and returns the sequence unchanged.
        if (comps == null)
            return strSequence;
        else {
            // Pre-order example starting from "": a first menu containing the role with one child
            // that lacks it, then a second menu lacking it, gives "1", then "10", then "100"; null
            // entries add no digit.
            for (int i = 0; i < comps.length; i++) {
                if (comps[i] != null) {//查看该菜单项是否存在
                    //如果该菜单项包含该role
                    if (comps[i].isContainRole(role)) {
                        strSequence = strSequence.concat("1");//树中包含role就把1加到该标识符上
                    } else {
                        strSequence = strSequence.concat("0");//树中不包含role就把0加到该标识符上
                    }
                    //迭代调用自身
                    strSequence = constructSequence(comps[i].getMenuComponents(),
                            strSequence, role);
                }
            }
            return strSequence;
        }
    }

    public static MenuRepository getRepository(String appName) {
        // The configuration key is the app name with a leading slash, so "crm" looks up "/crm";
        // ServletConfig.servlet must already be set.
        EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(
                ServletConfig.servlet.getServletContext(), "/" + appName);
        // An app with no configuration yields null instead of a repository.
        if (config == null) {
            return null;
        } else {
            return config.menuRepository;
        }
    }

}
