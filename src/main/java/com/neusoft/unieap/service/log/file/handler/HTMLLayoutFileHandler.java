/*
 * Reuses Log4jFileHandler unchanged; Log4jConfigManager instantiates it for HTMLLayout appenders.
 */
package com.neusoft.unieap.service.log.file.handler;

public class HTMLLayoutFileHandler extends Log4jFileHandler{

}
