package com.neusoft.unieap.bl.interaction.impl.winclient;

import com.neusoft.unieap.service.log.LoggerManager;
import com.neusoft.unieap.util.RequestEnvelope;

import java.lang.reflect.Method;

public class InteractionThread extends Thread {
	private Object interactionObject=null;
	private RequestEnvelope requestEnvelope=null;
	private String methodName=null;
	public void run() {
		super.run();
		if (interactionObject==null)
		{
			LoggerManager.getAPPLogger(this.getClass().getName()).error(0,"未设置Interaction对象");
			return;
		}
		if (methodName==null)
		{
			LoggerManager.getAPPLogger(this.getClass().getName()).error(0,"未设置Interaction对象的方法名");
			return;
		}
		// invoke the named method reflectively with the request envelope as its only argument
		Class[] paramClasses={requestEnvelope.getClass()};
		Object[] params={requestEnvelope};
		try {
			Method method=interactionObject.getClass().getMethod(methodName,paramClasses);
			method.invoke(interactionObject,params);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerManager.getAPPLogger(this.getClass().getName()).error(0,e.getMessage());
		}
	}

	/**
	 * @return the interactionObject
	 */
	public Object getInteractionObject() {
		return interactionObject;
	}

	/**
	 * @return the methodName
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * @return the requestEnvelope
	 */
	public RequestEnvelope getRequestEnvelope() {
		return requestEnvelope;
	}

	/**
	 * @param interaction the interactionObject to set
	 */
	public void setInteractionObject(Object interaction) {
		this.interactionObject = interaction;
	}

	/**
	 * @param methodName the methodName to set
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/**
	 * @param requestEnvelope the requestEnvelope to set
	 */
	public void setRequestEnvelope(RequestEnvelope requestEnvelope) {
		this.requestEnvelope = requestEnvelope;
	}

}
