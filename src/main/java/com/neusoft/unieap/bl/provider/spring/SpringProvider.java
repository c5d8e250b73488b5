/*
 * Lazily builds a Spring file-system application context from the configured file names and hands
 * out its beans by name. destroy closes and drops the context so the next lookup builds it again,
 * and both methods synchronize on the provider. Path setters only take effect before the first
 * lookup or after destroy.
 */
package com.neusoft.unieap.bl.provider.spring;

import com.neusoft.unieap.bl.interaction.InteractionObjectProvider;
import com.neusoft.unieap.bl.provider.LogHandler;

import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Spring交互对象提供者: the interaction objects are the beans of the Spring files named by the
 * provider's configfile (space-separated, e.g. applicationContext-ria33-bl.xml), read from
 * systempath/configpath as the javabean provider reads provider_javabean.xml.
 */
public class SpringProvider implements InteractionObjectProvider {

    private String configFile = "applicationContext-bl.xml";

    private String configPath = null;

    private String systemPath = null;

    private FileSystemXmlApplicationContext ctx = null;

    public synchronized Object getInteractionObject(String name) throws Exception {
        if (ctx == null) {
            // A null configPath fails the lookup, while an empty configPath or systemPath is
            // skipped.
            if (configPath == null) throw new RuntimeException("cannot find spring config directory");
            String dir = configPath.trim().length() > 0 ? configPath + "/" : "";
            if (systemPath != null && !systemPath.equals("")) dir = systemPath + "/" + dir;
            String[] files = configFile.split(" ");
            for (int i = 0; i < files.length; i++) {
                // Example: systemPath "/sys", configPath "conf" and configFile "a.xml b.xml" give
                // "file:/sys/conf/a.xml" and "file:/sys/conf/b.xml".
                files[i] = "file:" + dir + files[i];
                LogHandler.log("load : " + files[i]);
            }
            ctx = new FileSystemXmlApplicationContext(files);
        }
        return ctx.getBean(name);
    }

    public synchronized void destroy() {
        if (ctx != null) {
            ctx.close();
            ctx = null;
        }
    }

    public void setConfigPath(String path) {
        configPath = path;
    }

    public void setConfigFile(String file) {
        configFile = file;
    }

    public void setSystemPath(String path) {
        systemPath = path;
    }
}
