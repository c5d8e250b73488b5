package scratchsec;

import com.neusoft.unieap.service.security.data.newdata.*;
import com.neusoft.unieap.test.EAPTestCase;

public class ScratchSecTest extends EAPTestCase {
	public void testX() throws Exception {
		getActionServlet();
		ColDataFilter filter = new ColDataFilter();
		filter.setFilterID("SEC_COL_1");
		filter.setTableName("UP_RES_PAGE");
		filter.setDataSourceID("UNIEAP");
		filter.setDescription("hide the url");
		filter.getColNames().put("URL", "URL");
		com.neusoft.udolink.UDOLinkTransaction trans = null;
		try {
			trans = DataFilterInterationImpl.getInstance().getTransaction();
			System.out.println("T1");
			trans.beginTran();
			System.out.println("T2");
			DataFilterAppLogic.getInstance().createColFilter(filter);
			System.out.println("T3");
			com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil.updateCache("datasecurity");
			System.out.println("T4");
			trans.commitTran();
		} catch (Throwable t) { t.printStackTrace(System.out); trans.rollbackTran(); }
	}
}
