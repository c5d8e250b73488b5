package com.neusoft.unieap.comp.infotip;

import com.neusoft.unieap.comp.infotip.inf.InfoTipFactory;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipMeta;
import com.neusoft.unieap.comp.infotip.util.InfoTipUtil;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextImpl;
import com.neusoft.unieap.service.orgnization.security.dao.impl.UniEAPOrgDaoImpl;
import com.neusoft.unieap.test.EAPTestCase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

/**
 * Info tips through /infotip.do (struts-config.xml's InfoTipAction): a tip for the signed-in user
 * (the orgnization context) is new to them, shown, and no longer new once viewed. UP_INFOTIP holds it.
 * The infotip component of EAPConfig.xml reads the settings at start.
 */
public class InfoTipActionTest extends EAPTestCase {

    private String perform(String method, String[][] params) {
        clearRequestParameters();
        setRequestPathInfo("/infotip");
        addRequestParameter("method", method);
        for (int i = 0; i < params.length; i++)
            addRequestParameter(params[i][0], params[i][1]);
        actionPerform();
        return takeWritten();
    }

    public void testATipIsNewShownAndViewed() throws Exception {
        getActionServlet();
        OrgnizationContextHolder.setContext(new OrgnizationContextImpl());
        Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
        try {
            new UniEAPOrgDaoImpl().loadUserByUsername("admin");
            c.createStatement().executeUpdate("DELETE FROM UP_INFOTIP WHERE CONTENT = 'Meeting at ten'");
            // the first call after the start: the infotip component has read the separators
            perform("test", new String[][] { { "person", "#admin#," }, { "Date2", "2030-01-01 00:00:00" },
                    { "org", "" }, { "text", "Meeting at ten" }, { "url", "/meeting.jsp" }, { "type", "info" } });
            assertTrue(perform("newInfo", new String[0][]).startsWith("true,"));
            assertTrue(perform("newInfo", new String[0][]).startsWith("false,"));
            assertTrue(perform("retrieveTips", new String[0][]).indexOf("Meeting at ten") >= 0);
            ResultSet rs = c.createStatement().executeQuery("SELECT ID FROM UP_INFOTIP WHERE CONTENT = 'Meeting at ten'");
            assertTrue(rs.next());
            assertEquals("true", perform("viewedTips", new String[][] { { "id", rs.getString(1) } }));
            rs = c.createStatement().executeQuery("SELECT VIEWED FROM UP_INFOTIP WHERE CONTENT = 'Meeting at ten'");
            assertTrue(rs.next());
            assertTrue(rs.getString(1), rs.getString(1).indexOf("#admin#") >= 0);
        } finally {
            c.createStatement().executeUpdate("DELETE FROM UP_INFOTIP WHERE CONTENT = 'Meeting at ten'");
            c.close();
            OrgnizationContextHolder.setContext(null);
        }
    }

    /** A tip whose type is longer than UP_INFOTIP.TYPE is not stored, and its insert says so. */
    public void testATipThatIsNotStoredFails() throws Exception {
        getActionServlet();
        try {
            InfoTipFactory.getUserService().insertOneMessage(new InfoTipMeta("te-long-type", "announcement-of-the-week",
                    new ArrayList(), "Meeting at ten", "/meeting.jsp", new Date(), InfoTipUtil.toEntityList("#admin#,"),
                    new ArrayList()));
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
