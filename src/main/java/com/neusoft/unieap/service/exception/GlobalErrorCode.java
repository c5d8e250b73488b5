/*
 * Maps integer error codes to their message text. The codes are public constants, and errMsg pairs
 * each code's decimal string with its message. getErrorMsg builds a lookup map from that table on
 * first use, then answers by string key. SYS_FAIL (2) has no row in the table, so it yields an
 * empty message.
 */
package com.neusoft.unieap.service.exception;

import java.util.HashMap;

public class GlobalErrorCode {
  /**
   * Only static members are used, so instances are never needed.
   */
  private GlobalErrorCode() {}

  public static final int APP_SUCCESS = 0;
  public static final int APP_FAIL = 1;
  public static final int SYS_FAIL = 2;
  public static final int NOT_FOUND_PARAM_IN_REQUESTENVELOPE = 10000;
  public static final int INTERACTION_CREATE_FACTORY_ERROR = 10001;
  public static final int NOT_FOUND_INTERACTION_BY_NAME = 10002;
  public static final int INTERACTION_PROVIDER_CREATE_OBJECT_ERROR = 10003;
  public static final int INTERACTION_PROVIDER_CREATE_ERROR = 10004;

  public static final int APPLOGIC_CREATE_FACTORY_ERROR = 11001;
  public static final int NOT_FOUND_APPLOGIC_BY_NAME = 11002;
  public static final int APPLOGIC_CREATE_OBJECT_ERROR = 11003;

  public static final int DATAACCESS_QUERY_ERROR = 11100;
  public static final int DATAACCESS_UPDATE_ERROR = 11101;
  public static final int DATAACCESS_PERSISTENCE_ERROR = 11102;
  public static final int DATAACCESS_LOADPAGE_ERROR = 11103;

  public static final int INVALID_DATE_FORMAT = 19000;
  public static final int PARSING_ERROR = 19001;

  public static final int COMP_MENU_INIT_ERROR = 13000;

  /**
   * Keys are String.valueOf of the constants so that they match the key getErrorMsg builds from
   * its int argument.
   */
  private static String[][] errMsg =
      {

      {String.valueOf(APP_SUCCESS), "业务请求处理成功"},
          {String.valueOf(APP_FAIL), "业务请求处理失败"},
          {String.valueOf(NOT_FOUND_PARAM_IN_REQUESTENVELOPE),
              "在requestEnvelope中没有找到指定的参数"},
          {String.valueOf(INTERACTION_CREATE_FACTORY_ERROR),
              "InteractionFactory在创建对象工厂时发生错误"},
          {String.valueOf(NOT_FOUND_INTERACTION_BY_NAME),
              "InteractionFactory创建对象错误，在配置文件中没有发现指定名称的Interaction"},
          {String.valueOf(INTERACTION_PROVIDER_CREATE_OBJECT_ERROR),
              "InteractionObjectProvider创建对象错误,创建对象失败"},
          {String.valueOf(INTERACTION_PROVIDER_CREATE_ERROR),
              "InteractionObjectProvider在创建时发生错误"},
          {String.valueOf(APPLOGIC_CREATE_FACTORY_ERROR), "ApplogicFactory在创建对象工厂时发生错误"},
          {String.valueOf(NOT_FOUND_APPLOGIC_BY_NAME),
              "ApplogicFactory在创建对象时发生错误，在配置文件中没有发现指定名称的Applogic"},
          {String.valueOf(APPLOGIC_CREATE_OBJECT_ERROR),
              "ApplogicFactory创建对象错误,创建对象失败"},

          {String.valueOf(DATAACCESS_QUERY_ERROR), "CommonDataAccessApplogic在做查询操作时失败"},
          {String.valueOf(DATAACCESS_UPDATE_ERROR), "CommonDataAccessApplogic在做SQL更新操作时失败"},
          {String.valueOf(DATAACCESS_PERSISTENCE_ERROR), "CommonDataAccessApplogic在做对象持久化操作时失败"},
          {String.valueOf(DATAACCESS_LOADPAGE_ERROR), "PagedDataAccessApplogic在做翻页操作时失败"},
          {String.valueOf(INVALID_DATE_FORMAT), "无效的日期格式"},
          {String.valueOf(PARSING_ERROR), "数据类型转换失败"},

          {String.valueOf(COMP_MENU_INIT_ERROR), "菜单初始化读取数据失败"},




      };

  /**
   * initMsg fills a local map and publishes it with one volatile write, so readers see either null
   * or the complete map. Two threads racing on first use may each build a map with identical
   * contents.
   */
  private static volatile java.util.HashMap msgMap;

  /**
   * Returns the message for the given error code, or an empty string if the code is unknown.
   */
  public static String getErrorMsg(int errCode) {
    // The map is built lazily on the first call and reused by every later call.
    if (msgMap == null)
      initMsg();
    String key = String.valueOf(errCode);
    String msg = "";
    // For example, getErrorMsg(19000) uses key "19000" and finds "无效的日期格式", while getErrorMsg(2)
    // finds no key and returns "".
    if (msgMap.containsKey(key))
      msg = (String) (msgMap.get(String.valueOf(errCode)));
    return msg;
  }

  private static void initMsg() {
    java.util.HashMap map = new java.util.HashMap();
    for (int i = 0; i < errMsg.length; i++) {
      map.put(errMsg[i][0], errMsg[i][1]);
    }
    msgMap = map;
  }
}
