/*
 * Checks that ExcAct handles exceptions through the default scheme, which logs them. Each setUp
 * starts the web app so the ecs configuration is read, then adds a capturing appender to the
 * Log4jCategories logger. tearDown removes the appender. The tests check that exactly one event is
 * logged, that it carries the handled exception, that ExcAct.currentException holds that
 * exception, and that doReturn gives back its value.
 */
package com.neusoft.uniecs;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import com.neusoft.uniecs.logimpl.Log4jCategories;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The ecs component reads WEB-INF/conf/unieap/uniecs.xml; an exception handed to ExcAct is then
 * handled by the default scheme 0 (TypeScheme.reg0), which logs it through log4j.
 */
public class ExcActTest extends EAPTestCase {

    /**
     * The appender fills this list, and a new list is made for each test.
     */
    private final List events = new ArrayList();

    /**
     * It keeps each event and formats nothing.
     */
    private final AppenderSkeleton appender = new AppenderSkeleton() {
        protected void append(LoggingEvent event) {
            events.add(event);
        }

        public void close() {
        }

        public boolean requiresLayout() {
            return false;
        }
    };

    protected void setUp() throws Exception {
        super.setUp();
        // Starting the ActionServlet starts the web app, which makes the ecs component read
        // uniecs.xml.
        getActionServlet();
        // The appender is removed in tearDown, so appenders do not pile up on the logger across
        // tests.
        Logger.getLogger(Log4jCategories.class).addAppender(appender);
    }

    protected void tearDown() throws Exception {
        Logger.getLogger(Log4jCategories.class).removeAppender(appender);
        super.tearDown();
    }

    public void testDoHandleLogsThroughTheDefaultScheme() {
        IllegalStateException e = new IllegalStateException("broken");
        ExcAct.doHandle(e);
        // Exactly one log event per handled exception.
        assertEquals(1, events.size());
        assertSame(e, ((LoggingEvent) events.get(0)).getThrowableInformation().getThrowable());
        assertSame(e, ExcAct.currentException);
    }

    public void testDoReturnHandlesAndGivesTheValue() {
        // doReturn handles the exception, which logs one event, and returns its first argument
        // unchanged.
        assertEquals(7, ExcAct.doReturn(7, new RuntimeException("x")));
        assertEquals(1, events.size());
    }
}
