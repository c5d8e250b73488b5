/*
 * Keeps one shared table of data set metadata, keyed by a dotted name made from each XML file's
 * path under a configuration directory. The first init loads the base directory once; the
 * two-argument init adds more directories, whose names are again taken relative to that directory,
 * and records them. refresh rebuilds the table from the base directory and every recorded one.
 * loadAllFiles relies on _dataObjListConfPath holding the directory being loaded, which is why the
 * two-argument init sets and restores it.
 */
package com.neusoft.udolink.common.metadata;

import com.neusoft.udolink.OPException;
import com.neusoft.udolink.common.util.UDOLinkLogFactory;
import com.neusoft.uniecs.ExcAct;
import com.neusoft.util.StrTool;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MetaDataManager extends com.neusoft.drm.common.metadata.MetaDataManager {

  private MetaDataManager() {

  }

  /**
   * The single instance, created when the class loads and returned by getInstance.
   */
  private static MetaDataManager mgr = new MetaDataManager();

  /**
   * Base directory, ending in the file separator; loadAllFiles cuts this many leading characters
   * off each file path to form the name.
   */
  private static String _dataObjListConfPath;

  private boolean _hasInit = false; //是否已经初始化

  private Hashtable _metaDatas;

  private Vector _appConfPaths = new Vector(); //init(appName, path)所加载的路径, refresh时重新加载

  /**
   * 根据指定的定义文件路径，加载所有的Data Object List
   * @param dataObjListConfPath String
   */
  public void init(String dataObjListConfPath) {
    // Later calls are ignored even with another path; refresh is what reloads.
    if (_hasInit) {
      return;
    }
    UDOLinkLogFactory.info(" initializing dataset metadata...");
    // An empty path makes charAt(-1) throw StringIndexOutOfBoundsException. Example: "conf/ds"
    // becomes "conf/ds/" where the separator is '/'.
    dataObjListConfPath = dataObjListConfPath.trim();
    if ( (dataObjListConfPath.trim().charAt(dataObjListConfPath.length() - 1)) !=
        File.separatorChar) {
      dataObjListConfPath = dataObjListConfPath.concat(String.
          valueOf(File.separatorChar));
    }
    this._dataObjListConfPath = dataObjListConfPath;

    this._metaDatas = new Hashtable();
    File path = new File(dataObjListConfPath);
    loadAllFiles(path);

    //初始化结束
    this._hasInit = true;
    UDOLinkLogFactory.info("dataset metadata initialized ok ...");

  }

  /**
   * 重新加载所有的Data Object List
   */
  /**
   * Loads the files under a further path (an application's own meta data), after the first
   * init; the DataSet names are the files' paths under it, as for the first.
   */
  public synchronized void init(String appName, String dataObjListConfPath) {
    // Before the first init the given path becomes the base directory instead and is not recorded
    // for refresh.
    if (!_hasInit) {
      init(dataObjListConfPath);
      return;
    }
    String first = _dataObjListConfPath;
    if (!dataObjListConfPath.endsWith(File.separator))
      dataObjListConfPath = dataObjListConfPath.concat(File.separator);
    if (!_appConfPaths.contains(dataObjListConfPath))
      _appConfPaths.add(dataObjListConfPath);
    // Set only while loading, so names are taken relative to this path, then restored even if
    // loading throws.
    _dataObjListConfPath = dataObjListConfPath;
    try {
      loadAllFiles(new File(dataObjListConfPath));
    } finally {
      _dataObjListConfPath = first;
    }
  }

  public synchronized void refresh() throws OPException {
    UDOLinkLogFactory.info(
        "<-------DataSetMetaDataMgr is refreshing...------->");
    // A new table is swapped in, so entries added through putIntoCache are dropped. Lookups during
    // loading see a partly filled table. The further paths of init(appName, path) are loaded again.
    this._metaDatas = new Hashtable();
    File path = new File(this._dataObjListConfPath);
    loadAllFiles(path);
    for (int i = 0; i < _appConfPaths.size(); i++)
      init(null, (String) _appConfPaths.get(i));
    UDOLinkLogFactory.info(
        "<-------DataSetMetaDataMgr refresh complete!------->");
  }

  public static MetaDataManager getInstance() {
    return mgr;
  }

  public MetaData getDataSetMetaData(String dataObjListName) {
    // Null for an unknown name; a null name throws NullPointerException, as Hashtable does.
    return (MetaData) this._metaDatas.get(dataObjListName);
  }

  /**
   * 递归加载所有目录和文件
   * @param path File
   */
  private void loadAllFiles(File path) {
    // listFiles gives null for a missing or unreadable directory, so such a path loads nothing and
    // raises no error.
    File[] confs = path.listFiles();
    if (confs == null)
      return;
    for (int i = 0; i < confs.length; i++) {
      if (confs[i].isDirectory()) {
        // Subdirectories load first, so their entries carry the subdirectory names as extra dotted
        // parts.
        loadAllFiles(confs[i]);
      }
      String dataObjListName = confs[i].getPath();
      int index = dataObjListName.lastIndexOf(".");

      // Only paths whose text after the last dot is xml, ignoring case, are loaded; a path with no
      // dot compares its whole text.
      if (dataObjListName.substring(index + 1).equalsIgnoreCase("xml")) { //仅加载xml文件
        // Example: with base "conf/" the file "conf/hr/emp.xml" becomes "conf/hr/emp", then
        // "hr/emp", then "hr.emp".
        dataObjListName = dataObjListName.substring( 0, index);
        dataObjListName = dataObjListName.substring(_dataObjListConfPath.length());
        dataObjListName = StrTool.replace(dataObjListName, File.separator, ".");
        try {
          UDOLinkLogFactory.info(dataObjListName);
          this._metaDatas.put(dataObjListName,
                              new DataSetMetaDataImpl(dataObjListName, confs[i]));
          UDOLinkLogFactory.getLog(getClass()).info(String.valueOf(
              "successed on loading DataSetMetaData: ").concat(String.valueOf(
              dataObjListName)));
        }
        catch (Exception e) {
          // A file that fails to load is logged and skipped, so the rest still load and an earlier
          // entry under that name stays.
          ExcAct.doHandle(e);
          UDOLinkLogFactory.getLog(getClass()).info(String.valueOf(
              "failed on loading DataSetMetaData: ").concat(String.valueOf(
              dataObjListName)));
        }
      }
    }
  }

  //把动态产生的Metadata放入到缓存中
  public void putIntoCache(String key, Object value) {
    // Hashtable rejects a null key or value with NullPointerException; the value must be a
    // MetaData for getDataSetMetaData and printAll to cast it.
    this._metaDatas.put(key, value);
  }

  /**
   * The returned text holds each name with its bare select statement, while the log also gets the
   * statement with the fixed filter and ordering appended.
   */
  public String printAll() {
    Enumeration e = this._metaDatas.keys();

    StringBuffer sb = new StringBuffer();
    String key;
    DataSetMetaData md;

    while (e.hasMoreElements()) {
      key = (String) e.nextElement();
      md = (DataSetMetaData) this._metaDatas.get(key);

      sb.append("dataObjListName:").append(key).append("\n")
          .append("DataObjList Sql:")
          .append(md.getSql()).append("\n");
      UDOLinkLogFactory.info("dataObjListName:".concat(String.
          valueOf(key)));
      StringBuffer sql = new StringBuffer(md.getSql());
      if (md.getFixedFilter() != null) {
        sql.append(" where ").append(md.getFixedFilter());
      }
      if (md.getFixedOrdering() != null) {
        sql.append(" order by ").append(md.getFixedOrdering());
      }

      UDOLinkLogFactory.info("DataObjList Sql:".concat(String.
          valueOf(sql.toString())))
          ;
    }
    return sb.toString();

  }

}
