package com.neusoft.unieap.util;

/**
 *  响应信封
 *  <p>
 *  
 * 	构造方法：
 *  
 * 	<\br>属性说明：
 * 	<ul>
 * 		<li>header 响应信封头部</li>
 * 		<li>body   响应信封主体</li>
 * 	</ul>
 * 
 * 	<\br>方法说明：
 * 	<ul>
 * 		<li>与header和body相关属性的get、set方法</li>
 * 	</ul>
 */

public class ResponseEnvelope {
	
	/** 响应信封头部*/
	private ResponseEnvelopeHeader header = new ResponseEnvelopeHeader();
	
	/**  响应信封主体*/
	private ResponseEnvelopeBody body = new ResponseEnvelopeBody();

	public ResponseEnvelopeHeader getHeader() {
		return header;
	}

	public void setHeader(ResponseEnvelopeHeader header) {
		this.header = header;
	}

	public ResponseEnvelopeBody getBody() {
		return body;
	}

	public void setBody(ResponseEnvelopeBody body) {
		this.body = body;
	}
	
}
