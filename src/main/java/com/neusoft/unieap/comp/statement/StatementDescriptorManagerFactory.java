/*
 * Hands out one shared StatementDescriptorManager, created when the class loads; the private
 * constructor keeps callers on the static accessor.
 */
package com.neusoft.unieap.comp.statement;

import com.neusoft.unieap.comp.statement.impl.StatementDescriptorManagerImpl;

/**
 * 
 * 此类 是生成StatementDescriptorManager
 * 
 */
public class StatementDescriptorManagerFactory {

	private static StatementDescriptorManager statementDescriptorManager = new StatementDescriptorManagerImpl();

	public static final String DESCRIPTOR_FACTORY = "statementFactory";

	private StatementDescriptorManagerFactory() {
	}

	/**
	 * Every call returns that same instance.
	 */
	public static StatementDescriptorManager getStatementDescriptorManager() {
		return statementDescriptorManager;
	}

}
