/*
 * Holder of a policy entry's tag name, title and handler string, set once in the constructor and
 * read through getters only.
 */
package com.neusoft.unieap.example.policy.impl;

/**
 * 授权策略配置中一项的标签名、标题与处理类
 */
public class Property {

	private String tagName;

	private String title;

	private String handler;

	public Property(String tagName, String title, String handler) {
		this.tagName = tagName;
		this.title = title;
		this.handler = handler;
	}

	public String getTagName() {
		return tagName;
	}

	public String getTitle() {
		return title;
	}

	public String getHandler() {
		return handler;
	}
}
