/*
 * Struts module config factory that builds each module's configuration as an EAPApplicationConfig
 * for the given prefix string.
 */
package com.neusoft.unieap.config;

import java.io.Serializable;

import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.ModuleConfigFactory;

public class EAPApplicationConfigFactory extends ModuleConfigFactory
		implements Serializable {

	public ModuleConfig createModuleConfig(String string) {
		return new EAPApplicationConfig(string);
	}

}
