/*
 * Finds each zone's opening span and cuts out its inner HTML by counting the span tags that follow
 * until the one that closes it.
 */
package com.neusoft.unieap.comp.ajaxanywhere.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按ZoneTag输出的 &lt;span id="aazone.名称" ...&gt; 取出HTML中各区域的内容(含嵌套的span).
 */
public class ResponseParserHTML implements ResponseParser {
	private static final ResponseParserHTML instance = new ResponseParserHTML();

	private static final Pattern ZONE = Pattern.compile("<span id=\"aazone\\.([^\"]*)\"[^>]*>");

	private static final Pattern SPAN = Pattern.compile("<span[\\s>]|</span>", Pattern.CASE_INSENSITIVE);

	public static ResponseParserHTML getInstance() {
		return instance;
	}

	public ResponseBean parse(String htmlResponse) {
		ResponseBean bean = new ResponseBean();
		Matcher zone = ZONE.matcher(htmlResponse);
		while (zone.find()) {
			Matcher span = SPAN.matcher(htmlResponse);
			span.region(zone.end(), htmlResponse.length());
			int depth = 1;
			int end = htmlResponse.length();
			// depth starts at 1 for the zone's own span. In <span
			// id="aazone.a"><span>x</span>y</span>, depth goes 2, 1, 0, so zone a is
			// <span>x</span>y. With no matching close tag, the content runs to the end of the
			// page.
			while (span.find()) {
				depth += span.group().startsWith("</") ? -1 : 1;
				if (depth == 0) {
					end = span.start();
					break;
				}
			}
			bean.addZone(zone.group(1).replaceAll("&quot;", "\""), htmlResponse.substring(zone.end(), end));
		}
		return bean;
	}
}
