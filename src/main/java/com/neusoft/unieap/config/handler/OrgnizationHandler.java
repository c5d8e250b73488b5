/*
 * Reads the organization settings from a configuration node and publishes them as static fields of
 * OrgnizationConfig. dealNode first builds and refreshes a Spring web context from CONFIG_FILE. It
 * then parses the extension XML named by EXTINFO_FILE, copies each optional flag and finally loads
 * a code list class when one is named. The refreshed context is stored in OrgnizationConfig.ctx,
 * and the default dimension lookup further down needs it already refreshed.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.orgnization.extend.ICodeList;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;

import java.io.File;

import javax.servlet.http.HttpServlet;

import org.springframework.util.StringUtils;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class OrgnizationHandler extends AbstractComponent {

	public OrgnizationHandler() {
		super();
	}

	/**
	 * Each value is written to OrgnizationConfig as soon as it is read. An exception from the
	 * context refresh, file loading, bean lookup or class loading therefore propagates with the
	 * fields assigned so far already set.
	 */
	public void dealNode(Node node, HttpServlet servlet, String packageName)
			throws Exception {

		// initialization enable.
		OrgnizationConfig.isEnabled = true;

		// get root path
		String rootPath = servlet.getServletContext().getRealPath("/WEB-INF");

		// initialization spring's ctx.
		String springConfigFile = DOMTool.getSingleNodeValue(node,
				"CONFIG_FILE");
		XmlWebApplicationContext ctx = new XmlWebApplicationContext();
		ctx.setServletContext(servlet.getServletContext());
		// The value is split on any comma, semicolon, space, tab or newline, with tokens trimmed
		// and empty ones dropped, so "a.xml, b.xml;c.xml" gives three config locations.
		ctx.setConfigLocations(StringUtils.tokenizeToStringArray(
				springConfigFile, ",; \t\n"));
		// Refresh loads the bean definitions; it must run before the getBean call below, which
		// would otherwise find no beans.
		ctx.refresh();
		OrgnizationConfig.ctx = ctx;

		// initialization extension document
		String configFile = DOMTool.getSingleNodeValue(node, "EXTINFO_FILE");
		// The first eight characters of the value are dropped, and the rest is appended after a
		// slash to the real path of /WEB-INF. A value shorter than eight characters makes
		// substring throw.
		configFile = configFile.substring(8);
		configFile = new StringBuffer(String.valueOf(rootPath)).append("/")
				.append(configFile).toString();
		Document doc = DOMTool.loadDocumentFromFile(new File(configFile));
		OrgnizationConfig.extDoc = doc;

		// initialization whether enable multi-dimension.
		if (DOMTool.getSingleNodeValue(node, "DIMENSION_SUPPORT") != null) {
			// Rule for this and every flag below: the text "true" in any case gives true, and any
			// other text gives false. An absent element leaves the flag with the value it already
			// held.
			OrgnizationConfig.DIMENSION_SUPPORT = DOMTool.getSingleNodeValue(
					node, "DIMENSION_SUPPORT").equalsIgnoreCase("true") ? true
					: false;
		}

		// initialization whether enable Unit code duplicated .
		if (DOMTool.getSingleNodeValue(node, "DUPLICATED_UNIT_SUPPORT") != null) {
			OrgnizationConfig.DUPLICATED_UNIT_SUPPORT = DOMTool
					.getSingleNodeValue(node, "DUPLICATED_UNIT_SUPPORT")
					.equalsIgnoreCase("true") ? true : false;
		}

		// initialization Whether to limit operation in dimension.
		if (DOMTool.getSingleNodeValue(node, "DIMENSION_CONSTRAINT") != null) {
			OrgnizationConfig.DIMENSION_CONSTRAINT = DOMTool
					.getSingleNodeValue(node, "DIMENSION_CONSTRAINT")
					.equalsIgnoreCase("true") ? true : false;
		}

		// initialization Whether to limit operation in businessRole sets of
		// unit.
		if (DOMTool.getSingleNodeValue(node, "BUSINESSROLE_UNIT_CONSTRAINT") != null) {
			OrgnizationConfig.BUSINESSROLE_UNIT_CONSTRAINT = DOMTool
					.getSingleNodeValue(node, "BUSINESSROLE_UNIT_CONSTRAINT")
					.equalsIgnoreCase("true") ? true : false;
		}

		// initialization default dimension value id.
		if (OrgnizationConfig.DIMENSION_CONSTRAINT == true) {
			// This runs only when DIMENSION_CONSTRAINT is true at this point, which includes a
			// value kept from before if the element was absent. It needs a bean named
			// "dimensionService" in the context refreshed above and a non-null default dimension.
			IDimensionService dimensionService = (IDimensionService) ctx
					.getBean("dimensionService");
			OrgnizationConfig.defaultDimensionID = dimensionService
					.getDefaultDimension().getId();
		}

		// initializing UNIT_AUTHORITY enable state.
		if (DOMTool.getSingleNodeValue(node, "UNIT_AUTHORITY") != null) {
			OrgnizationConfig.UNIT_AUTHORITY = DOMTool.getSingleNodeValue(node,
					"UNIT_AUTHORITY").equalsIgnoreCase("true") ? true : false;
		}

		// initializing STATION_AUTHORITY enable state.
		if (DOMTool.getSingleNodeValue(node, "STATION_AUTHORITY") != null) {
			OrgnizationConfig.STATION_AUTHORITY = DOMTool.getSingleNodeValue(
					node, "STATION_AUTHORITY").equalsIgnoreCase("true") ? true
					: false;
		}

		// initializing BUSINESSROLE_AUTHORITY enable state.
		if (DOMTool.getSingleNodeValue(node, "BUSINESSROLE_AUTHORITY") != null) {
			OrgnizationConfig.BUSINESSROLE_AUTHORITY = DOMTool
					.getSingleNodeValue(node, "BUSINESSROLE_AUTHORITY")
					.equalsIgnoreCase("true") ? true : false;
		}

		// initializing DYNAMICROLE_AUTHORITY enable state.
		if (DOMTool.getSingleNodeValue(node, "DYNAMICROLE_AUTHORITY") != null) {
			OrgnizationConfig.DYNAMICROLE_AUTHORITY = DOMTool
					.getSingleNodeValue(node, "DYNAMICROLE_AUTHORITY")
					.equalsIgnoreCase("true") ? true : false;
		}

		// initializing DELEGATEDROLE_AUTHORITY enable state.
		if (DOMTool.getSingleNodeValue(node, "DELEGATEDROLE_AUTHORITY") != null) {
			OrgnizationConfig.DELEGATEDROLE_AUTHORITY = DOMTool
					.getSingleNodeValue(node, "DELEGATEDROLE_AUTHORITY")
					.equalsIgnoreCase("true") ? true : false;
		}

		// initializing USER_AUTHORITY enable state.
		if (DOMTool.getSingleNodeValue(node, "USER_AUTHORITY") != null) {
			OrgnizationConfig.USER_AUTHORITY = DOMTool.getSingleNodeValue(node,
					"USER_AUTHORITY").equalsIgnoreCase("true") ? true : false;
		}

		// initializing superAdministratorMode enable state.
		if (DOMTool.getSingleNodeValue(node, "SUPERADMINISTRATOR_MODE") != null) {
			OrgnizationConfig.SUPERADMINISTRATOR_MODE = DOMTool
					.getSingleNodeValue(node, "SUPERADMINISTRATOR_MODE")
					.equalsIgnoreCase("true") ? true : false;
		}

		// initializing stationExclusionEnable state.
		if (DOMTool.getSingleNodeValue(node, "STATION_EXCLUSION") != null) {
			OrgnizationConfig.STATION_EXCLUSION = DOMTool.getSingleNodeValue(
					node, "STATION_EXCLUSION").equalsIgnoreCase("true") ? true
					: false;
		}

		// initializing BUSINESSROLE_EXCLUSION enable state.
		if (DOMTool.getSingleNodeValue(node, "BUSINESSROLE_EXCLUSION") != null) {
			OrgnizationConfig.BUSINESSROLE_EXCLUSION = DOMTool
					.getSingleNodeValue(node, "BUSINESSROLE_EXCLUSION")
					.equalsIgnoreCase("true") ? true : false;
		}

		// initializing STATION_TIME_CONSTRAINT enable state.
		if (DOMTool.getSingleNodeValue(node, "STATION_TIME_CONSTRAINT") != null) {
			OrgnizationConfig.STATION_TIME_CONSTRAINT = DOMTool
					.getSingleNodeValue(node, "STATION_TIME_CONSTRAINT")
					.equalsIgnoreCase("true") ? true : false;
		}

		// initializing BUSINESSROLE_TIME_CONSTRAINT enable state.
		if (DOMTool.getSingleNodeValue(node, "BUSINESSROLE_TIME_CONSTRAINT") != null) {
			OrgnizationConfig.BUSINESSROLE_TIME_CONSTRAINT = DOMTool
					.getSingleNodeValue(node, "BUSINESSROLE_TIME_CONSTRAINT")
					.equalsIgnoreCase("true") ? true : false;
		}

		// initializing DYNAMICROLE_TIME_CONSTRAINT enable state.
		if (DOMTool.getSingleNodeValue(node, "DYNAMICROLE_TIME_CONSTRAINT") != null) {
			OrgnizationConfig.DYNAMICROLE_TIME_CONSTRAINT = DOMTool
					.getSingleNodeValue(node, "DYNAMICROLE_TIME_CONSTRAINT")
					.equalsIgnoreCase("true") ? true : false;
		}

		// initializing CRYPTOGRAM_ALGORITHM.
		if (DOMTool.getSingleNodeValue(node, "CRYPTOGRAM_ALGORITHM") != null) {
			// The algorithm name is stored as raw text with no check here.
			OrgnizationConfig.CRYPTOGRAM_ALGORITHM = DOMTool
					.getSingleNodeValue(node, "CRYPTOGRAM_ALGORITHM");
		}

		// UNIT_TYPE_CODELIST_IMPL
		if (DOMTool.getSingleNodeValue(node, "UNIT_TYPE_CODELIST_IMPL") != null) {
			// The support flag is set before the class is loaded, so if loading fails the flag is
			// already true while UNIT_TYPE_CODELIST keeps its previous value.
			OrgnizationConfig.UNIT_TYPE_SUPPORT = true;
			String unitTypeCodeListImplClazz = DOMTool.getSingleNodeValue(node,
					"UNIT_TYPE_CODELIST_IMPL");
			// The named class is created through its public no-argument constructor and must
			// implement ICodeList, or the cast throws. Only the data store it returns is kept.
			OrgnizationConfig.UNIT_TYPE_CODELIST = ((ICodeList) Class.forName(
					unitTypeCodeListImplClazz).newInstance()).getDataStore();
		}

	}

	/**
	 * This component's only dependency ID is "udolink".
	 */
	public String[] getDependComponents() {
		return new String[] { "udolink" };
	}

}
