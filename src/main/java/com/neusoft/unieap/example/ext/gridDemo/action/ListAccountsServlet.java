package com.neusoft.unieap.example.ext.gridDemo.action;

import com.neusoft.unieap.example.ext.gridDemo.model.Account;
import com.neusoft.unieap.example.ext.gridDemo.model.HibernateSessionFactory;
import com.neusoft.unieap.taglib.ext.tools.JSON2POJO;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>该Servlet从数据库中查询客户信息，并以表格形式表示</p>
 * <p> This Servlet Query The Account Information From The Database. And Display Them In A Grid. </p>
 *
 */
public class ListAccountsServlet extends HttpServlet {

	private static final long serialVersionUID = -1972436051370177524L;

	/**
	 * 查询返回结果中的totalcounts字段
	 * <p> The QueryResult Field. </p>
	 */
	private static final String TOTAL_COUNT = "totalCounts";

	/**
	 * 查询返回结果中的root字段
	 * <p> The QueryResult Field. </p>
	 */
	private static final String ROOT = "root";

	/**
	 * 执行新增操作的返回值
	 * <p> The Return Value When Execute Add Operation</p>
	 */
	private static final String RESULT = "成功!";

	/**
	 * 表格中可以直接编辑的列(id为主键，不可编辑)
	 * <p> The Grid Columns That An Inline Update May Change (Not The Key id). </p>
	 */
	private static final List EDITABLE_FIELDS = Arrays.asList(new String[] { "name", "email", "phone" });

	/**
	 * HttpServlet 中的doGet()在此调用doPost()，以完成相同的动作。可通过重载doPost改变执行流程
	 * <p>
	 * doGet() In HttpServlet Will Call doPost() To Complete The Same Behaviour. Primitive doPost() Will Be Execute. If doPost()
	 * Was Reloaded. The Execution Flow Will Be Changed
	 * </p>
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * doPost() 根据视图的请求，进行不同的动作
	 * <p>
	 * doPost() Will Do Different Action According To The Request From The Veiw
	 * </p>
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		if (request.getParameter("limit") != null) {
			listRecords(request, response);
		} // 得到the list of data

		if (request.getParameter("inlineUpdate") != null) { // Update data
			try {
				updateRecordInline(request, response);
			} catch (IllegalAccessException e) {
				throw new ServletException(e);
			} catch (InvocationTargetException e) {
				throw new ServletException(e);
			}
		} // update data

		if (request.getParameter("delRecords") != null) { // delete
			deleteRecords(request, response);
		} // Delete one or more records from the database

		if (request.getParameter("newRcords") != null) {
			try {
				addRecords(request, response);
			} catch (IllegalAccessException e) {
				throw new ServletException(e);
			} catch (InvocationTargetException e) {
				throw new ServletException(e);
			} catch (JSONException e) {
				throw new ServletException(e);
			}
		} // add

	}

	/**
	 * listRecords() FROM THE DATABASE <br> 从数据库中查询客户的信息数据
	 */
	public void listRecords(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 查询数据库
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Transaction tx = session.beginTransaction();
		try {
		int totalCounts = 0;

		Criteria criteria = session.createCriteria(Account.class);
		if (request.getParameter("filterValue") != null) {
			if (!request.getParameter("filterValue").equalsIgnoreCase("")) { // 说明传进来的参数值不为空
				String filterTxt = request.getParameter("filterTxt");
				String filterValue = request.getParameter("filterValue");

				// 转码
				filterValue = new String(filterValue.getBytes("iso-8859-1"), "utf-8");

				criteria.add(Restrictions.like(filterTxt, filterValue, MatchMode.ANYWHERE));// 加入过滤器
			}

		}
		totalCounts = criteria.list().size(); // 记录集的条数
		List accountList = criteria
				.setFirstResult(getStart(request)/* page的开始点 */)
				.setMaxResults( getLimit(request)/* page的大小 */)
				.list();

		Iterator iterate = accountList.iterator();
		JSONArray accounts = new JSONArray();

		// 执行自定义方法toJSONObject将数据库中的数据现在转化为JSONObject对象。
		while (iterate.hasNext()) {
			Account account = (Account) iterate.next();
			try {
				accounts.put(account.toJSONObject());// 添加到内存对象
			} catch (Exception e) {
				// 执行异常处理
				e.printStackTrace();
			}
		}

		JSONObject jsonResp = new JSONObject();
		try {
			jsonResp.put(TOTAL_COUNT, totalCounts);
			jsonResp.put(ROOT, accounts);// 添加到响应对象中
			response.getWriter().write(jsonResp.toString(1));
		} catch (JSONException e) {
			// 执行异常处理
			e.printStackTrace();
		}
		tx.commit();
		} finally {
			release(session, tx);
		}
	}

	/**
	 * Delete one or more records from the database
	 */
	public void deleteRecords(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 用于处理一条或多条记录删除
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Transaction tx = session.beginTransaction();
		try {
		String delRecords = request.getParameter("delRecords");
		Account delRecord;
		try {
			JSONArray delArray = new JSONArray(delRecords);
			for (int i = 0; i < delArray.length(); i++) {
				String recordID = delArray.getJSONObject(i).getString("id");
				delRecord = (Account) session.get(Account.class, recordID);
				if (delRecord != null) {
					session.delete(delRecord);
				}
			}
		} catch (JSONException e) {
			// 执行异常处理
			throw new IOException(e.toString());
		}
		tx.commit();
		} finally {
			release(session, tx);
		}

	}

	/**
	 * Edit one record
	 * 
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws UnsupportedEncodingException
	 */
	public void updateRecordInline(HttpServletRequest request, HttpServletResponse response)
			throws UnsupportedEncodingException, IllegalAccessException, InvocationTargetException {
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Transaction tx = session.beginTransaction();
		try {
		String updateField = request.getParameter("field");
		String newFieldValue = request.getParameter("newValue");
		newFieldValue = new String(newFieldValue.getBytes("iso-8859-1"), "utf-8");

		if (request.getParameter("id") != null) {
			if (!request.getParameter("id").equalsIgnoreCase("") && EDITABLE_FIELDS.contains(updateField)) { // 说明传进来的参数值不为空，且为可编辑的列
				String updateRecordID = request.getParameter("id");
				Account account = (Account) session.load(Account.class, updateRecordID);
				BeanUtils.setProperty(account, updateField, newFieldValue);
				session.saveOrUpdate(account);
			}
		}
		tx.commit();
		} finally {
			release(session, tx);
		}

	}

	/**
	 * Edit one record
	 */
	public void updateRecord(HttpServletRequest request, HttpServletResponse response) {
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Transaction tx = session.beginTransaction();

		String updateID = request.getParameter("updateID");
		Account account = (Account) session.load(Account.class, updateID);
		JSONObject updateRecord;
		try {
			updateRecord = account.toJSONObject();
			JSONObject jsonResp = new JSONObject();
			JSONArray rows = new JSONArray();
			rows.put(updateRecord);
			jsonResp.put(ROOT, rows);
			response.getWriter().write(jsonResp.toString(1));
		} catch (Exception e) {
			// 数据异常处理
			e.printStackTrace();
		}
		tx.commit();
		session.close();
	}

	/**
	 * addRecords() 向数据库添加新的数据
	 *
	 * @throws JSONException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws IOException
	 */
	public void addRecords(HttpServletRequest request, HttpServletResponse response) throws IllegalAccessException,
			InvocationTargetException, JSONException, IOException {
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Transaction tx = session.beginTransaction();

		try {
		if (request.getParameter("newRcords") != null) {
			String recordsStr = request.getParameter("records");
			recordsStr = new String(recordsStr.getBytes("iso-8859-1"), "utf-8");
			JSONArray newRecords = new JSONArray(recordsStr);

			for (int i = 0; i < newRecords.length(); i++) {
				JSONObject jsonObj = newRecords.getJSONObject(i);
				Account newAccount = new Account();
				JSON2POJO.convert(jsonObj, newAccount);
				session.save(newAccount);
			}

			JSONObject result = new JSONObject();
			result.put("result", RESULT);
			response.getWriter().write(result.toString());
		}
		tx.commit();
		} finally {
			release(session, tx);
		}
	}

	/**
	 * Rolls back an unfinished transaction and closes the session
	 */
	private void release(Session session, Transaction tx) {
		if (tx.isActive()) {
			tx.rollback();
		}
		session.close();
	}

	/**
	 * 取得每页的开始记录位置
	 */
	private int getStart(HttpServletRequest request) {
		// 查找每页的开始记录位置，默认为0
		int start = 0;
		if (request.getParameter("start") != null) {
			start = Integer.parseInt(request.getParameter("start"));
		}
		return start;
	}

	/**
	 * 取得每次显示记录的记录条数
	 */
	private int getLimit(HttpServletRequest request) {
		// 查找每页大小，默认为20
		int limit = 20;
		if (request.getParameter("newPageSize") != null) {
			if (!request.getParameter("newPageSize").equalsIgnoreCase("")) { // 说明传进来的参数值不为空
				limit = Integer.parseInt(request.getParameter("newPageSize"));
			}

		}
		return limit;
	}
}
