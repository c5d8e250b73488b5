/*
 * Reads a filters element into Filter objects and builds two strings from them: a query pattern of
 * $n$ placeholders joined by logical operators, and a readable form of it in which filter titles
 * replace the placeholders and the operators become Chinese words. If the element gives no
 * pattern, both strings are built as an AND chain in document order. getNode writes the pattern,
 * the readable form and every filter back as a filters element.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.util.DOMTool;
import com.neusoft.util.StrTool;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Filters implements Serializable {
  public Filter[] getFilters() {
    return filters;
  }

  private Filter[] filters;
  private String pattern;
  private String logicalMean;
  private boolean hasPattern;

  /**
   * The pattern attribute is upper-cased so that the AND and OR words in it match the replacements
   * made at the end of the constructor.
   */
  public Filters(Node node) {
    try {
      pattern = DOMTool.getAttributeValue((Element) node, "pattern").
          toUpperCase();
    }
    catch (Exception ex) {
    }
    // A non-blank pattern means the element supplies its own expression. Otherwise one is built
    // from the filters themselves.
    if (pattern.trim().length() > 0) {
      hasPattern = true;
    }

    NodeList nl = DOMTool.getMultiNodes(node, "filter");
    filters = new Filter[nl.getLength()];
    logicalMean = pattern;

    // Each filter goes into slot index-1, so the index attributes must run from 1 to the number of
    // filters. Document order only affects the built AND chain.
    for (int i = 0; i < nl.getLength(); i++) {
      int index = Integer.parseInt(DOMTool.getAttributeValue( (Element) nl.item(i)
          , "index"));
      filters[index - 1] = new Filter(nl.item(i));
      // With no pattern and filters indexed 1 then 2, this gives the pattern "$1$ AND $2$" and the
      // readable form "title1 并且 title2".
      if (!hasPattern) {
        if (pattern.trim().length() > 0) {
          pattern = pattern.concat(" AND ");
          logicalMean = logicalMean.concat(" 并且 ");
        }
        pattern = pattern.concat(String.valueOf(
            "$" + filters[index - 1].getAttribute("index") + "$"));
        logicalMean = logicalMean.concat(filters[index - 1].getAttribute("title"));
      }
      else {
        // With a given pattern such as "$1$ OR $2$", each placeholder in the readable form is
        // swapped for that filter's title.
        logicalMean = StrTool.replace(logicalMean, "$" + index + "$",
                                      filters[index - 1].getAttribute("title"));
      }
    }

    // Operator words are translated only for a supplied pattern. The built chain already uses 并且.
    if (hasPattern) {
      logicalMean = StrTool.replace(logicalMean, "AND", "并且");
      logicalMean = StrTool.replace(logicalMean, "OR", "或者");
    }
  }

  public Node getNode(Document document) {
    Element element = DOMTool.createElement(document, "filters", null);
    DOMTool.setAttribute(element, "pattern", pattern);
    DOMTool.setAttribute(element, "logicalmean", logicalMean);
    for (int i = 0; i < filters.length; i++) {
      DOMTool.appendChild(element, filters[i].getNode(document));
    }
    return element;
  }

  public String getPattern() {
    return pattern;
  }
}
