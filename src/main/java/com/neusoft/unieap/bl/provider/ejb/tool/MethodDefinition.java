/*
 * Collects one method's name, return type, parameter types and thrown types as printable strings,
 * and renders them as a public method signature with no body and no semicolon. Parameter names are
 * generated from the types, so the real parameter names are not kept.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import java.util.LinkedList;
import java.util.List;

public class MethodDefinition {
	private List parameterList = new LinkedList();
	private List throwsList = new LinkedList();
	/**
	 * Stays "void" unless setReturnType is called.
	 */
	private String returnType = "void";
	private String name = null;
	
	
	public String getReturnType() {
		return returnType;
	}
	
	public String getName() {
		return name;
	}

	public void addParameter(String parameeter) {
		parameterList.add(parameeter);
	}

	public int getParameterSize() {
		return parameterList.size();
	}

	public String getParameter(int index) {
		return (String)parameterList.get(index);
	}

	public void addThrows(String thr) {
		throwsList.add(thr);
	}

	public int getThrowsSize() {
		return throwsList.size();
	}

	public String getThrows(int index) {
		return (String)throwsList.get(index);
	}

	
	public void setReturnType(String type) {
		returnType = type;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Parameter names derive from the type: "String" becomes "_string", "int[]" becomes "_ints".
	 */
	public String getVariable(String parameterType){
		return "_" + parameterType.toLowerCase().replace("[]", "s");
	}

	/**
	 * The name of the parameter at index, numbered when an earlier parameter has the same type:
	 * (int, int) gives "_int" and "_int1".
	 */
	public String getParameterVariable(int index){
		String type = getParameter(index);
		// indexOf finds the first occurrence, so the suffix is the parameter's position rather
		// than a count: (String, int, String) gives "_string", "_int", "_string2".
		return parameterList.indexOf(type) < index ? getVariable(type) + index : getVariable(type);
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("public ");
		sb.append(returnType);
		sb.append(" ");
		sb.append(name);
		sb.append("(");
		for (int i = 0; i < getParameterSize(); i++){
			if (i > 0)
				sb.append(", ");
			sb.append(getParameter(i));
			sb.append(" ");
			sb.append(getParameterVariable(i));
		}
		sb.append(")");
		// The throws clause is written only when at least one exception type was added.
		if (!throwsList.isEmpty()){
			sb.append(" throws ");
			for (int i = 0; i < getThrowsSize(); i++){
				if (i > 0)
					sb.append(", ");
				sb.append(getThrows(i));
			}
		}
		
		return sb.toString();
	}
}
