/*
 * Creates row and column data filters on UP_RES_PAGE through DataFilterInterationImpl and has
 * DataFilterCheck rewrite SQL with them. The text of each result is checked: the allowed value
 * 'secapp' appears where a filtered table is read, the statement's own values are kept, and other
 * tables are left alone. Each filter has its own ID and is removed in a finally block, so a failed
 * assertion leaves no filter for later tests. Two further checks: a user without row filters holds
 * no data permission, and main runs.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextImpl;
import com.neusoft.unieap.service.orgnization.security.dao.impl.UniEAPGrantedAuthorityImpl;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.Collections;
import java.util.HashSet;

import net.sf.acegisecurity.GrantedAuthority;
import net.sf.acegisecurity.context.ContextHolder;
import net.sf.acegisecurity.context.security.SecureContextImpl;
import net.sf.acegisecurity.providers.UsernamePasswordAuthenticationToken;

/**
 * Data security's rules (DataFilterCheck, with the filters of the "dataauth" component): a row
 * filter narrows a query to the rows it allows. DataFilterCheck's main (README) runs.
 */
public class DataFilterCheckTest extends EAPTestCase {

	/** A row filter on UP_RES_PAGE that allows the rows of the application "secapp". */
	private void createRowFilter(String id) throws Exception {
		// Select is the default operator key.
		createRowFilter(id, DataFilterRepository.DATA_FILTER_OPERATOR_KEY_SELECT);
	}

	/**
	 * Column APP_NAME of UP_RES_PAGE in data source "UNIEAP" must equal "secapp". Creation goes
	 * after getActionServlet and must report true.
	 */
	private void createRowFilter(String id, String operatorKey) throws Exception {
		getActionServlet();
		RowDataFilter filter = new RowDataFilter();
		filter.setFilterID(id);
		filter.setOperatorKey(operatorKey);
		filter.setTableName("UP_RES_PAGE");
		filter.setColName("APP_NAME");
		filter.setColType("VARCHAR");
		filter.setDataSourceID("UNIEAP");
		filter.addRowFilterValue("=", "secapp");
		assertTrue(DataFilterInterationImpl.getInstance().createRowFilter(filter));
	}

	public void testARowFilterNarrowsTheQuery() throws Exception {
		createRowFilter("SEC_ROW_1");
		try {
			// With the filter's ID the query gains the quoted allowed value.
			String sql = DataFilterCheck.getInstance().rowCheck("select URL from UP_RES_PAGE",
					new HashSet(Collections.singleton("SEC_ROW_1")));
			assertTrue(sql, sql.indexOf("'secapp'") > 0);
		} finally {
			assertTrue(DataFilterInterationImpl.getInstance().removeRowFilter("SEC_ROW_1"));
		}
		// After removal, an empty ID set returns the query exactly as given.
		assertEquals("select URL from UP_RES_PAGE", DataFilterCheck.getInstance().rowCheck(
				"select URL from UP_RES_PAGE", new HashSet()));
	}

	/** A query with a subquery: each part is narrowed once and the query is not repeated. */
	public void testARowFilterNarrowsEachPartOfAQueryWithASubquery() throws Exception {
		createRowFilter("SEC_ROW_2");
		try {
			String sql = DataFilterCheck.getInstance().rowCheck(
					"select URL from UP_RES_PAGE where URL in (select URL from UP_RES_PAGE)",
					new HashSet(Collections.singleton("SEC_ROW_2")));
			// " where URL in " occurs once, so the outer query was not repeated. 'secapp' occurs
			// twice, once for each read of UP_RES_PAGE. split with limit -1 keeps a trailing empty
			// piece, so a match at the very end still counts.
			assertEquals(sql, sql.indexOf(" where URL in "), sql.lastIndexOf(" where URL in "));
			assertEquals(sql, 2, sql.split("'secapp'", -1).length - 1);
		} finally {
			assertTrue(DataFilterInterationImpl.getInstance().removeRowFilter("SEC_ROW_2"));
		}
	}

	/** The filtered table is found where it stands alone, after a longer name that holds it. */
	public void testARowFilterNarrowsTheTableAfterALongerNameHoldingIt() throws Exception {
		createRowFilter("SEC_ROW_3");
		try {
			// UP_RES_PAGE_ROLE starts with UP_RES_PAGE, but only the second table is filtered; the
			// rewrite must find it standing on its own.
			String sql = DataFilterCheck.getInstance().rowCheck("select p.URL from UP_RES_PAGE_ROLE r, UP_RES_PAGE p",
					new HashSet(Collections.singleton("SEC_ROW_3")));
			assertTrue(sql, sql.indexOf("'secapp'") > 0);
		} finally {
			assertTrue(DataFilterInterationImpl.getInstance().removeRowFilter("SEC_ROW_3"));
		}
	}

	/** A delete or an update is narrowed and keeps the case of its own values. */
	public void testADeleteOrUpdateKeepsTheCaseOfItsValues() throws Exception {
		// Delete and update each need a filter under their own operator key.
		createRowFilter("SEC_ROW_4", DataFilterRepository.DATA_FILTER_OPERATOR_KEY_DELETE);
		createRowFilter("SEC_ROW_5", DataFilterRepository.DATA_FILTER_OPERATOR_KEY_UPDATE);
		try {
			String sql = DataFilterCheck.getInstance().handleROWDataWithDeleteType(
					new HashSet(Collections.singleton("SEC_ROW_4")), "delete from UP_RES_PAGE where URL='/a.jsp'");
			// The statement's own value '/a.jsp' keeps its case and 'secapp' is added.
			assertTrue(sql, sql.indexOf("'/a.jsp'") > 0 && sql.indexOf("'secapp'") > 0);
			sql = DataFilterCheck.getInstance().handleROWDataWithUpdateType(
					new HashSet(Collections.singleton("SEC_ROW_5")), "update UP_RES_PAGE set URL='/b.jsp' where URL='/a.jsp'");
			// The set clause stays as written, with '/b.jsp' unchanged, and both where values are
			// present.
			assertTrue(sql, sql.indexOf("set URL='/b.jsp'") > 0 && sql.indexOf("'/a.jsp'") > 0 && sql.indexOf("'secapp'") > 0);
		} finally {
			assertTrue(DataFilterInterationImpl.getInstance().removeRowFilter("SEC_ROW_4"));
			assertTrue(DataFilterInterationImpl.getInstance().removeRowFilter("SEC_ROW_5"));
		}
	}

	/** A column filter leaves the columns of the tables it does not name. */
	public void testAColumnFilterLeavesOtherTables() throws Exception {
		getActionServlet();
		ColDataFilter filter = new ColDataFilter();
		filter.setFilterID("SEC_COL_2");
		filter.setTableName("UP_RES_PAGE");
		filter.setDataSourceID("UNIEAP");
		// Names URL as the filtered column of UP_RES_PAGE.
		filter.getColNames().put("URL", "URL");
		assertTrue(DataFilterInterationImpl.getInstance().createColFilter(filter));
		try {
			HashSet ids = new HashSet(Collections.singleton("SEC_COL_2"));
			// A query on UP_ORG_UNIT alone comes back exactly as given.
			assertEquals("select NAME from UP_ORG_UNIT", DataFilterCheck.getInstance().colCheck("select NAME from UP_ORG_UNIT", ids));
			String sql = DataFilterCheck.getInstance().colCheck("select p.URL, u.NAME from UP_RES_PAGE p, UP_ORG_UNIT u", ids);
			// In a join, the other table's column u.NAME survives next to p.URL.
			assertTrue(sql, sql.indexOf("u.NAME") > 0 && sql.indexOf("p.URL") > 0);
		} finally {
			assertTrue(DataFilterInterationImpl.getInstance().removeColFilter("SEC_COL_2"));
		}
	}

	/** A user with no row filters holds no data permission. */
	public void testNoRowFiltersGiveNoDataPermission() throws Exception {
		getActionServlet();
		// Signs "tom" in with one administrative role, "clerk", and sets an empty organization
		// context.
		GrantedAuthority[] roles = { new UniEAPGrantedAuthorityImpl("clerk", "administrativeRole") };
		SecureContextImpl signedIn = new SecureContextImpl();
		signedIn.setAuthentication(new UsernamePasswordAuthenticationToken(
				new SecurityUser("tom", "pw", true, true, true, true, roles), "pw", roles));
		ContextHolder.setContext(signedIn);
		OrgnizationContextHolder.setContext(new OrgnizationContextImpl());
		try {
			// The data adapter answers null for "row:tom" when no row filters apply.
			assertNull(SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("data")
					.getRoleUsingPermission("row:tom"));
		} finally {
			// Both holders are reset so later tests start with no user.
			OrgnizationContextHolder.setContext(null);
			ContextHolder.setContext(null);
		}
	}

	public void testMainRuns() {
		// Passes as long as main returns without throwing.
		DataFilterCheck.main(new String[0]);
	}
}
