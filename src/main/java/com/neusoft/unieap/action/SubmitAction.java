/*
 * Each Struts request is turned into an ActionEvent and handed to the registered listeners in
 * order, with the forward from the last one returned. Because the constructor calls init, an
 * overriding init in a subclass runs before that subclass's own field initialisers.
 */
package com.neusoft.unieap.action;

import com.neusoft.unieap.event.ActionEvent;
import com.neusoft.unieap.event.ActionEventFactory;
import com.neusoft.unieap.event.ActionListener;
import com.neusoft.unieap.event.SubmitAdapter;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * SubmitAction负责场景的事件分发：依次调用已注册的ActionListener，
 * 返回最后一个ActionListener的结果。<br/>
 * 默认注册一个包装自身的SubmitAdapter；子类可重写init或addSubmitListener改变注册的监听器。
 * </p>
 */
public class SubmitAction extends Action {

	/**
	 * Listeners in call order; after the default init it holds one SubmitAdapter wrapping this
	 * action.
	 */
	protected Vector vecListener = new Vector();
/***
 * 提供了默认的初始化
 */
	public SubmitAction(){
		this.init();
	}
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		ActionEvent event = ActionEventFactory.createActionEvent(mapping, form, request,
				response);
		return fireActionPerformed(event);
	}

	protected ActionForward fireActionPerformed(ActionEvent event)
			throws Exception {
		// 响应Action事件
		Enumeration enumeration = vecListener.elements();
		ActionListener al = null;
		ActionForward af = null;
		while (enumeration.hasMoreElements()) {
			al = (ActionListener) enumeration.nextElement();
			// Each listener's result overwrites the previous one, so only the last forward is
			// returned, and an empty list gives null.
			af = al.actionPerformed(event);
		}
		return af;
	}

	public void init() {
		// 清除原有的Listeners
		vecListener.clear();
		// SubmitAction 为默认初始化
		this.addSubmitListener(this);
	}

	/**
	 * 默认方法执行
	 * 
	 * @param event
	 * @return
	 * @throws Exception
	 */
	public ActionForward defaults(ActionEvent event) throws Exception {
		// Returns no forward, which Struts treats as the response being complete.
		return null;
	}

	/**
	 * 添加SubmitListener
	 * 
	 * @param action
	 */
	protected void addSubmitListener(SubmitAction action) {
		// Every call appends another adapter, so adding the same action twice makes it run twice
		// per request.
		ActionListener al = new SubmitAdapter(action);
		vecListener.add(al);
	}

}
