/*
 * Holds the settings Configurator reads: code, strategy and output objects built from class names,
 * plus the default strategy number, the default mapping ID and the flag ExcAct uses to mute error
 * output. Each object comes from its named class when that class loads and has the expected type,
 * otherwise from a fallback class.
 */
package com.neusoft.uniecs.frame;

import com.neusoft.uniecs.ExcCode;
import com.neusoft.uniecs.Output;
import com.neusoft.uniecs.TypeScheme;

/**
 * Configurator读出的控制设置：扩展的码值类、策略类、输出类与缺省值。
 * 扩展类缺失或无效时使用ExcCode、TypeScheme、DefaultOutput。
 */
public class ExcSet {

	private ExcCode typeCode;
	private TypeScheme typeScheme;
	private Output output;
	private int defaultTypeScheme;
	private String defaultMappingID;
	private String systemErr;

	public ExcSet() {
		// No class names, strategy 0, no mapping ID, and error output kept on.
		this(null, null, null, 0, null, "true");
	}

	public ExcSet(String typeCode, String typeScheme, String output,
			int defaultTypeScheme, String defaultMappingID, String systemErr) {
		this.typeCode = (ExcCode) create(typeCode, ExcCode.class, ExcCode.class);
		this.typeScheme = (TypeScheme) create(typeScheme, TypeScheme.class, TypeScheme.class);
		this.output = (Output) create(output, Output.class, DefaultOutput.class);
		this.defaultTypeScheme = defaultTypeScheme;
		this.defaultMappingID = defaultMappingID;
		this.systemErr = systemErr;
		// 未读入配置时日志种类尚未建立
		if (!CategoriesTrustee.isConstructed()) {
			CategoriesTrustee.constructCategories(null);
		}
	}

	private static Object create(String className, Class type, Class defaultClass) {
		// A null or empty name goes straight to the fallback without a message.
		if (className != null && !className.equals("")) {
			try {
				Object obj = Class.forName(className).newInstance();
				if (type.isInstance(obj))
					return obj;
				ExcUmpire.out(1, className + "类无效", "使用缺省类");
			} catch (Exception exp) {
				ExcUmpire.out(exp, 1, className + "类实例化失败", "使用缺省类");
			}
		}
		try {
			return defaultClass.newInstance();
		} catch (Exception exp) {
			// Construction stops only when the fallback fails, and the cause survives only as its
			// text.
			throw new IllegalStateException(exp.toString());
		}
	}

	public ExcCode getTypeCode() {
		return typeCode;
	}

	public TypeScheme getTypeScheme() {
		return typeScheme;
	}

	public Output getOutput() {
		return output;
	}

	public int getDefaultTypeScheme() {
		return defaultTypeScheme;
	}

	public String getDefaultMappingID() {
		return defaultMappingID;
	}

	public String getSystemErr() {
		return systemErr;
	}
}
