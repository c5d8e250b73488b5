/*
 * Reads the shipped Spring job file into the Beans model with BeansUnmarshaller and checks its
 * beans, properties, refs, maps and props. It then edits the model, marshals it to a temporary
 * file, and reads that file back both with the unmarshaller and with Spring's XmlBeanFactory. The
 * read helper sets the DTD entity resolver before each unmarshal, and find looks up a bean by id.
 * The round trips check three things: edits are written, a comment in a bean that was only read
 * survives, and Quartz trigger beans are built from the output.
 */
package com.neusoft.unieap.dtd.spring;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import junit.framework.TestCase;

import org.quartz.JobDetail;
import org.quartz.SimpleTrigger;
import org.springframework.beans.factory.xml.BeansDtdResolver;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.FileSystemResource;

/**
 * The job file round trip the scheduling DAOs rest on: read the shipped job file, add a trigger bean,
 * write it back, and Spring still builds every bean from the result.
 */
public class BeansUnmarshallerTest extends TestCase {

    private static final String JOB_FILE = "src/main/webapp/WEB-INF/conf/unieap/scheduling/applicationContext-job.xml";

    /**
     * Opens the file, unmarshals it with the flag false, and closes the stream in finally even
     * when unmarshal throws.
     */
    private Beans read(File file) throws Exception {
        // Spring's BeansDtdResolver is set through a static call before each read, so that the
        // DOCTYPE the job file declares can be resolved.
        BeansUnmarshaller.setEntityResolver(new BeansDtdResolver());
        FileInputStream input = new FileInputStream(file);
        try {
            return BeansUnmarshaller.unmarshal(input, false);
        } finally {
            input.close();
        }
    }

    /**
     * A linear search over the raw list that returns the first bean whose id equals the given id,
     * or null when none matches; the round trip relies on that null for the removed bean.
     */
    private Bean find(List beans, String id) {
        for (int i = 0; i < beans.size(); i++) {
            if (id.equals(((Bean) beans.get(i)).getId())) {
                return (Bean) beans.get(i);
            }
        }
        return null;
    }

    public void testReadsBeansPropertiesRefsMapsAndProps() throws Exception {
        List beans = read(new File(JOB_FILE)).getBeanList();
        // The shipped file holds five beans, and this count is also the base for the later round
        // trip, where one bean is removed and one is added.
        assertEquals(5, beans.size());
        Bean job = find(beans, "com.neusoft.unieap.example.jobscheduling.GenerateReportJob");
        assertEquals("com.neusoft.unieap.comp.jobscheduling.bean.EAPJobDetailBean", job.getXmlclass());
        Property jobClass = (Property) job.getPropertyList().get(0);
        assertEquals("jobClass", jobClass.getName());
        assertEquals("com.neusoft.unieap.example.jobscheduling.GenerateReportJob", jobClass.getValue());
        // The job bean's second property is a map, and its first entry maps testCondition to true.
        Entry entry = (Entry) ((Property) job.getPropertyList().get(1)).getMap().getEntryList().get(0);
        assertEquals("testCondition", entry.getKey());
        assertEquals("true", entry.getValue());

        Property jobDetail = (Property) find(beans, "generateReportTrigger").getPropertyList().get(0);
        assertEquals("com.neusoft.unieap.example.jobscheduling.GenerateReportJob", jobDetail.getRef().getBean());

        Bean scheduler = find(beans, "EAPScheduler");
        // The scheduler's first property holds props and its second holds a list of refs; both are
        // reached by position, so reordering these properties in the job file breaks the casts.
        Prop prop = (Prop) ((Property) scheduler.getPropertyList().get(0)).getProps().getPropList().get(0);
        assertEquals("org.quartz.scheduler.instanceName", prop.getKey());
        assertEquals("EAPScheduler", prop.getValue());
        Ref trigger = (Ref) ((Property) scheduler.getPropertyList().get(1)).getList().getRefList().get(0);
        assertEquals("generateReportTrigger", trigger.getBean());
    }

    /** A property changed through a read bean is written; a bean only looked at is written as it was read. */
    public void testPropertyEditsAreWrittenAndBeansOnlyReadKeptAsRead() throws Exception {
        // A comment is put just before quartzProperties so the test can later check that
        // EAPScheduler, a bean that is only read, is written back with its comment kept.
        String text = new String(java.nio.file.Files.readAllBytes(new File(JOB_FILE).toPath()), "UTF-8");
        text = text.replace("<property name=\"quartzProperties\">", "<!-- two threads --><property name=\"quartzProperties\">");
        File in = File.createTempFile("job", ".xml");
        in.deleteOnExit();
        java.nio.file.Files.write(in.toPath(), text.getBytes("UTF-8"));
        Beans beans = read(in);
        ((Property) find(beans.getBeanList(), "generateReportTrigger").getPropertyList().get(2)).setValue("5000");
        // The scheduler's property list is only read here and never changed, so the bean must be
        // written out exactly as it was read.
        assertEquals(2, find(beans.getBeanList(), "EAPScheduler").getPropertyList().size());

        File out = File.createTempFile("job", ".xml");
        out.deleteOnExit();
        FileOutputStream output = new FileOutputStream(out);
        beans.marshal(output);
        output.close();

        assertTrue(new String(java.nio.file.Files.readAllBytes(out.toPath()), "UTF-8").indexOf("<!-- two threads -->") > 0);
        // Spring builds the trigger from the written file, and a repeatInterval of 5000 shows that
        // the edit reached the output.
        SimpleTrigger trigger = (SimpleTrigger) new XmlBeanFactory(new FileSystemResource(out)).getBean("generateReportTrigger");
        assertEquals(5000, trigger.getRepeatInterval());
    }

    public void testWrittenFileKeepsReadBeansAndAddsNewOnes() throws Exception {
        Beans beans = read(new File(JOB_FILE));
        // One bean is removed and one is added, which keeps the count at five for the check after
        // the file is read back.
        beans.removeBean(find(beans.getBeanList(), "EAPScheduler"));
        Bean bean = new BeanImpl();
        bean.setId("nightlyTrigger");
        bean.setXmlclass("com.neusoft.unieap.comp.jobscheduling.bean.EAPSimpleTriggerBean");
        Property jobDetail = new PropertyImpl();
        jobDetail.setName("jobDetail");
        Ref ref = new RefImpl();
        ref.setBean("com.neusoft.unieap.example.jobscheduling.GenerateReportJob");
        jobDetail.setRef(ref);
        // The new bean gets the ref property first and the value property second, and the
        // read-back check takes property 0 as the ref.
        bean.addProperty(jobDetail);
        Property interval = new PropertyImpl();
        interval.setName("repeatInterval");
        interval.setValue("5000");
        bean.addProperty(interval);
        beans.addBean(bean);

        File out = File.createTempFile("job", ".xml");
        out.deleteOnExit();
        FileOutputStream output = new FileOutputStream(out);
        beans.marshal(output);
        output.close();

        // The written file is read back through the same helper, so the output must still carry a
        // DOCTYPE the resolver can handle and must still unmarshal.
        List again = read(out).getBeanList();
        assertEquals(5, again.size());
        assertNull(find(again, "EAPScheduler"));
        assertEquals("com.neusoft.unieap.example.jobscheduling.GenerateReportJob",
                ((Property) find(again, "nightlyTrigger").getPropertyList().get(0)).getRef().getBean());

        XmlBeanFactory factory = new XmlBeanFactory(new FileSystemResource(out));
        SimpleTrigger trigger = (SimpleTrigger) factory.getBean("nightlyTrigger");
        assertEquals(5000, trigger.getRepeatInterval());
        // The trigger's job name equals the id of the job detail bean it refers to, which shows
        // that Spring wired the ref to that bean.
        assertEquals("com.neusoft.unieap.example.jobscheduling.GenerateReportJob", trigger.getJobName());
        assertTrue(factory.getBean("com.neusoft.unieap.example.jobscheduling.GenerateReportJob") instanceof JobDetail);
    }
}
