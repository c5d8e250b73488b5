/*
 * Chooses a script engine by type name and uses it to turn a statement script and its attributes
 * into SQL text. The freemarker, bsh, pattern and velocity providers are created once in a static
 * block and shared by all calls. execute looks a provider up, falling back to
 * StatementConfig.defaultScript, and release lets each provider free its resources.
 */
package com.neusoft.unieap.comp.statement.script;

import com.neusoft.unieap.comp.statement.StatementConfig;
import com.neusoft.unieap.comp.statement.script.support.bsh.BeanShellScript;
import com.neusoft.unieap.comp.statement.script.support.freemarker.FreeMakerScript;
import com.neusoft.unieap.comp.statement.script.support.pattern.PatternScript;
import com.neusoft.unieap.comp.statement.script.support.velocity.VelocityScript;
import com.neusoft.unieap.comp.statement.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 脚本管理类
 * 用于执行脚本处理
 * 
 */
public class ScriptManager {

    /**
     * Keys are the SCRIPT_* constants; they are compile-time strings, so they are already usable
     * in the static block above their declarations.
     */
    private static Map scripts = new HashMap();

    static {
        scripts.put(ScriptManager.SCRIPT_FREEMARKER, new FreeMakerScript());
        scripts.put(ScriptManager.SCRIPT_BEANSHELL, new BeanShellScript());
        scripts.put(ScriptManager.SCRIPT_PATTERN, new PatternScript());
        scripts.put(ScriptManager.SCRIPT_VELOCITY, new VelocityScript());
    }

    private ScriptManager() {

    }

    public static final String SCRIPT_FREEMARKER = "freemarker";

    public static final String SCRIPT_BEANSHELL = "bsh";

    public static final String SCRIPT_PATTERN = "pattern";

    public static final String SCRIPT_VELOCITY = "velocity";

    /**
     * An unknown script type gives a null provider. The resulting NullPointerException, like any
     * provider failure, reaches the caller wrapped in a RuntimeException.
     */
    public static String execute(String statmentName, String scriptType, String script, Map attributes) {
        // Example: scriptType "bsh" selects the BeanShellScript instance.
        ScriptProvider provider = (ScriptProvider) scripts.get(StringUtil.getString(scriptType, StatementConfig.defaultScript));
        String statment = "";
        try {
            statment = provider.execute(statmentName, script, attributes);
        } catch (Throwable e) {
            // Callers need not declare the checked Throwable that ScriptProvider.execute allows.
            throw new RuntimeException(e);
        }
        return statment;
    }

    public static void release() {
    	// Providers stay in the map after release, so later execute calls reach the same
    	// instances.
    	Iterator iter = scripts.values().iterator();
    	while (iter.hasNext()) {
			ScriptProvider element = (ScriptProvider)iter.next();
			element.release();
		}
    }
}
