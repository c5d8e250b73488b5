package com.neusoft.unieap.util;

/**
 *  请求信封头
 *  <p>
 *  
 * 	构造方法：
 *  
 * 	<\br>属性说明：
 * 	<ul>
 * 		<li>目前还没用到</li>
 * 	</ul>
 * 
 * 	<\br>方法说明：
 * 	<ul>
 * 		<li>目前还没用到</li>
 * 	</ul>
 */

public class RequestEnvelopeHeader {
}
