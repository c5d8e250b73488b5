/*
 * Builds and caches one ITransactionManager per configuration name. It reads the named set from
 * TransactionCfg, then picks JTA or JDBC from the configured type or from the manager class name.
 * It resolves the JNDI name and the integration-point class, instantiates the point by reflection
 * and injects name, JNDI and point into the new manager. Only the "default" set may fall back to a
 * plain JDBC manager when its configuration cannot be read. Each cached manager is shared by all
 * callers of that name.
 */
package com.neusoft.unieap.transaction;

import com.neusoft.unieap.transaction.cfg.TransactionCfg;
import com.neusoft.unieap.transaction.cfg.TransactionCfgEnviornment;
import com.neusoft.unieap.transaction.exception.TransactionManagerNotFoundException;
import com.neusoft.unieap.transaction.jdbctransaction.JdbcTransactionManager;
import com.neusoft.unieap.transaction.jta.JtaTransactionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class TransactionManagerAdaptor {

	private static Logger logger = Logger.getLogger("com.neusoft.unieap.transaction");

	/**   default */
	private static final String DEFAULT_TM_NAME = "default";
	/**   transaction manager map, key is name, value is a TransactionManager. */
	private static final Map transactionManagerMap = new HashMap();

	/**
	 * create TransactionManager instance.
	 * 
	 * @return ITransactionManager the TransactionManager instance.
	 * @throws TransactionManagerNotFoundException the TransactionManager not found.
	 */
	public static ITransactionManager getTransactionManager()
			throws TransactionManagerNotFoundException {
		// A null name selects the "default" configuration set.
		return getTransactionManager(null);
	}

	public static ITransactionManager getTransactionManager(String transactionManagerName)
			throws TransactionManagerNotFoundException {
		ITransactionManager transactionManager = null;
		String transactionType = null;
		String transactionJndi = null;
		String transactionIntePoint = null;
		if (transactionManagerName == null || transactionManagerName.equals("")) {
			transactionManagerName = DEFAULT_TM_NAME;
		}
		// The lock covers the lookup, the build and the put together, so concurrent first requests
		// for one name build a single manager; later calls only read the cache.
		synchronized (transactionManagerMap) {
			
			transactionManager = (ITransactionManager) transactionManagerMap.get(transactionManagerName);
			if (transactionManager == null) {
				try {
					System.out.println("[UniEAP Transaction Module] " +
							"Start instanting TransactionManager.");
					logger.info("Start instanting TransactionManager.");
					// The first call makes TransactionCfg load transaction.xml; it throws when the
					// name has no entry or the file cannot be found or parsed.
					Properties props = TransactionCfg.getTransProperties(transactionManagerName);
					transactionType = props
							.getProperty(TransactionCfgEnviornment.TRANSACTION_TYPE);
					if (transactionType == null || transactionType.equals("")) {
						String trsactionManagerClass = props
								.getProperty(TransactionCfgEnviornment.TRANSACTIONMANAGER_CLASS);
						//未配置类型时根据transactionManager类名判断
						if(trsactionManagerClass!=null&&!trsactionManagerClass.equals("")){
							// The type is inferred from the class name: for example
							// "com.x.JdbcTransactionManager" upper-cases to a string containing
							// "JDBC", giving JDBC, while a name without "JDBC" gives JTA.
							transactionType = trsactionManagerClass.toUpperCase().indexOf(
									"JDBC") >= 0 ? TransactionCfgEnviornment.TRANSACTION_TYPE_JDBC
									: TransactionCfgEnviornment.TRANSACTION_TYPE_JTA;
							System.out.println("[UniEAP Transaction Module] " +
									"Read configurations from config file. TransactionManager's" +
									" implemention class is '" + trsactionManagerClass + "', " +
											"configuration set name is '" + transactionManagerName + "'.");
							logger.info("Read configurations from config file. TransactionManager's" +
									" implemention class is '" + trsactionManagerClass + "', " +
											"configuration set name is '" + transactionManagerName + "'.");
						}else{
							//使用默认配置，即JDBC
							transactionType = TransactionCfgEnviornment.TRANSACTION_TYPE_JDBC;
							System.out.println("[UniEAP Transaction Module] " +
									"Read configurations from config file. TransactionManager's" +
									" implemention class is not setting.");
							logger.info("Read configurations from config file. TransactionManager's" +
									" implemention class is not setting.");
						}
					}
					//system jndi名称
					transactionJndi = props
							.getProperty(TransactionCfgEnviornment.TRANSACTIONMANAGER_JNDI);
					// When no manager JNDI name is configured, the transaction's own name is used,
					// which may still be null if that is also unset.
					if(transactionJndi==null||transactionJndi.equals("")){
						//transaction自己的名称
						transactionJndi = props
						.getProperty(TransactionCfgEnviornment.TRANSACTION_NAME);
					}
					transactionIntePoint = props.getProperty(TransactionCfgEnviornment.TRANSACTION_INTEGRATEPOINT);
					// With no integration point configured, BizTransIntegrationPointImpl is used,
					// so UniEAP manages transactions itself.
					if (transactionIntePoint==null||transactionIntePoint.equals("")){
						transactionIntePoint = BizTransIntegrationPointImpl.class.getName();
					}
				} catch (Exception e) {
					//如果不是默认的transaction，读取配置失败就抛出异常
					if(!transactionManagerName.equals(DEFAULT_TM_NAME)){
						logger.error("Exception occured while reading configuration from config file, which " +
								"configuration set name is '"
									+ transactionManagerName + "'");
						throw new TransactionManagerNotFoundException(e);
					}
					// For the default set, a read failure is tolerated and a JDBC manager is
					// built; transactionJndi keeps whatever was read before the failure, which is
					// null if the properties themselves could not be read.
					transactionType = TransactionCfgEnviornment.TRANSACTION_TYPE_JDBC;
					if (transactionIntePoint==null||transactionIntePoint.equals("")){
						transactionIntePoint = BizTransIntegrationPointImpl.class.getName();
					}
					System.out.println("[UniEAP Transaction Module] " +
							"Exception occured while reading configuration from config file." +
							"Using system default TransactionManager implemention class:" +
							"'com.neusoft.unieap.transaction.jdbctransaction.JdbcTransactionManager'.");
					logger.info("Exception occured while reading configuration from config file." +
							"Using system default TransactionManager implemention class:" +
							"'com.neusoft.unieap.transaction.jdbctransaction.JdbcTransactionManager'.");
				}
				try {					
					transactionManager = createTransactionManager(transactionType);
					transactionManager.setTransactionName(transactionManagerName);
					transactionManager.setTransactionJNDI(transactionJndi);
					// The configured class needs a public no-argument constructor and must extend
					// BizTransIntegrationPoint; any failure here becomes
					// TransactionManagerNotFoundException.
					BizTransIntegrationPoint intePoint = (BizTransIntegrationPoint)
															Class.forName(transactionIntePoint).newInstance();
					transactionManager.setTransactionIntePoint(intePoint);
					
					// The manager is cached only after all setup has succeeded, so after a failure
					// nothing is stored and the next call tries again.
					transactionManagerMap.put(transactionManagerName, transactionManager);
				} catch (Exception e) {
					throw new TransactionManagerNotFoundException(e);
				}
				System.out.println("[UniEAP Transaction Module] " +
						"Initialize TransactionManager Finished.");
				logger.info("Initialize TransactionManager Finished.");
			}
		}
		return transactionManager;
	}

	/**
	 * release all TransactionManager instance.
	 */
	public static void destory() {
		// Later calls build fresh managers; the configuration already loaded by TransactionCfg
		// stays in memory.
		transactionManagerMap.clear(); 
	}
	
	/**
	 * test module.
	 * @param args
	 */
	public static void mian(String[] args) {
		// Builds the default manager and prints its runtime class, which shows whether the
		// configuration selected JTA or JDBC.
		ITransactionManager transactionManager = TransactionManagerAdaptor.getTransactionManager();
		System.out.println(transactionManager.getClass()); 
	}

	private static ITransactionManager createTransactionManager(String type) {
		ITransactionManager transactionManager = null;
		// The match is exact and case-sensitive: "JTA" gives JtaTransactionManager, and any other
		// value, "jta" included, gives JdbcTransactionManager.
		if (type.equals(TransactionCfgEnviornment.TRANSACTION_TYPE_JTA)) {
			transactionManager = new JtaTransactionManager();
		} else {
			transactionManager = new JdbcTransactionManager();
		}
		return transactionManager;
	}
}
