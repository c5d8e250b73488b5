/*
 * Singleton that builds DataSetAssistant instances by class name through reflection and gives each
 * one the supplied DSARequest.
 */
package com.neusoft.unieap.debug;

/**
 * 创建DataSetAssistant实例工厂类
 */
public class DataSetAssistantFactory {
	/**
	 * 获得DataSetAssistantFactory实例（单态模式）
	 * 
	 * @return DataSetAssistantFactory DataSetAssistantFactory实例
	 */
	public static DataSetAssistantFactory getInstance() {
		return instance;
	}

	/**
	 * 创建一个DataSetAssistance对象
	 * @param className DataSetAssistance对象全路径类名
	 * @param dsaRequest DataSet调试辅助处理请求对象
	 * @return DataSetAssistance对象
	 */
	public DataSetAssistant create(String className, DSARequest dsaRequest) {
		if (className == null)
			return null;
		
		DataSetAssistant dsa = null;
		try {
			// The class must have a public no-argument constructor and implement DataSetAssistant.
			// On any failure the stack trace is printed and null is returned.
			dsa = (DataSetAssistant)Class.forName(className).newInstance(); 
			dsa.setDSARequest(dsaRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dsa;
	}
	
	// Singleton
	private DataSetAssistantFactory() {
	}
	
	private static DataSetAssistantFactory instance = new DataSetAssistantFactory();
}
