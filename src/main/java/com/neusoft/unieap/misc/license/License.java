/*
 * Holds the fields of a product license, checks the id, product, version and type on construction,
 * and converts the license to and from a flat XML form. Dates are kept as strings in yyyy/MM/dd
 * form through one shared formatter. getFingerprint concatenates every field except the signature
 * into bytes, while equals compares all fields including it. toXML and formXML use the same
 * element names, so a license written by one can be read back by the other.
 */
package com.neusoft.unieap.misc.license;

import java.io.Serializable;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class License implements Serializable {
	
	private String id; 

	private String product;

	private String version;

	private String licenseType;

	private String userName;

	private String company;

	private int copies;

	private String host;

	private int onlineUser;

	private int procdef;

	private int worktime;

	private String expiresDate;

	private String creationDate;

	private String signature;

	/**
	 * The only three values the constructor and setLicenseType accept; the comparison is
	 * case-sensitive.
	 */
	public static String LICENSE_TYPE_ENTERPRISE = "Enterprise";

	public static String LICENSE_TYPE_DEMO = "Demo";

	public static String LICENSE_TYPE_BASE = "Base";

	/**
	 * Scratch buffer, replaced on every newElement call.
	 */
	private StringBuffer tempBuffer = null;
	
	/**
	 * Shared by all instances, and every stored date passes through it, so dates read back always
	 * have a two-digit month and day.
	 */
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");

	/**
	 * Throws LicenseException with LICENSEID_ISNULL for a null or empty id, with
	 * PRODUCTORVERSION_ISNULL for a null product or version, and with NO_SUCH_LICENSETYPE for any
	 * type outside the three constants; the other fields get defaults, with copies set to 1.
	 */
	public License(String id, String product, String version, String type) throws LicenseException {


		if (id == null || id.equals(""))
			throw new LicenseException(LicenseException.LICENSEID_ISNULL);

		if (product == null || version == null)
			throw new LicenseException(LicenseException.PRODUCTORVERSION_ISNULL);

		if (type == null
				|| !(type.equals(LICENSE_TYPE_ENTERPRISE)
						|| type.equals(LICENSE_TYPE_DEMO) || type
						.equals(LICENSE_TYPE_BASE)))
			throw new LicenseException(LicenseException.NO_SUCH_LICENSETYPE);

		this.id = id;
		this.product = product;
		this.version = version;
		this.licenseType = type;
		
		userName = "";
		company = "";
		copies = 1;
		host = "";
		onlineUser = 0;
		procdef = 0;
		worktime = 0;
		setExpiresDate("");
		// The creation date defaults to the current day, formatted yyyy/MM/dd.
		setCreationDate(dateFormatter.format(new Date()));
		signature = "";
	}

	public String getID() {
		return id;
	}

	public String getProduct() {
		return product;
	}

	public String getVersion() {
		return version;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String type) throws LicenseException {

		if (type == null
				|| !(type.equals(LICENSE_TYPE_ENTERPRISE)
						|| type.equals(LICENSE_TYPE_DEMO) || type
						.equals(LICENSE_TYPE_BASE)))
			throw new LicenseException(LicenseException.NO_SUCH_LICENSETYPE);

		licenseType = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getCopies() {
		return copies;
	}

	public void setCopies(int copies) {
		this.copies = copies;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getOnlineUser() {
		return onlineUser;
	}

	public void setOnlineUser(int user) {
		onlineUser = user;
	}

	public int getProcdef() {
		return procdef;
	}

	public void setProcdef(int procdef) {
		this.procdef = procdef;
	}

	public int getWorktime() {
		return worktime;
	}

	public void setWorktime(int worktime) {
		this.worktime = worktime;
	}

	public String getExpiresDate() {
		return expiresDate;
	}

	/**
	 * Null or empty input clears the date to "". Other input is parsed and then formatted again,
	 * so a single-digit month or day gains a leading zero. The formatter is lenient by default, so
	 * an out-of-range month rolls into the next year. Text it cannot parse raises INVALIDATE_DATE.
	 */
	public void setExpiresDate(String date) throws LicenseException {
		
		if(date==null || date.equals("")){
			expiresDate = "";
			return;
		}
		try {
			this.expiresDate =  dateFormatter.format(dateFormatter.parse(date));
		} catch (ParseException e) {
			throw new LicenseException(LicenseException.INVALIDATE_DATE);
		}
		
	}

	public String getCreationDate() {
		return creationDate;
	}

	/**
	 * Follows the same rules as setExpiresDate.
	 */
	public void setCreationDate(String date) throws LicenseException {
		
		if(date==null || date.equals("")){
			creationDate = "";
			return;
		}

		try {
			this.creationDate =  dateFormatter.format(dateFormatter.parse(date));
		}catch (ParseException e) {
			throw new LicenseException(LicenseException.INVALIDATE_DATE);
		}
		
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String sign) {
		signature = sign;
	}

	/**
	 * The signature is not included, so setting it leaves the fingerprint unchanged. Fields are
	 * appended in a fixed order with no separators, ints as decimal text, and a null string field
	 * appends "null". The bytes use the platform default charset, so changing the order, the
	 * format or the charset changes every fingerprint.
	 */
	public byte[] getFingerprint() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(id);
		buffer.append(product);
		buffer.append(version);
		buffer.append(licenseType);
		buffer.append(userName);
		buffer.append(company);
		buffer.append(copies);
		buffer.append(host);
		buffer.append(onlineUser);
		buffer.append(procdef);
		buffer.append(worktime);
		if(expiresDate!=null)
			buffer.append(expiresDate);
		if(creationDate!=null)
			buffer.append(creationDate);

		return buffer.toString().getBytes();
	}

	/**
	 * Empty or null values become self-closing elements: an empty host gives <host/>, and copies 1
	 * gives <numCopies>1</numCopies>. Content is appended as it is.
	 */
	public String toXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<license>");
		buffer.append(newElement("licenseID", getID()));
		buffer.append(newElement("product", getProduct()));
		buffer.append(newElement("version", getVersion()));
		buffer.append(newElement("licenseType", getLicenseType()));
		buffer.append(newElement("name", getUserName()));
		buffer.append(newElement("company", getCompany()));
		buffer.append(newElement("numCopies", getCopies()));
		buffer.append(newElement("host", getHost()));
		buffer.append(newElement("numOnlineuser", getOnlineUser()));
		buffer.append(newElement("numProcdef", getProcdef()));
		buffer.append(newElement("worktime", getWorktime()));
		buffer.append(newElement("expiresDate", getExpiresDate()));
		buffer.append(newElement("creationDate", getCreationDate()));
		buffer.append(newElement("signature", getSignature()));
		buffer.append("</license>");

		return buffer.toString();
	}

	/**
	 * Reads the element values back by the tag names toXML writes, then rebuilds the license
	 * through the constructor and setters, so the same validation applies. The four int fields go
	 * through Integer.parseInt, which throws NumberFormatException when a value is missing or not
	 * numeric.
	 */
	public static License formXML(String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		LicenseHandler handler = new LicenseHandler();
		SAXParser parser = factory.newSAXParser();
		parser.parse(new InputSource(new StringReader(xml)), handler);

		Hashtable elements = handler.getElements();

		License license = new License((String) elements.get("licenseID"),
				(String) elements.get("product"), (String) elements
						.get("version"), (String) elements.get("licenseType"));
		license.setUserName((String) elements.get("name"));
		license.setCompany((String) elements.get("company"));
		license.setCopies(Integer.parseInt((String)elements.get("numCopies")));
		license.setHost((String) elements.get("host"));
		license.setOnlineUser(Integer.parseInt((String) elements.get("numOnlineuser")));
		license.setProcdef(Integer.parseInt((String) elements.get("numProcdef")));
		license.setWorktime(Integer.parseInt((String) elements.get("worktime")));
		// Dates and the signature are set only when a non-empty value was read; otherwise the
		// constructor defaults stay, so a missing creation date becomes today's date rather than
		// empty.
		String expiresDate = (String) elements.get("expiresDate");
		if (expiresDate != null && !expiresDate.equals(""))
				license.setExpiresDate(expiresDate);
		String creationDate = (String) elements.get("creationDate");
		if (creationDate != null && !creationDate.equals(""))
				license.setCreationDate(creationDate);
		String sign = (String) elements.get("signature");
		if(sign!=null && !sign.equals(""))
			license.setSignature(sign);
		return license;

	}

	/**
	 * Compares every field, including the signature, with String.equals and ==. The parameter type
	 * is License, so this overloads Object.equals and is chosen only when the argument's static
	 * type is License.
	 */
	public boolean equals(License another) {

		if (!(getID().equals(another.getID())
				&& getProduct().equals(another.getProduct())
				&& getVersion().equals(another.getVersion())
				&& getLicenseType().equals(another.getLicenseType())
				&& getUserName().equals(another.getUserName())
				&& getCompany().equals(another.getCompany())
				&& getCopies() == another.getCopies()
				&& getHost().equals(another.getHost())
				&& getOnlineUser() == another.getOnlineUser()
				&& getProcdef() == another.getProcdef()
				&& getWorktime() == another.getWorktime()
				&& getExpiresDate().equals(another.getExpiresDate())
				&& getCreationDate().equals(another.getCreationDate()) && getSignature()
				.equals(another.getSignature())))

			return false;
		else
			return true;

	}

	private String newElement(String tag, int content) {
		return newElement(tag, String.valueOf(content));
	}

	/**
	 * A null date yields an empty element; otherwise the date is written as yyyy/MM/dd.
	 */
	private String newElement(String tag, Date content) {
		if (content == null)
			return newElement(tag, "");
		return newElement(tag, dateFormatter.format(content));
	}

	private String newElement(String tag, String content) {
		tempBuffer = new StringBuffer();
		if (content == null || content.equals("")) {
			tempBuffer.append(new StringBuffer("<").append(tag)
					.append("/>").toString());
		} else {
			tempBuffer.append(new StringBuffer("<").append(tag).append(">")
					.toString());
			tempBuffer.append(content);
			tempBuffer.append(new StringBuffer("</").append(tag).append(">")
					.toString());
		}

		return tempBuffer.toString();
	}

}
