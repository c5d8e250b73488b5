/*
 * Extends a group entry with an optional list of method entries for one exact class. The list is
 * created on first access, so a tag built without methods can still take addMethod later.
 */
package com.neusoft.uniecs.frame;

public class ClassTag extends GroupTag{
		private java.util.Vector methods = null;

		public ClassTag(String strName,int typeScheme,String logcustom,String mappingID) {
			super(strName,typeScheme,logcustom,mappingID);
		}
		
		public ClassTag(String strName,int typeScheme,String logcustom,String mappingID,java.util.Vector methods){
			super(strName,typeScheme,logcustom,mappingID);
			this.methods = methods;	
		}
		
		public java.util.Vector getMethods(){
			if( methods == null )
				methods = new java.util.Vector();
			return methods;
		}
		
		public void addMethod(String strName,int scheme,String mappingID){
			// Each MethodTag keeps its own scheme and mapping id, which ConfigInfo prefers over
			// the class values.
			getMethods().addElement(new MethodTag(strName,scheme,mappingID));
		}
	}
