/*
 * Property keys under which TransactionHandler stores each transaction.xml setting, plus the two
 * type values that TransactionManagerAdaptor compares against when choosing a JTA or a JDBC
 * manager.
 */
package com.neusoft.unieap.transaction.cfg;

public class TransactionCfgEnviornment {
	//UniEAP 配置项目名称
	public static final String TRANSACTIONMANAGER_JNDI = "unieap.transactionManager.jndi";
	public static final String TRANSACTION_NAME = "unieap.transaction.name";
	public static final String TRANSACTION_TYPE = "unieap.transaction.type";
	public static final String TRANSACTION_INTEGRATEPOINT = "unieap.transaction.integratepoint";
	public static final String TRANSACTIONMANAGER_CLASS = "unieap.transactionManager.class";
	
	//UniEAP 常量，在UniEAP底层需要依据其来进行逻辑判断的常量
	/**JTA */
	public static final String TRANSACTION_TYPE_JTA = "JTA";
	/**JDBC */
	public static final String TRANSACTION_TYPE_JDBC = "JDBC";

}
