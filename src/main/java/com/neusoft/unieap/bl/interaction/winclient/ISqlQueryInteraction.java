package com.neusoft.unieap.bl.interaction.winclient;

import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;

public interface ISqlQueryInteraction {
	/**
	 * 查询方法
	 * request参数：
	 * <li>sql:数据集sql
	 * <li>pagesize:每页行数
	 * <li>datasource:数据源
	 * <li>storename:数据集名称
	 * response参数：
	 * <li>datastore:返回数据集
	 * @param rqev
	 * @return
	 */
	ResponseEnvelope query(RequestEnvelope rqev);

	/**
	 * 取下一页数据集
	 * request参数：
	 * <li>datastore:数据集
	 * response参数：
	 * <li>datastore:返回数据集
	 * @param rqev
	 * @return
	 */
	ResponseEnvelope getNextPage(RequestEnvelope rqev);

	/**
	 * 取上一页数据集
	 * request参数：
	 * <li>datastore:数据集
	 * response参数：
	 * <li>datastore:返回数据集
	 * @param rqev
	 * @return
	 */
	ResponseEnvelope getPriorPage(RequestEnvelope rqev);

	/**
	 * 取第一页数据集
	 * request参数：
	 * <li>datastore:数据集
	 * response参数：
	 * <li>datastore:返回数据集
	 * @param rqev
	 * @return
	 */
	ResponseEnvelope getFirstPage(RequestEnvelope rqev);

	/**
	 * 取最后一页数据集
	 * request参数：
	 * <li>datastore:数据集
	 * response参数：
	 * <li>datastore:返回数据集
	 * @param rqev
	 * @return
	 */
	ResponseEnvelope getLastPage(RequestEnvelope rqev);

	/**
	 * 取指定页数据集
	 * request参数：
	 * <li>datastore:数据集
	 * <li>pageno:要取的页数
	 * response参数：
	 * <li>datastore:返回数据集
	 * @param rqev
	 * @return
	 */
	ResponseEnvelope getPage(RequestEnvelope rqev);
}
