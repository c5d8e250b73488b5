/*
 * Sends a dividend and a divisor to acceptNum and checks where the exception handling sends each
 * case. 9 by 3 forwards to "affirm" with no error info. 9 by 0 reaches error.jsp with code 30001
 * from LocalHandler. 9 by 2 leaves a remainder of 1, which raises ResidualException, handled by
 * GlobalHandler on the same error page.
 */
package com.neusoft.unieap.example.exception;

import com.neusoft.unieap.test.EAPTestCase;

public class AcceptNumActionTest extends EAPTestCase {

    /**
     * The path has no ".do", and the parameters are never cleared, so each test sends a single
     * request.
     */
    private void divide(String dividend, String divisor) {
        setRequestPathInfo("/example/exception/acceptNum");
        addRequestParameter("dividend", dividend);
        addRequestParameter("divisor", divisor);
        actionPerform();
    }

    public void testDivisibleNumbersAreAffirmed() {
        divide("9", "3");
        verifyForward("affirm");
        // On success no error info is placed on the request.
        assertNull(getRequest().getAttribute(Constants.EXP_INFO));
    }

    public void testZeroDivisorIsHandledLocally() {
        divide("9", "0");
        verifyForwardPath("/example/exception/error.jsp");
        ExpInfo info = (ExpInfo) getRequest().getAttribute(Constants.EXP_INFO);
        assertEquals("30001", info.getExpCode());
        assertEquals(LocalHandler.class.getName(), info.getExpHandlerClass());
    }

    public void testARemainderIsHandledGlobally() {
        divide("9", "2");
        verifyForwardPath("/example/exception/error.jsp");
        ExpInfo info = (ExpInfo) getRequest().getAttribute(Constants.EXP_INFO);
        assertEquals(ResidualException.class.getName(), info.getExpClass());
        assertEquals(GlobalHandler.class.getName(), info.getExpHandlerClass());
    }
}
