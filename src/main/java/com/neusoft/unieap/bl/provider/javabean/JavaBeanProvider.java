/*
 * Supplies interaction objects by name, creating each as a no-argument instance of the class
 * listed in a provider XML file and keeping it in an LRUCache. The cache size and timeout also
 * come from that file. Each getInteractionObject call first compares the file's modification time
 * with the last one loaded; on a change it re-parses the file with Digester into a
 * ProviderDefinition and drops the cache, so objects are rebuilt from the new settings. The file
 * path is resolved only once, so setSystemPath, setConfigPath and setConfigFile must be called
 * before the first lookup.
 */
package com.neusoft.unieap.bl.provider.javabean;

import com.neusoft.unieap.bl.interaction.InteractionObjectProvider;
import com.neusoft.unieap.bl.provider.LRUCache;
import com.neusoft.unieap.bl.provider.LogHandler;

import java.io.File;

import org.apache.commons.digester.Digester;

/**
 * JavaBean交易接口作用提供商
 */
public class JavaBeanProvider implements InteractionObjectProvider {

    /**
     * Default file name, used unless setConfigFile is called before the first lookup.
     */
    private String configFile = "provider_javabean.xml";

    private String configPath = null;

    private String systemPath = null;

    private String filepath = null;

    private LRUCache cache = null;

    private ProviderDefinition definition = null;

    /**
     * -1 means nothing has been loaded yet, so the first call always parses the file.
     */
    private long lastModify = -1;

    /**
     * 获取一个交易对象作用实例
     */
    public synchronized Object getInteractionObject(String name) throws Exception {
        // A changed file clears and discards the cache, so the next line recreates it with the
        // newly loaded size and timeout.
        if (loadConfigFile()) {
            this.destroy();
        }

        //创建javabean 缓存容器
        if(cache == null){
            cache = new LRUCache(definition.getCachesize(), definition.getCachetimeout());
        }
        
        //获取javabean实例
        Object interactionObject = cache.get(name);
        if (interactionObject == null) {
            //获取javabean元設置定义
            InteractionDefinition interaction = definition.getInteraction(name);            
            //获取javabean运行时类
            Class clazz = Thread.currentThread().getContextClassLoader().loadClass(interaction.getClassname());
            //实例化javabean
            interactionObject = clazz.newInstance();
            // The same instance is returned to every later caller of this name until it is evicted
            // or the file changes.
            cache.put(name, interactionObject);
            LogHandler.log(new StringBuffer().append("create java bean ").append(interaction.getName()).append(
                    " by ").append(interaction.getClassname()).toString());
        }
        else {
            LogHandler.debug("get interaction object from cache");
        }

        return interactionObject;
    }

    public void destroy() {
        if (this.cache != null) {
            this.cache.clear();
            this.cache = null;
        }
    }

    private void initalizedPath() {
        // The path is resolved once and then kept, so later setter calls do not change it.
        if (this.filepath != null) return;

        // A null configPath fails, but an empty one is allowed and leaves just the file name; e.g.
        // systemPath "/app" and configPath "conf" give "/app/conf/provider_javabean.xml", while
        // configPath "" gives "/app/provider_javabean.xml".
        if (configPath == null) {
            throw new RuntimeException("cannot find javabean config directory");
        }

        //文件名称
        this.filepath = configFile;

        //加上配置目录
        if (configPath.trim().length() > 0) this.filepath = new StringBuffer().append(configPath).append("/").append(
                filepath).toString();

        //加上系统目录
        if (systemPath != null && !systemPath.equals("")) this.filepath = new StringBuffer().append(systemPath)
                .append("/").append(filepath).toString();

    }

    private boolean loadConfigFile() {
        this.initalizedPath();

        File file = new File(this.filepath);
        if (!file.exists()) {
            throw new RuntimeException(new StringBuffer().append("cannot find config file : ").append(filepath)
                    .toString());
        }

        //判断时间戳
        long modified = file.lastModified();
        // An unchanged timestamp returns false, keeping the current definition and cache.
        if (modified == lastModify) return false;

        LogHandler.log(new StringBuffer().append("load : ").append(filepath).toString());

        Digester digester = new Digester();
        digester.setUseContextClassLoader(true);

        //ProviderDefinition类
        Class providerDefinitionClass = ProviderDefinition.class;
        // The cachesize and cachetimeout attributes of the provider element are passed to the
        // setters as strings.
        digester.addObjectCreate("provider", providerDefinitionClass);
        digester.addCallMethod("provider", "setCachesize", 1);
        digester.addCallParam("provider", 0, "cachesize");
        digester.addCallMethod("provider", "setCachetimeout", 1);
        digester.addCallParam("provider", 0, "cachetimeout");

        //InteractionDefinition类
        Class interactionDefinitionClass = InteractionDefinition.class;
        // Each interaction element becomes an InteractionDefinition whose properties are copied
        // from the same-named attributes; it is then handed to the parent's addInteraction.
        digester.addObjectCreate("provider/interaction", interactionDefinitionClass);
        digester.addSetProperties("provider/interaction");
        digester.addSetNext("provider/interaction", "addInteraction");

        //解析provider_javabean.xml文件
        try {
            this.definition = (ProviderDefinition) digester.parse(new File(this.filepath));
            // The timestamp is recorded only after a successful parse, so a failed parse is
            // retried on the next call; the failure surfaces as a RuntimeException carrying only
            // the original exception's text.
            this.lastModify = modified;
        }
        catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
        return true;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public void setConfigFile(String file) {
        configFile = file;
    }

    public void setSystemPath(String path) {
        systemPath = path;
    }
}
