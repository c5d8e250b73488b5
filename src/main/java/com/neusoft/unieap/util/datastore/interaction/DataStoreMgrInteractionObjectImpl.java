/*
 * Serves paged data-store requests, saves a batch of data stores in one transaction, and turns a
 * filter XML document into a SQL condition string and a parameter list for a data store. Each
 * public method reads its arguments from the request body, delegates the data work to the paged or
 * common access agents, and reports the outcome in the response header: appCode 0 for success, 1
 * for failure. The filter path runs doFilterQuery, then setFilterAndParasNew,
 * formatePatternBranket, formatePattern and arrangePattern, which call makeAllParas, dealStr and
 * dealPatternNew. The result is left in the instance fields _filter and _paras, and doFilterQuery
 * copies both onto the store before loading its first page.
 */
package com.neusoft.unieap.util.datastore.interaction;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.unieap.bl.interaction.InteractionObjectBase;
import com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter;
import com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.DataType;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;
import com.neusoft.unieap.util.datastore.applogic.PagedDataAccessApplogic;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.xmlbeans.XmlException;

/**
 * datastore操作交互类。
 * 
 */
public class DataStoreMgrInteractionObjectImpl extends InteractionObjectBase
		implements DataStoreMgrInteractionObject {

	/**
	 * Operator names as they arrive in the filter XML. The left and right variants are rewritten
	 * to a plain like with a one-sided wildcard before SQL is built.
	 */
	public static final String OPERATOR_LIKE = "like";
	public static final String OPERATOR_LEFT_LIKE = "left_like";
	public static final String OPERATOR_RIGHT_LIKE = "right_like";
	public static final String OPERATOR_IN = "in";
	/**
	 * makeAllParas drops any parameter whose string form equals this marker.
	 */
	public static final String TEMP_OPERATOR_IN_PARA = "!@#$%^&*()";

	/**
	 * Both agents are looked up through getInstance on every call; no agent is kept in a field.
	 */
	private PagedDataAccessApplogic getPagedAgent() {
		return PagedDataAccessApplogic.getInstance();
	}

	private CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}

	/**
	 * 取下一页。
	 * 
	 * @param rqev
	 *            内含一个定义datastore的datastoreDef。
	 * @return 调用回应消息，Body中内含一个Map类型的有效参数map，其中包括：datastoreDef，
	 *         CDataSet类型的dataset。
	 */
	public ResponseEnvelope getNextPage(RequestEnvelope rqev) {
		// All five paging methods follow the same shape: take "datastore" from the body, delegate
		// to the paged agent, and map an EAPException to appCode 1 with its error code and
		// message.
		DataStore store = (DataStore) rqev.getBody().getParameter("datastore");
		ResponseEnvelope rsev = new ResponseEnvelope();
		try {
			store = getPagedAgent().getNextPage(store);

		} catch (EAPException e) {
			// The early return keeps the success code below from overwriting the failure.
			rsev.getHeader().setAppCode(1);
			rsev.getHeader().setErrCode(e.getErrCode());
			rsev.getHeader().setMsg(e.getErrMsg());
			return rsev;
		}
		rsev.getHeader().setAppCode(0);
		return rsev;
	}

	/**
	 * 取前一页。
	 * 
	 * @param rqev
	 *            内含一个定义datastore的datastoreDef。
	 * @return 调用回应消息，Body中内含一个Map类型的有效参数map，其中包括：datastoreDef，
	 *         CDataSet类型的dataset。
	 */
	public ResponseEnvelope getPriorPage(RequestEnvelope rqev) {
		DataStore store = (DataStore) rqev.getBody().getParameter("datastore");
		ResponseEnvelope rsev = new ResponseEnvelope();
		try {
			store = getPagedAgent().getPriorPage(store);
		} catch (EAPException e) {
			rsev.getHeader().setAppCode(1);
			rsev.getHeader().setErrCode(e.getErrCode());
			rsev.getHeader().setMsg(e.getErrMsg());
			return rsev;
		}
		rsev.getHeader().setAppCode(0);
		return rsev;
	}

	/**
	 * 取第一页。
	 * 
	 * @param rqev
	 *            内含一个定义datastore的datastoreDef。
	 * @return 调用回应消息，Body中内含一个Map类型的有效参数map，其中包括：datastoreDef，
	 *         CDataSet类型的dataset。
	 */
	public ResponseEnvelope getFirstPage(RequestEnvelope rqev) {
		DataStore store = (DataStore) rqev.getBody().getParameter("datastore");
		ResponseEnvelope rsev = new ResponseEnvelope();
		try {
			store = getPagedAgent().getFirstPage(store);
		} catch (EAPException e) {
			rsev.getHeader().setAppCode(1);
			rsev.getHeader().setErrCode(e.getErrCode());
			rsev.getHeader().setMsg(e.getErrMsg());
			return rsev;
		}
		rsev.getHeader().setAppCode(0);
		return rsev;
	}

	/**
	 * 取末页。
	 * 
	 * @param rqev
	 *            内含一个定义datastore的datastoreDef。
	 * @return 调用回应消息，Body中内含一个Map类型的有效参数map，其中包括：datastoreDef，
	 *         CDataSet类型的dataset。
	 */
	public ResponseEnvelope getLastPage(RequestEnvelope rqev) {
		DataStore store = (DataStore) rqev.getBody().getParameter("datastore");
		ResponseEnvelope rsev = new ResponseEnvelope();
		try {
			store = getPagedAgent().getLastPage(store);
		} catch (EAPException e) {
			rsev.getHeader().setAppCode(1);
			rsev.getHeader().setErrCode(e.getErrCode());
			rsev.getHeader().setMsg(e.getErrMsg());
			return rsev;
		}
		rsev.getHeader().setAppCode(0);
		return rsev;
	}

	/**
	 * 取指定页。
	 * 
	 * @param rqev
	 *            内含一个定义datastore的datastoreDef。
	 * @return 调用回应消息，Body中内含一个Map类型的有效参数map，其中包括：datastoreDef，
	 *         CDataSet类型的dataset。
	 */
	public ResponseEnvelope getPage(RequestEnvelope rqev) {
		DataStore store = (DataStore) rqev.getBody().getParameter("datastore");
		// The page number must arrive as an Integer under "pageno"; if it is missing, unboxing
		// throws NullPointerException before the agent is called.
		int pageNo = ((Integer) rqev.getBody().getParameter("pageno"))
				.intValue();
		ResponseEnvelope rsev = new ResponseEnvelope();
		try {
			store = getPagedAgent().getPage(store, pageNo);
		} catch (EAPException e) {
			rsev.getHeader().setAppCode(1);
			rsev.getHeader().setErrCode(e.getErrCode());
			rsev.getHeader().setMsg(e.getErrMsg());
			return rsev;
		}
		rsev.getHeader().setAppCode(0);
		return rsev;
	}

	/**
	 * 重新加载当前页。
	 * 
	 * @param rqev
	 *            内含一个定义datastore的datastoreDef。
	 * @return 调用回应消息，Body中内含一个Map类型的有效参数map，其中包括：datastoreDef，
	 *         CDataSet类型的dataset。
	 */
	public ResponseEnvelope reload(RequestEnvelope rqev) {
		// Reload goes back to page one, not to the page the store is currently on.
		return getFirstPage(rqev);
	}

	/**
	 * 更新方法。
	 * 
	 * @param rqev
	 *            DataStore数组
	 * @return ResponseEnvelope
	 */
	public ResponseEnvelope makePersistence(RequestEnvelope rqev) {
		ResponseEnvelope rsev = new ResponseEnvelope();
		DataStore store = (DataStore) rqev.getBody().getParameter("datastore");
		DataStore[] dataStores = (DataStore[]) rqev.getBody().getParameter(
				"datastores");
		// An empty array skips the transaction and both loops, and still reports success.
		if (dataStores.length > 0) {
			UDOLinkTransaction trans = null;
			try {
				// All stores are saved inside one transaction, so a failure on any store rolls
				// back the saves already made for earlier stores.
				trans = getTransaction();
				trans.beginTran();
				for (int index = 0; index < dataStores.length; index++) {
					ValueDataSet dataset = dataStores[index].getDataSet();
					getAgent().makePersistence(dataset);
					// Messages from the stores are joined with no separator. For example, "A" then
					// "B" gives a header message of "AB".
					if (dataStores[index].getMsg() != null
							&& rsev.getHeader().getMsg() == null) {
						rsev.getHeader().setMsg(dataStores[index].getMsg());
					} else if (dataStores[index].getMsg() != null
							&& rsev.getHeader().getMsg() != null) {
						rsev.getHeader().setMsg(
								rsev.getHeader().getMsg()
										+ dataStores[index].getMsg());
					}
				}
				trans.commitTran();
			} catch (Exception e) {
				if (trans != null) {
					trans.rollbackTran();
				}
				rsev.getHeader().setAppCode(1);
				rsev.getHeader().setMsg(e.getMessage());
				return rsev;
			}
			// Refreshing happens after the commit, so an error here returns appCode 1 even though
			// the data is already saved.
			try {
				for (int i = 0; i < dataStores.length; i++) {
					dataStores[i].getDataSet();
					getPagedAgent().getPage(dataStores[i],
							dataStores[i].getPageNo());
					// If the remembered page is now empty, for example after the last rows of the
					// final page were deleted, the store falls back to the last page that still
					// has rows.
					if (dataStores[i].getDataSet().getRowCount() <= 0) {
						getPagedAgent().getLastPage(dataStores[i]);
					}
				}
			} catch (Exception e) {
				rsev.getHeader().setAppCode(1);
				rsev.getHeader().setMsg(e.getMessage());
				return rsev;
			}
		}

		rsev.getHeader().setAppCode(0);
		return rsev;
	}

	/**
	 * 根据过滤XML进行过滤。
	 * 
	 * @param rqev
	 * @return 调用回应消息，Body中内含一个Map类型的有效参数map，其中包括：datastoreDef，
	 *         CDataSet类型的dataset。
	 */
	public ResponseEnvelope doFilterQuery(RequestEnvelope rqev) {
		ResponseEnvelope rsev = new ResponseEnvelope();
		// With no XML, or XML without "filters", no filter is built and the store reloads with the
		// filters and parameters it already carries.
		String filterXml = (String) rqev.getBody().getParameter("dwQueryXml");
		DataStore store = (DataStore) rqev.getBody().getParameter("datastore");
		FiltersDocument.Filters newFilters = null;
		if (filterXml != null && filterXml.indexOf("filters") > -1) {
			try {
				formatXmlTag(filterXml,"filters");
				// The namespace is added first so that the XmlBeans factory can bind the document
				// to the Filters type.
				newFilters = FiltersDocument.Factory.parse(
						formatXmlTag(filterXml,"filters")).getFilters();
			} catch (XmlException e) {
				rsev.getHeader().setAppCode(1);
				rsev.getHeader().setMsg(e.getMessage());
				return rsev;
			}

			// The pattern refers to filters by $n$ units. When the pattern is absent, one is built
			// further down by joining every filter with AND.
			Filter[] filters = newFilters.getFilterArray();
			String pattern = newFilters.getPattern();
			// 组合条件只能由$序号$、AND、OR、括号和空格组成
			if (pattern != null && !pattern.matches("(?i)(\\$\\d+\\$|AND|OR|[()\\s])*")) {
				rsev.getHeader().setAppCode(1);
				rsev.getHeader().setMsg(pattern + "不是有效的过滤条件组合。");
				return rsev;
			}
			String filter = "";
			Vector vparas = new Vector();
			String filterName;
			String[] filterNames = new String[filters.length];
			String operator;
			String value;
			int index, start, end;
			int dataType;
			// filterNames and vparas each get exactly one entry per filter, in filter order.
			// arrangePattern depends on this alignment when it maps unit $n$ to position n-1.
			for (int i = 0; i < filters.length; i++) {
				filterName = filters[i].getFilterName();
				filterNames[i] = "";
				operator = filters[i].getOperator().toString();

				value = filters[i].getValue();
				dataType = filters[i].getDataType().intValue();
				// The JSObjName attribute value is read directly from the element's XML text.
				// start is the position just after the first quote that follows the attribute
				// name, and end is the position of the next quote.
				index = filters[i].xmlText().indexOf("JSObjName");
				start = filters[i].xmlText().indexOf("\"", index) + 1;
				end = filters[i].xmlText().indexOf("\"", start + 1);
				String tcType = filters[i].xmlText().substring(start, end);
				// For Money fields, thousands separators are removed. For in and not in,
				// semicolons separate the items, so "1,000;2,500" becomes "1000,2500". A value
				// with no semicolon after index 0 is left unchanged.
				if ("Money".equals(tcType) && value != null) {
					if (!"in".equals(operator) && !"not in".equals(operator))
						value = value.replaceAll(",", "");
					else if (value.indexOf(";") > 0) {
						value = value.replaceAll(",", "");
						value = value.replaceAll(";", ",");
					}
				}
				// Blank filters leave an empty entry and a null parameter. arrangePattern later
				// replaces their unit with a neutral constant. This test runs before the name
				// check, so a blank filter's name is never validated.
				if (value == null || value.equals("")) {
					vparas.add(null);
					continue;
				}
				// 过滤字段名只能含字母、数字、_、.、$、#
				if (!filterName.matches("(?U)[\\w.$#]+")) {
					rsev.getHeader().setAppCode(1);
					rsev.getHeader().setMsg(filterName + "不是有效的过滤字段名。");
					return rsev;
				}
				if (!filter.equals("")) {
					filter = filter.concat(" and ");
				}

				// Both like and not like wrap the value on both sides. For example, abc becomes
				// %abc%.
				if (operator.equals(OPERATOR_LIKE)
						|| operator.equals("not like")) {
					value = new StringBuffer("%").append(value).append("%")
							.toString();
				} else {
					// left_like puts the wildcard only on the left ("%abc") and right_like only on
					// the right ("abc%"). Both then use the plain like or not like operator.
					if (operator.equals(OPERATOR_LEFT_LIKE)) {
						value = new StringBuffer("%").append(value).toString();
						operator = OPERATOR_LIKE;
					} else if (operator.equals(OPERATOR_RIGHT_LIKE)) {
						value = new StringBuffer(value).append("%").toString();
						operator = OPERATOR_LIKE;
					} else if (operator.equals("not left_like")) {
						value = new StringBuffer("%").append(value).toString();
						operator = "not like";
					} else if (operator.equals("not right_like")) {
						value = new StringBuffer(value).append("%").toString();
						operator = "not like";
					} else if (operator.equals("is")) {
						// The value is written literally into the SQL, so only "null" or "not
						// null" is accepted, in any case and with any spacing. The result looks
						// like "(name is null)".
						if (!value.trim().matches("(?i)(not\\s+)?null")) {
							rsev.getHeader().setAppCode(1);
							rsev.getHeader().setMsg(value + "不是有效的is条件值。");
							return rsev;
						}
						filterNames[i] = filterNames[i].concat("(").concat(
								filterName).concat(" ").concat(operator)
								.concat(" ").concat(value).concat(")");
						vparas.add(null);
						continue;
					} else if (OPERATOR_IN.equals(operator)
							|| "not in".equals(operator)) {
						// In-lists are written as literals inside the SQL and bind no parameter,
						// which is why a null is added to vparas afterwards.
						int filterDataType = filters[i].getDataType()
								.intValue();
						// Each string item is quoted with its single quotes doubled. For example,
						// a,O'b becomes 'a','O''b'. The leading comma is removed afterwards.
						if (Types.VARCHAR == filterDataType) {
							String subResult[] = value.split(",");
							value = "";
							for (int k = 0; k < subResult.length; k++) {
								// 单引号转义，防止值拼入SQL时破坏语句
								value = value.concat((","
										.concat("'").concat(subResult[k].replaceAll("'", "''")).concat("'")));
							}
							value = value.substring(1);
						} else if (Types.TIMESTAMP != filterDataType) {
							String subResult[] = value.split(",");
							int k = 0;
							try {
								for (; k < subResult.length; k++) {
									Double.parseDouble(subResult[k]);
								}
							} catch (Exception e) {
								e.printStackTrace();
								throw new RuntimeException(subResult[k]
										+ "不是数字类型。");
							}
						} else {
							// Timestamp items are turned into date literals by the database
							// platform, and the persistence manager is closed in every case. Any
							// parse failure is rethrown as a RuntimeException.
							DBPersistenceManager pm = null;
							try {
								pm = DBAccessHelper.getPM();
								DatabasePlatform dbpf = pm.getDatabasePlatform();
								String subResult[] = value.split(",");
								value = "";
								for (int k = 0; k < subResult.length; k++) {
									value = value.concat(","
											.concat(dbpf.getDate(subResult[k])));
								}
								value = value.substring(1);
							} catch (Exception e) {
								e.printStackTrace();
								throw new RuntimeException("日期格式输入有误。");
							} finally {
								if (pm != null) {
									pm.close();
								}
							}
						}
						// This produces, for example, "(dept in ('a','b'))".
						value = "(".concat(value).concat(")");
						filterNames[i] = filterNames[i].concat("(").concat(
								filterName).concat(" ").concat(operator)
								.concat(" ").concat(value).concat(")");
						vparas.add(null);
						continue;
					} else if ("exists".equals(operator)
							|| "not exists".equals(operator)) {
						// For exists and not exists, the value is a subquery written in verbatim,
						// and no column name is used.
						value = "(".concat(value).concat(")");
						filterNames[i] = filterNames[i].concat(" ").concat(
								operator).concat(" ").concat(value);
						vparas.add(null);
						continue;
					}
				}
				// All remaining operators bind their value through a "?" placeholder. The value is
				// first converted to the column's Java type by DataType.strToObj.
				filterNames[i] = filterNames[i].concat("(").concat(filterName)
						.concat(" ").concat(operator).concat(" ?)");
				try {
					vparas.add(DataType.strToObj(value, dataType));
				} catch (EAPException e1) {
					rsev.getHeader().setAppCode(1);
					rsev.getHeader().setMsg(e1.getMessage());
					return rsev;
				}
			}

			// paras has the same length as filters. It is null only when filters is empty, and in
			// that case setFilterAndParasNew returns without using it.
			Object[] paras = null;
			if (vparas.size() > 0) {
				paras = new Object[vparas.size()];
				for (int i = 0; i < vparas.size(); i++) {
					paras[i] = vparas.get(i);
				}
			}

			// The default pattern ANDs the filters together in XML order, using each filter's own
			// index. For indexes 1, 2 and 3 it is "$1$ AND $2$ AND $3$".
			if (pattern == null && filters.length > 0) {
				pattern = new StringBuffer("$").append(
						filters[0].getIndex().intValue()).append("$")
						.toString();
				for (int i = 1; i < filters.length; i++) {
					pattern = (new StringBuffer(pattern)).append(" AND $")
							.append(filters[i].getIndex().intValue()).append(
									"$").toString();
				}
			}

			// This sets _filter and _paras. When it returns early, both fields keep whatever
			// values they held before.
			this.setFilterAndParasNew(filterNames, paras, pattern);
		}
		// Whatever setFilterAndParasNew left in the fields is copied onto the store, so its next
		// query uses the new condition.
		if (filterXml != null && filterXml.indexOf("filters") > -1) {
			store.setFilters(_filter);
			store.setParaValues(_paras);
		}
		try {
			// A filtered query always restarts at page one.
			store = getPagedAgent().getFirstPage(store);
		} catch (EAPException e) {
			rsev.getHeader().setAppCode(1);
			rsev.getHeader().setErrCode(e.getErrCode());
			rsev.getHeader().setMsg(e.getErrMsg());
			return rsev;
		}
		rsev.getHeader().setAppCode(0);
		return rsev;
	}

	/**
	 * 为根标签补上命名空间声明（已带命名空间时原样返回）。
	 * 
	 * @param xmlStr
	 * @param tagName
	 * @return
	 */
	private String formatXmlTag(String xmlStr,String tagName) {
		// When the datawindow metadata namespace URI already appears anywhere in the text, the
		// input is returned as is.
		if(xmlStr.indexOf("http://www.neusoft.com/unieap/datawindow/metadata/xml")>-1){
			return xmlStr;
		}
		// Any existing xsd declaration is removed first so that it does not appear twice after the
		// rebuilt tag.
		xmlStr = StrTool.replace(xmlStr,"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"", "");
		String newxml = "<" + tagName + " ";
		newxml = newxml
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\" ";
		// This assumes the text starts exactly with "<" plus the tag name. Everything after that
		// prefix, including the original attributes, follows the two added declarations.
		newxml = newxml
				+ xmlStr.substring(("<" + tagName).length());
		return newxml;
	}

	/**
	 * 输出显示ValueDataSet的内容（开发调试用）。
	 * 
	 * @param dataset
	 *            Valueset
	 */
	private void out(ValueDataSet dataset) {
		// Rows and columns are both 1-based here, which is why the column index is offset by one.
		for (int k = 1; k <= dataset.getRowCount(); k++) {
			dataset.moveTo(k);
			for (int i = 0; i < dataset.getColumnCount(); i++) {
				System.out.print(" --" + dataset.getObject(i + 1));
			}
			System.out.println("");
		}
	}

	/**
	 * 设置过滤并参数。 Function : void setFilterAndParasNew(String[] filter, Object[]
	 * paras, String pattern) Param : String[] filter, Object[] paras, String
	 * pattern
	 * 
	 * @param filter
	 *            过滤数组字符串结构，类似如下：“（age is null）”，“（sex = ?）” Return : void
	 */
	private void setFilterAndParasNew(String[] filter, Object[] paras,
			String pattern) {
		// A missing or blank pattern leaves _filter and _paras unchanged.
		if ((filter == null) || (filter.length == 0) || (pattern == null)
				|| (pattern.trim().length() == 0)) {
			return;
		}
		// flag stays true only when every entry is null or the empty string stored for blank
		// filters. In that case the filter is cleared and the parameter list emptied.
		boolean flag = true;
		for (int i = 0; i < filter.length; i++) {
			if ((filter[i] != null) & (filter[i] != ""))// 只要存在一个有效值，即刷新模式不可用
			{
				flag = false;
				break;
			}
		}
		if (flag) {
			_filter = null;
			_paras = new Object[0];
			return;
		}
		// validFilters needs only one non-null entry, so after the check above it only fails when
		// the array itself is null.
		if (!validFilters(filter)) {
			return;
		}
		// 规范_pattern字符串内括号问题
		String s = this.formatePatternBranket(pattern);
		// 处理传入的filter和para
		this.arrangePattern(filter, paras, this.formatePattern(s));
	}

	/**
	 * 规范filter内容，整理filter同其它字段关系 Function : String arrangePattern(String[] filter,
	 * Object[] paras, String pattern) Param : String[] filter, Object[] paras,
	 * String pattern
	 * 
	 * @param filter
	 *            String[]
	 * @param paras
	 *            Object[]
	 * @param pattern
	 *            String Return : String
	 */
	private String arrangePattern(String[] filter, Object[] paras,
			String pattern) {
		// Each position i is matched to unit $i+1$. A position is invalid only when its parameter
		// is null and its SQL text is empty. The is, in and exists entries have a null parameter
		// but non-empty text, so they stay valid.
		int iLen = filter.length;
		String[] strFilter = new String[iLen];
		java.util.List listInvalid = new ArrayList();
		java.util.List listValidFilters = new ArrayList();
		java.util.List listValidParas = new ArrayList();
		java.util.List listIdx = new ArrayList();
		for (int i = 0; i < iLen; i++) {
			strFilter[i] = this.getUnit(i + 1);
			// The i >= paras.length test lets a shorter parameter array count its missing tail as
			// null.
			if ((i >= paras.length || paras[i] == null)
					&& (filter[i].equals("") == true)) {
				listInvalid.add(strFilter[i]);
			} else {
				listValidFilters.add(filter[i]);
				listValidParas.add(paras[i]);
				listIdx.add(new Integer(i + 1)); // 保存有效值的索引
				continue;
			}
		}
		// Parameters are ordered by where their units appear in the pattern, not by filter order,
		// so they line up with the "?" marks after substitution. For example, "$2$ AND $1$" with
		// parameters A and B gives [B, A].
		java.util.List listParas = this.makeAllParas(listIdx, pattern,
				listValidParas);
		this.setParaValues(listParas.toArray());
		// Units of blank filters are replaced by constants that do not change the logic: false
		// (1<1) next to OR and true (1=1) next to AND. For example, "$1$ OR $2$" with $2$ blank
		// becomes "$1$ OR (1<1)".
		String patternNew = new String(pattern);
		String sTemp = "";
		// 处理无效值,设置pattern的条件值
		if (listInvalid.size() > 0) {
			for (int j = 0; j < listInvalid.size(); j++) {
				// Four forms are rewritten for each connector: the unit after "(", the bare unit
				// before the connector, the unit before ")", and the unit after the connector.
				for (int k = 0; k < sArrOr.length; k++) {
					sTemp = listInvalid.get(j).toString();
					patternNew = this
							.dealStr(patternNew, "("
									+ sTemp + sArrOr[k], "("
									+ this.getFalseSQLStr() + sArrOr[k]);// 处理如：AND($1$ OR $2$)和($1$ AND $2$)
					patternNew = this.dealStr(patternNew, sTemp + sArrOr[k],
							this.getFalseSQLStr() + sArrOr[k]);
					patternNew = this
							.dealStr(patternNew, sArrOr[k]
									+ sTemp + ")", sArrOr[k]
									+ this.getFalseSQLStr() + ")");
					patternNew = this.dealStr(patternNew, sArrOr[k] + sTemp,
							sArrOr[k] + this.getFalseSQLStr());
				}
				// The AND forms run after the OR forms, so a unit already rewritten by an OR form
				// is no longer found here.
				for (int k = 0; k < sArrAnd.length; k++) {
					sTemp = listInvalid.get(j).toString();
					patternNew = this
							.dealStr(patternNew, "("
									+ sTemp + sArrAnd[k], "("
									+ this.getTrueSQLStr() + sArrAnd[k]);
					patternNew = this.dealStr(patternNew, sTemp + sArrAnd[k],
							this.getTrueSQLStr() + sArrAnd[k]);
					patternNew = this
							.dealStr(patternNew, sArrAnd[k]
									+ sTemp + ")", sArrAnd[k]
									+ this.getTrueSQLStr() + ")");
					patternNew = this.dealStr(patternNew, sArrAnd[k] + sTemp,
							sArrAnd[k] + this.getTrueSQLStr());
				}
				// A unit that sits between OR and AND belongs to the AND term, so it becomes true.
				// A unit between two ORs becomes false.
				for (int k = 0; k < sArrOr.length; k++) {
					sTemp = listInvalid.get(j).toString();
					patternNew = this
							.dealStr(patternNew, sArrOr[k]
									+ sTemp + sArrAnd[k], sArrOr[k]
									+ this.getTrueSQLStr() + sArrAnd[k]);
					patternNew = this
							.dealStr(patternNew, sArrOr[k]
									+ sTemp + sArrOr[k], sArrOr[k]
									+ this.getFalseSQLStr() + sArrOr[k]);
				}
				// A unit that follows AND always becomes true, whatever connector comes after it.
				for (int k = 0; k < sArrAnd.length; k++) {
					sTemp = listInvalid.get(j).toString();
					patternNew = this
							.dealStr(patternNew, sArrAnd[k]
									+ sTemp + sArrAnd[k], sArrAnd[k]
									+ this.getTrueSQLStr() + sArrAnd[k]);
					patternNew = this
							.dealStr(patternNew, sArrAnd[k]
									+ sTemp + sArrOr[k], sArrAnd[k]
									+ this.getTrueSQLStr() + sArrOr[k]);
				}
			}
		}

		// 处理正常传入值
		int j = 0;
		// The units of valid filters are swapped for their SQL text. For example, "$1$ OR (1<1)"
		// becomes "(a = ?) OR (1<1)", which dealPatternNew then reduces to "(a = ?)".
		for (int i = 0; i < listValidFilters.size(); i++) {
			j = ((Integer) listIdx.get(i)).intValue();
			patternNew = this.dealStr(patternNew, this.getUnit(j),
					listValidFilters.get(i).toString());
		}
		// The cleaned string is stored in _filter and also returned. setFilterAndParasNew ignores
		// the return value.
		_filter = this.dealPatternNew(patternNew);
		return _filter;
	}

	public static String replace(String str, String problemStr, String replace) {
		// Occurrences are replaced from the last one back to the first, and the search resumes
		// just before each replaced position. For example, replace("a--b--c", "--", "+") gives
		// "a+b+c". Unlike dealStr, this helper can replace with the empty string, which is how
		// dealPatternNew deletes text.
		int lastIndex = str.lastIndexOf(problemStr);
		while (lastIndex >= 0) {
			if (lastIndex == 0) {
				str = replace.concat(str.substring(
						lastIndex + problemStr.length(), str.length()));
			} else
				str = str.substring(0, lastIndex).concat(replace).concat(
						str.substring(lastIndex + problemStr.length(), str
								.length()));
			lastIndex = str.lastIndexOf(problemStr, lastIndex - 1);
		}
		return str;
	};

	/**
	 * 处理添加过pattern的String Function : String dealPatternNew(String patternNew)
	 * Param : 传入pattern值
	 * 
	 * @param patternNew
	 *            String Return : String 返回处理后的patternNew
	 */
	private String dealPatternNew(String patternNew) {
		// These remove neutral constants together with the connector next to them. For example,
		// "(a = ?) AND (1=1)" becomes "(a = ?)".
		patternNew = replace(patternNew, " OR ".concat(this.getFalseSQLStr()),
				"");
		patternNew = replace(patternNew, " OR ".concat(this.getTrueSQLStr()),
				"");
		patternNew = replace(patternNew, this.getFalseSQLStr().concat(" OR "),
				"");
		patternNew = replace(patternNew, this.getTrueSQLStr().concat(" OR "),
				"");
		patternNew = replace(patternNew, " AND ".concat(this.getTrueSQLStr()),
				"");
		patternNew = replace(patternNew, " AND ".concat(this.getFalseSQLStr()),
				"");
		patternNew = replace(patternNew, this.getTrueSQLStr().concat(" AND "),
				"");
		patternNew = replace(patternNew, this.getFalseSQLStr()
				.concat(" AND "), "");
		// Removing text can leave a constant wrapped in its own parentheses, such as "((1=1))".
		// The loop unwraps these, strips again, and repeats until no wrapped constant remains.
		while (patternNew.indexOf("(" + this.getFalseSQLStr() + ")") > -1
				|| patternNew
						.indexOf("(" + this.getTrueSQLStr() + ")") > -1) {
			while (patternNew.indexOf("(" + this.getFalseSQLStr() + ")") > -1) {
				patternNew = replace(patternNew, "(" + this.getFalseSQLStr()
						+ ")", this.getFalseSQLStr());
			}
			while (patternNew.indexOf("(" + this.getTrueSQLStr() + ")") > -1) {
				patternNew = replace(patternNew, "(" + this.getTrueSQLStr()
						+ ")", this.getTrueSQLStr());
			}
			patternNew = replace(patternNew, "(" + this.getFalseSQLStr()
					+ ") AND ", "");
			patternNew = replace(patternNew, "(" + this.getFalseSQLStr()
					+ ") OR ", "");
			patternNew = replace(patternNew, "(" + this.getTrueSQLStr()
					+ ") AND ", "");
			patternNew = replace(patternNew, "(" + this.getTrueSQLStr()
					+ ") OR ", "");
			patternNew = replace(patternNew, " AND (" + this.getTrueSQLStr()
					+ ")", "");
			patternNew = replace(patternNew, " AND (" + this.getFalseSQLStr()
					+ ")", "");
			patternNew = replace(patternNew, " OR (" + this.getTrueSQLStr()
					+ ")", "");
			patternNew = replace(patternNew, " OR (" + this.getFalseSQLStr()
					+ ")", "");
			patternNew = replace(patternNew, " OR "
					+ this.getFalseSQLStr(), "");
			patternNew = replace(patternNew, " OR " + this.getTrueSQLStr(), "");
			patternNew = replace(patternNew, this.getFalseSQLStr() + " OR ", "");
			patternNew = replace(patternNew, this.getTrueSQLStr() + " OR ", "");
			patternNew = replace(patternNew, " AND " + this.getTrueSQLStr(), "");
			patternNew = replace(patternNew, " AND " + this.getFalseSQLStr(),
					"");
			patternNew = replace(patternNew, this.getTrueSQLStr() + " AND ", "");
			patternNew = replace(patternNew, this.getFalseSQLStr() + " AND ",
					"");
		}
		// A false constant that is left over, for example when it is the whole condition, is
		// turned into true so that no rows are filtered out.
		if (patternNew.indexOf(this.getFalseSQLStr()) > -1)
			patternNew = replace(patternNew, this.getFalseSQLStr(), this.getTrueSQLStr());
		return patternNew;
	}

	/**
	 * 初始判断 Function : boolean validFilters(String[] filter) Param : String[] filter
	 * 
	 * @param filter
	 *            String[] Return : boolean
	 */
	private boolean validFilters(String[] filter) {
		// Returns true as soon as one entry is non-null. Empty strings count as present.
		if (filter == null) {
			return false;
		}
		for (int i = 0; i < filter.length; i++) {
			if (filter[i] != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 处理_filter内括号空格问题 Function : formatePatternBranket() Param :
	 * formatePatternBranket
	 * 
	 * @param pattern
	 *            String Return : String
	 */
	private String formatePatternBranket(String pattern) {
		if (pattern == null) {
			return null;
		}
		// Spaces just inside parentheses are removed. For example, "( $1$ OR $2$ )" becomes "($1$
		// OR $2$)", which lets the "(" plus unit and unit plus ")" forms in arrangePattern match.
		String filterNew = pattern;
		String sL = "(";
		String sR = ")";
		while (filterNew.indexOf(sL + " ") > -1) {
			filterNew = this.formateStr(filterNew, sL + " ", sL);
		}
		while (filterNew.indexOf(" " + sR) > -1) {
			filterNew = this.formateStr(filterNew, " " + sR, sR);
		}
		return filterNew;
	}

	/**
	 * formate字符串 Function : String formateStr(String source,String original,String
	 * replacement) Param :
	 * 
	 * @param source
	 *            需要格式化的String
	 * @param original
	 *            原有字符串
	 * @param replacement
	 *            替代原有字符串 Return : String 格式化后的String
	 */
	private String formateStr(String source, String original, String replacement) {
		// Callers pass a replacement that is shorter than the original and does not contain it, so
		// each pass shortens the string and the loop ends.
		String filterNew = "";
		int i = source.indexOf(original);
		filterNew = source;
		while (i > -1) {
			filterNew = this.dealStr(filterNew, original, replacement);
			i = filterNew.indexOf(original);
		}
		return filterNew;
	}

	/**
	 * dealStr Function : String dealStr(String sSrc,String subOriginal,String
	 * newSub) Param :
	 * 
	 * @param sSrc
	 *            原始的String
	 * @param subOriginal
	 *            被替换的String
	 * @param newSub
	 *            替换后的String Return : String sBuf.toString()
	 */
	private String dealStr(String sSrc, String subOriginal, String newSub) {
		// This returns the source unchanged when any argument is null, when the text to find or
		// the replacement is empty, when the two are equal, or when there is no match. So this
		// helper cannot delete text.
		if ((sSrc == null) || (subOriginal == null) || (newSub == null)
				|| (subOriginal.length() == 0) || (newSub.length() == 0)) {
			return sSrc;
		}
		if (subOriginal.equals(newSub)) {
			return sSrc;
		}
		int i = sSrc.indexOf(subOriginal);
		if (i < 0) {
			return sSrc;
		}
		// iSub is how much shorter the replacement is. A longer replacement reserves extra
		// capacity of three times the growth, which only sizes the buffer.
		int iOld = subOriginal.length();
		int iSub = iOld - newSub.length();
		String sTemp = sSrc;
		StringBuffer sBuf = new StringBuffer(sSrc.length()
				+ ((iSub >= 0) ? 0 : (-1 * iSub * 3)));
		// Matches are replaced left to right without overlap. Inserted text is not searched again.
		// For example, dealStr("$1$ OR $2$", "$1$", "(a = ?)") gives "(a = ?) OR $2$".
		do {
			sBuf.append(sTemp.substring(0, i));
			sBuf.append(newSub);
			sTemp = sTemp.substring(i + iOld);
			i = sTemp.indexOf(subOriginal);
		} while (i >= 0);
		return sBuf.append(sTemp).toString();
	}

	/**
	 * formatePattern Function : String formatePattern(String s) Param :
	 * formatePattern
	 * 
	 * @param s
	 *            String Return : String 规整后的String
	 */
	private String formatePattern(String s) {
		// Upper-casing makes "and" and "or" match the AND and OR connector strings. Double spaces
		// around a connector are then reduced to single spaces.
		if (s == null) {
			return null;
		}
		String filterNew = s.toUpperCase();
		for (int i = 0; i < sArr.length; i++) {
			filterNew = this.formateStr(filterNew, sArr[i], sArr1[i]);
		}
		return filterNew;
	}

	/**
	 * getUnit Function : String getUnit(int i)
	 * 
	 * @param i
	 *            int 排序数字
	 * @return 构成成员基本结构，如“$1$”
	 */
	private String getUnit(int i) {
		// For example, 3 gives "$3$".
		return (new StringBuffer(sMark)).append(i).append(sMark).toString();
	}

	/**
	 * 补全并参数。 构造结构：key：appsys(Index) value:(paraValues) Function : List
	 * makeAllParas(List vIdx, String pattern, List vp) Param : List vIdx,
	 * String pattern, List vp
	 * 
	 * @param vIdx
	 *            List pattern中存在的顺序
	 * @param pattern
	 *            String pattern条件
	 * @param vp
	 *            List 传入参数数组 Return : List
	 */
	private java.util.List makeAllParas(java.util.List vIdx, String pattern,
			java.util.List vp) {
		// With no valid parameters, an empty list is returned and _paras becomes an empty array.
		if ((vp == null) || (vp.isEmpty())) {
			return new ArrayList();
		}

		int i = -1;
		int j = -1;
		String newPattern = pattern;
		int iCounts = 0;
		int idx = 0;
		java.util.List newParasAll = new ArrayList();
		// Each pass reads the text between the next two "$" signs and then continues after the
		// closing one. Text that is not a number, such as "$x$", is skipped.
		while (true) {
			i = newPattern.indexOf(sMark);
			if (i < 0) {
				break;
			}
			j = newPattern.indexOf(sMark, i + 1);
			if (j < 0) {
				break;
			}
			try {
				iCounts = Integer.parseInt(newPattern.substring(i + 1, j));
			} catch (Throwable e) {
				newPattern = newPattern.substring(j + 1);
				continue;
			}
			// Units whose filter is invalid are not in vIdx and give -1. Units whose parameter is
			// null, such as the is, in and exists entries, add nothing.
			idx = this.getIndexByValue(vIdx, iCounts);
			if (idx >= 0 && (vp.get(idx) != null)
					&& !vp.get(idx).toString().equals(TEMP_OPERATOR_IN_PARA)) {
				newParasAll.add(vp.get(idx)); // 按照pattern规整传入的参数
			}

			newPattern = newPattern.substring(j + 1);
		}

		return newParasAll;
	}

	/**
	 * getIndexByValue Function : int getIndexByValue(List vIdx, int iValue)
	 * Param : List vIdx, int iValue
	 * 
	 * @param vIdx
	 *            List
	 * @param iValue
	 *            int Return : int 存在的位置 若无Index位置则返回值是-1
	 */
	private int getIndexByValue(java.util.List vIdx, int iValue) {
		int iCounts = 0;
		Integer iI = null;
		// This is a linear search that returns the list position, not the stored value. For
		// example, searching [1, 3] for 3 gives 1.
		for (int i = 0; i < vIdx.size(); i++) {
			iI = (Integer) vIdx.get(i);
			iCounts = iI.intValue();
			if (iCounts == iValue) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 设置参数。 Function : void setParaValues(Object[] paras) Set paras 为类变量。
	 * 
	 * @param paras
	 *            参数数组。 Return : void
	 */
	public void setParaValues(Object[] paras) {
		// arrangePattern calls this to publish its result. doFilterQuery then copies the field
		// onto the store.
		_paras = paras;
	}

	/**
	 * These two strings are the markers that dealPatternNew looks for, so they must match the text
	 * that arrangePattern inserts.
	 */
	private String getFalseSQLStr() {
		return "(1<1)";
	}

	private String getTrueSQLStr() {
		return "(1=1)";
	}

	/**
	 * sArr[i] is replaced by sArr1[i], which reduces a double space on either side of a connector
	 * to a single space.
	 */
	protected static transient String[] sArr = { "  OR ", "  AND ", " OR  ",
			" AND  " }; // 格式化时使用的参照
	protected static transient String[] sArr1 = { " OR ", " AND ", " OR ",
			" AND " }; // 格式化时使用的模型

	/**
	 * Each array holds one entry, so the connector loops in arrangePattern run once.
	 */
	protected static transient String[] sArrAnd = { " AND " }; // 格式化时使用的参照
	protected static transient String[] sArrOr = { " OR " }; // 格式化时使用的参照

	/**
	 * Units in the pattern are written as a number between two of these marks.
	 */
	protected static final String sMark = "$"; // 占位符号

	/**
	 * This holds the bind values in the order of the "?" marks in _filter. It is replaced on each
	 * filter query that reaches arrangePattern or the all-blank branch.
	 */
	protected Object[] _paras; // 参数数组
	/**
	 * This is null when every filter was blank. Otherwise it holds the last condition that
	 * arrangePattern built on this instance.
	 */
	String _filter = null; // String 类型的_filter;当前的Filter数组转换成了String。

}
