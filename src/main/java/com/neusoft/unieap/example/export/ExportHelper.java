/*
 * Loads a DataStore's dataset through a persistence manager and returns it as a ValueDataSet.
 * getDWDataSet takes the callback name and parameter map from the store's own DataSet, filling
 * gaps from dataset metadata. It builds a paged Query with getQuery, passes the callback
 * parameters to the manager and runs the query. It closes the manager in a finally block. During
 * the run the shared map carries the Query and the store under EAPQuery and EAPDataStore.
 */
package com.neusoft.unieap.example.export;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.Query;
import com.neusoft.drm.common.impl.DataSetPersistenceManagerImpl;
import com.neusoft.drm.common.impl.QueryImpl;
import com.neusoft.drm.common.metadata.MetaDataImpl;
import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.exception.GlobalErrorCode;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.debug.DataStoreDebug;
import com.neusoft.unieap.util.datastore.impl.ValueDataSetImpl;
import com.neusoft.uniecs.ExcAct;

import java.util.HashMap;
import java.util.Map;

/***********************************************************
 * <p>文件描述：   该类是操作DataStore的会话助手类</p>
 */
public class ExportHelper
{
    /** 唯一实例
     */
    public static ExportHelper agent=null;
    /***********************************************************
     * <p>全名:     ExportHelper </p>
     *<p>功能描述：    私有构造子，实例通过newInstance()创建</p>
     */
    private ExportHelper(){
    }
    /***********************************************************
     * <p>场合：    处理和管理动态 DataWindow</p>
     *<p>功能描述：    创建新的实例</p>
     * @return      返回ExportHelper的实例
     */
    public static ExportHelper newInstance()
    {
        return new ExportHelper();
    }
    /***********************************************************
     * <p>场合：    处理和管理动态 DataWindow</p>
     *<p>功能描述：    得到ExportHelper的实例</p>
     * @return      返回ExportHelper的实例
     */
    public static ExportHelper getInstance()
    {
        // Created on the first call and returned on every later one; newInstance still creates
        // separate instances that are not shared.
        if(agent==null)
              agent=newInstance();
        return agent;
    }

    /***********************************************************
     * <p>场合：    处理和管理动态 DataWindow</p>
     *<p>功能描述：    查询所有的记录或者是当前页的记录的数据，数据类型是ValueDataSet类型</p>
     * @param   store   DataStore实例
     * @param   command 查询的类型("all","current")
     * @exception   EAPException    内部异常
     * @return      返回ValueDataSet实例
     */
    public ValueDataSet getDWDataSet(DataStore store,String command)
        throws EAPException{
         String paras=null;
         Map hm=null;
         //优先从DataStore的DataSet中获得回调参数,缺失的部分再从数据集元数据中获得
         String datasetName=store.getDatasetName();
         // The manager is obtained outside the try, so a failure here propagates unwrapped instead
         // of as EAPException, and the finally below does not run for it.
         DBPersistenceManager pm=getPM(datasetName);
         if (store.getDataSet() != null){
            paras=store.getDataSet().getCallbackName();
            hm=store.getDataSet().getCallbackParas();
         }
         // Metadata is read when the name is null or empty or the map is null, and only the
         // missing piece is taken from it; a store giving a name but no map keeps its name and
         // uses the metadata map.
         if (paras==null || hm ==null || paras.length()==0){
             MetaDataImpl md=(MetaDataImpl)MetaDataManager.getInstance().getDataSetMetaData(datasetName);
              if(paras==null||paras.length()==0)
                 paras=md.getEAPCallBackName();
              if(hm==null)
                hm=md.getEAPCallbackParas();
         }
         // If neither source gives a map, an empty HashMap stands in so the puts below have a
         // target.
         if (hm == null){
              hm=new HashMap();
         }
         try{
          // Building the query is inside the try, so its failures are also reported as the
          // EAPException below.
          Query query=getQuery(pm,store,command);
          // The query and the store go into the map before the map is handed to the persistence
          // manager and before query.execute runs.
          if (hm != null)
             hm.put("EAPQuery",query);
          if (hm != null)
             hm.put("EAPDataStore",store);
         //将参数交给PersistanceManager的实现类进行处理,达到参数传值的目的
          if(paras!=null && paras.length()>0)
             if(pm instanceof DataSetPersistenceManagerImpl)
                 ((DataSetPersistenceManagerImpl)pm).setCallbackParas(datasetName,paras,hm);
             //进行查询,返回一个DrmDataSet实例
          DataSet dataSet =(DataSet)query.execute();
             //将DrmDataSet实例转型为ValueDataSet实例
          ValueDataSet vds =new ValueDataSetImpl(dataSet);
          // EAPQuery is cleared once the query has run, so the map attached to the returned
          // dataset keeps EAPDataStore but no longer holds the Query.
          if (hm != null)
              hm.put("EAPQuery",null);
             //为ValueDataSet实例赋值
          vds.setCallback(paras,hm);
          return vds;
         }catch (Exception ex){
              // Every failure is passed to ExcAct.doHandle first. It is then rethrown as an
              // EAPException carrying the store and the original cause.
              ExcAct.doHandle(ex);
              //得到错误代码，表示查询出错
              throw new EAPException(GlobalErrorCode.DATAACCESS_LOADPAGE_ERROR,
                                     null,
                                     stringInException(ex),
                                     store,
                                     ex);
        }finally{
            //关闭pm
            pm.close();
        }
    }
     //根据异常信息判断是否为业务数据查询失败(DRM_R_1005)，返回相应的提示信息
       private String stringInException(Throwable e)
      {
       // The marker is matched at the start of the trimmed exception text's second line, just
       // after the first newline; with no newline indexOf gives -1, so matching starts at offset 0
       // and tests the first line.
       String temp="**DrmException: DRM_R_1005 : 业务数据查询失败 :";

         if(e.toString().trim().startsWith(temp,e.toString().trim().indexOf("\n")+1))
           return "业务数据查询失败,可能由于类型不匹配，请在datawindow配置文件查找错误或与数据库管理员联系！";

           // Every other failure gets the generic message.
           return GlobalErrorCode.getErrorMsg(GlobalErrorCode.DATAACCESS_LOADPAGE_ERROR);
        }
    /***********************************************************
     *<p>功能描述：    设定查询条件，创建Query实例</p>
     * @param   pm      PersistanceManager实例
     * @param   store   DataStore实例
     * @param   command 查询的类型("all","current")
     * @return      返回Query实例
     */
    private Query getQuery(DBPersistenceManager pm,DataStore store,String command){
        // A command of "current", in any case, pages by the store's page size and number. Any
        // other command uses the store's total count as page size with page 1, so one page holds
        // all counted rows. command must not be null.
        Query query=pm.newQuery(store.getDatasetName());
    //设置查询的条件
        String filters=store.getFilters();
        Object[] objValues=store.getParaValues();
        Map hm=null;
        String paras=null;
        // A null filter is logged as filters=null, since StringBuffer.append writes a null String
        // that way.
        StringBuffer sb=new StringBuffer("filters=");
        sb.append(filters);
        String data=sb.toString();
        DataStoreDebug.outString(data);
        DataStoreDebug.outStrings("objs=",objValues);
    //设置查询结果页面大小和页数
        if (command.equalsIgnoreCase("current")){
            ((QueryImpl)query).setPageSize(store.getPageSize());
            ((QueryImpl)query).setPageNo(store.getPageNo());
        }
        else
        {
            ((QueryImpl)query).setPageSize(store.getTotalCount());
            ((QueryImpl)query).setPageNo(1);
        }
     //设置查询的排序
        if (store.getOrdering()!= null)
            query.setOrdering(store.getOrdering());
     //设定过滤条件(参数)
        if(filters!=null&&!filters.equals("")){
             // Parameter values are applied only together with a non-empty filter, so values given
             // without a filter are ignored.
             query.setFilter(filters);
             if(objValues!=null)
                 query.setParaValues(objValues);
          }
          return query;
    }
    /***********************************************************
     *<p>功能描述：    根据数据源的ID，获得PersistanceManager的实例</p>
     * @param   datasetName   数据源名字(Dictionary Id)
     * @return      PersistanceManager实例
     */
    public DBPersistenceManager getPM(String datasetName){
             DBAccessHelper.getPMByDataSetName(datasetName);
             getContext();
             // The manager returned here is closed by getDWDataSet in its finally block.
             return DBAccessHelper.getPMByDataSetName(datasetName);
    }
    /***********************************************************
     *<p>功能描述：    得到会话上下文<BR></BR>
     * 获得接口AppContext的实例<BR></BR>
     * @return      AppContext实例
     */
    public AppContext getContext(){
               return AppContextContainer.getAppContext();
           }
}
