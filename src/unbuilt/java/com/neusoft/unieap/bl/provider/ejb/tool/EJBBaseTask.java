/*
 * Base class holding the state that the generator tasks share: the provider definition, the
 * local/remote flag, the output root, the target package and the provider file path. Each
 * subclass's main sets packageName and calls initialize before build. The generators write their
 * output through makeDirectory and saveFile, or through createDocument, createNode and
 * saveDocument.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class EJBBaseTask {
    /**
     * Each subclass's build loop reads it through getInteractionSize and getInteraction.
     */
    protected ProviderDefinition definition;

    /**
     * True selects local EJB forms. Each main passes in whether args[2] equals "true".
     */
    protected boolean bLocal;

    /**
     * Output root. The subclasses put generated sources under src.<package> directories beneath it
     * and write web.xml directly into it.
     */
    protected String basePath;

    /**
     * Not a constructor argument. Each main assigns it from args[3] before initialize, and build
     * passes it to every interaction's build.
     */
    protected String packageName;

    protected String providerFilePath;

    public EJBBaseTask(String providerFilePath, boolean bLocal, String basePath) {
        throw new Error("Unresolved compilation problems: \n\tThe import org.apache.crimson cannot be resolved\n\tXmlDocument cannot be resolved to a type\n\tXmlDocument cannot be resolved to a type\n\tXmlDocument cannot be resolved to a type\n\tXmlDocument cannot be resolved to a type\n");
    }

    public void initialize() {
        throw new Error("Unresolved compilation problem: \n");
    }

    protected String makeDirectory(String basePath, String directory, String delim) {
        throw new Error("Unresolved compilation problem: \n");
    }

    protected void saveFile(String fileName, byte[] bytes, boolean append) throws IOException {
        throw new Error("Unresolved compilation problem: \n");
    }

    protected Document createDocument() throws ParserConfigurationException {
        throw new Error("Unresolved compilation problem: \n");
    }

    protected Node createNode(Document doc, String name) {
        throw new Error("Unresolved compilation problem: \n");
    }

    protected Node createNode(Document doc, String name, String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    protected void addAttribute(Node node, String attrName, String attrValue) {
        throw new Error("Unresolved compilation problem: \n");
    }

    protected void setDocType(Document doc, String dtdPublicId, String dtdSystemId, String internalSubset) {
        throw new Error("Unresolved compilation problems: \n\tXmlDocument cannot be resolved to a type\n\tXmlDocument cannot be resolved to a type\n");
    }

    protected void saveDocument(Document doc, String encoding, String filePath) throws IOException {
        throw new Error("Unresolved compilation problems: \n\tXmlDocument cannot be resolved to a type\n\tXmlDocument cannot be resolved to a type\n");
    }
}
