/*
 * Sets up the resource manager in three steps, all results going to static fields of
 * ResourceManagerConfig. It parses the resource property XML, then initializes the Velocity engine
 * and preloads the templates listed in a template XML. Last, it builds a Spring context whose
 * parent is OrgnizationConfig.ctx. The steps run in that order, and any failure throws out of
 * dealNode, leaving fields set by earlier steps in place.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.ResourceManagerConfig;
import com.neusoft.unieap.misc.DOMTool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServlet;

import org.apache.velocity.Template;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.springframework.util.StringUtils;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceManagerHandler extends AbstractComponent {

	public ResourceManagerHandler() {
		super();
	}

	public void dealNode(Node node, HttpServlet servlet, String packageName)
			throws Exception {
		// initialization enable.
		ResourceManagerConfig.isEnabled = true;

		// get root path
		String rootPath = servlet.getServletContext().getRealPath("/WEB-INF");

		// initialization resource property
		String resourcePropertyFile = DOMTool.getSingleNodeValue(node,
				"RESOURCE_PROPERTY_FILE");
		// The first eight characters are dropped, and the rest is appended after a slash to the
		// real path of /WEB-INF; a shorter value makes substring throw.
		resourcePropertyFile = resourcePropertyFile.substring(8);
		resourcePropertyFile = new StringBuffer(String.valueOf(rootPath))
				.append("/").append(resourcePropertyFile).toString();
		Document doc = DOMTool
				.loadDocumentFromFile(new File(resourcePropertyFile));
		ResourceManagerConfig.resourcePropertyDoc = doc;

		// initialize velocity for Resource Manager.
		initVelocity(node, servlet);

		// initialization spring's ctx.
		String springConfigFile = DOMTool.getSingleNodeValue(node,
				"SPRING_CONFIG_FILE");
		XmlWebApplicationContext ctx = new XmlWebApplicationContext();
		ctx.setServletContext(servlet.getServletContext());
		ctx.setConfigLocations(StringUtils.tokenizeToStringArray(
				springConfigFile, ",; \t\n"));
		// The parent is set before refresh, so beans missing here resolve from the organization
		// context; a null parent means none.
		ctx.setParent(OrgnizationConfig.ctx);
		ctx.refresh();
		ResourceManagerConfig.ctx = ctx;

	}

	/**
	 * initialize velocity for Resource Manager.
	 * 
	 * @param node
	 * @param servlet
	 */
	@SuppressWarnings("unchecked")
	private void initVelocity(Node node, HttpServlet servlet) {
		// velocity template root.
		String resourceVelocityRoot = DOMTool.getSingleNodeValue(node,
				"RESOURCE_VELOCITY_ROOT");
		// get real path.
		resourceVelocityRoot = servlet.getServletContext().getRealPath(
				resourceVelocityRoot);
		// The configured root is a context-relative path mapped to a filesystem path, and that
		// same path becomes Velocity's file loader root below.
		ResourceManagerConfig.resourceVelocityRoot = resourceVelocityRoot;
		Map templateMap = new HashMap();

		Properties p = new Properties();
		p.setProperty("file.resource.loader.path", resourceVelocityRoot);

		// An init failure stops the component setup.
		try {
			// Velocity.init configures the static, process-wide engine, so every later
			// Velocity.getTemplate call resolves names under the loader path set just above.
			Velocity.init(p);
		} catch (Exception e) {
			throw new IllegalStateException("Velocity initialization failed", e);
		}

		// loading templates.
		String rootPath = servlet.getServletContext().getRealPath("/WEB-INF");
		String resourceVelocityTemplate = DOMTool.getSingleNodeValue(node,
				"RESOURCE_VELOCITY_TEMPLATE");

		// The template list path is resolved the same way as the property file: eight leading
		// characters dropped, the rest appended under the /WEB-INF real path.
		resourceVelocityTemplate = resourceVelocityTemplate.substring(8);
		resourceVelocityTemplate = new StringBuffer(String.valueOf(rootPath))
				.append("/").append(resourceVelocityTemplate).toString();
		Document temDoc = DOMTool.loadDocumentFromFile(new File(
				resourceVelocityTemplate));

		// Each template element's path attribute is both the name looked up under the loader root
		// and the map key. A repeated path replaces the earlier entry, and a missing attribute
		// reads as an empty string.
		NodeList templates = temDoc.getElementsByTagName("template");
		for (int i = 0; i < templates.getLength(); i++) {
			Element element = (Element) templates.item(i);
			String path = element.getAttribute("path");
			Template template = null;
			try {
				template = Velocity.getTemplate(path, "UTF-8");
			} catch (ResourceNotFoundException e) {
				throw new IllegalStateException("Template not found: " + path, e);
			} catch (ParseErrorException e) {
				throw new IllegalStateException("Template parse error: " + path, e);
			} catch (Exception e) {
				throw new IllegalStateException("Template loading failed: " + path, e);
			}
			// A template that fails to load stops the component setup.
			templateMap.put(path, template);
		}

		// The map is published only after every template has loaded, so a failure leaves the
		// previously published map untouched.
		ResourceManagerConfig.resourceVelocityTemplateMap = templateMap;

	}

	public String[] getDependComponents() {
		return new String[] { "udolink" };
	}
}
