/*
 * Reuses Log4jFileHandler unchanged; Log4jConfigManager instantiates it for PatternLayout
 * appenders.
 */
package com.neusoft.unieap.service.log.file.handler;

public class PatternLayoutFileHandler extends Log4jFileHandler{

}
