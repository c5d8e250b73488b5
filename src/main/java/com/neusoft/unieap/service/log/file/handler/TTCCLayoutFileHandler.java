/*
 * Reuses Log4jFileHandler unchanged; Log4jConfigManager instantiates it for TTCCLayout appenders.
 */
package com.neusoft.unieap.service.log.file.handler;

public class TTCCLayoutFileHandler extends Log4jFileHandler{

}
