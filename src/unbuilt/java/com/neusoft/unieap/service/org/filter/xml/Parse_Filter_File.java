/*
 * Reads an XML file and writes the grade-policy filter settings into OrgConfig's static fields.
 * The constructor keeps the file name and parses at once. With no filter node, grade policy is
 * turned off. Otherwise the person, role and unit filter class names are each read from that node.
 */
package com.neusoft.unieap.service.org.filter.xml;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.misc.DOMTool;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * @fuctions  获取配置文件中按梯度授权的filter实现类
 *
 */
public class Parse_Filter_File{
	
    public Parse_Filter_File(String fileName) {
    	file_Name = fileName;
    	parse(fileName);
    }
    
    public void parse(String fileName){
    	File file = new File(fileName);
    	Document doc = DOMTool.loadDocumentFromFile(file);
        
        Node node = DOMTool.getSingleNode(doc,"filter");
        // Only this branch writes isGradePolicy. When the node exists, the flag keeps its earlier
        // value.
        if(node == null)
        {
        	OrgConfig.isGradePolicy = false;
        }else{
        	//person过滤实现类的className
        	String person_filter = DOMTool.getSingleNodeValue(node,"person_filter_className");
        	// Missing and empty values are handled alike. For example, an empty
        	// person_filter_className element yields the built-in example class.
        	if(person_filter==null || "".equals(person_filter)){
        		OrgConfig.person_filter_className = "com.neusoft.unieap.example.org.manager.action.PersonFilterImpl";
        	}else{
        		OrgConfig.person_filter_className = person_filter;
        	}
        	//role过滤实现类的className
        	String role_filter = DOMTool.getSingleNodeValue(node,"role_filter_className");
        	if(role_filter==null || "".equals(role_filter)){
        		OrgConfig.role_filter_className = "com.neusoft.unieap.example.org.manager.action.RoleFilterImpl";
        	}else{
        		OrgConfig.role_filter_className = role_filter;
        	}
        	//unit过滤实现类的className
        	String unite_filter = DOMTool.getSingleNodeValue(node,"unite_filter_className");
        	if(unite_filter==null || "".equals(unite_filter)){
        		OrgConfig.unit_filter_className = "com.neusoft.unieap.example.org.manager.action.UnitFilterImpl";
        	}else{
        		OrgConfig.unit_filter_className = unite_filter;
        	}
        }
    }
    
	private String file_Name;
}
