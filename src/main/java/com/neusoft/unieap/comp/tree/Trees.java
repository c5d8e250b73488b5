package com.neusoft.unieap.comp.tree;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * 树数据的根: holds the Tree elements of one tree and prints them as an XML data island named by
 * its id, which the tree behaviour of the page reads.
 */
public class Trees extends Tree {

	public Trees(String id) throws ParserConfigurationException {
		super(newDocument().getDocumentElement());
		addAttribute("id", id);
	}

	private static Document newDocument() throws ParserConfigurationException {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElement("Trees"));
		return doc;
	}

	public void setTreeType(String type) {
		addAttribute("type", type);
	}

	public String print() throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(getNode()), new StreamResult(writer));
		return new StringBuffer("<xml id=\"").append(getID()).append("\">").append(writer.toString())
				.append("</xml>\n").toString();
	}
}
