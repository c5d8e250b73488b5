package com.neusoft.unieap.util;

/**
 *  请求信封
 *  <p>
 *  
 * 	构造方法：
 *  
 * 	<\br>属性说明：
 * 	<ul>
 * 		<li>header 请求信封头部</li>
 * 		<li>body   请求信封主体</li>
 * 	</ul>
 * 
 * 	<\br>方法说明：
 * 	<ul>
 * 		<li>与header和body相关属性的get、set方法</li>
 * 	</ul>
 */

public class RequestEnvelope{
	
	/** 请求信封头*/
	private RequestEnvelopeHeader header = new RequestEnvelopeHeader();
	
	/** 请求信封身体*/
	private RequestEnvelopeBody body = new RequestEnvelopeBody();

	public RequestEnvelopeHeader getHeader() {
		return header;
	}

	public void setHeader(RequestEnvelopeHeader header) {
		this.header = header;
	}

	public RequestEnvelopeBody getBody() {
		return body;
	}

	public void setBody(RequestEnvelopeBody body) {
		this.body = body;
	}
	
}
