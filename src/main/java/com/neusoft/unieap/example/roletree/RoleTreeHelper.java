/*
 * Turns role and person lists into JavaScript statements of the form tree.add(id, parentId,
 * "label", "javascript:clickOnNode('...')", ..., icon), one string per node of a client-side tree.
 * getRoleTree emits each root role, then getChildTree walks the same role vector recursively for
 * roles whose parent ID matches. isChildRoleExist decides whether a node gets the branch icon and
 * is expanded. Role node IDs come from the shared parent counter, so they are only consistent
 * within one getRoleTree call; person nodes use their own numbering starting at 2000. escapeJs
 * quotes every label and click payload.
 */
package com.neusoft.unieap.example.roletree;

import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 函数功能：根据传入到方法内的数据，重新组合数据内的元素，
 * （其中带中"&"的组合为一个元素让用户自行拆解）
 * 返回结果集是动态树的生成语句。
 * 1.不与org数据层挂勾
 * 2.不处理除组合以外的一切与数据相关的操作
 */
public class RoleTreeHelper 
{
	//默认创建vector对象的容易量
	private Vector roleTree = new Vector(100);
	/**
	 * getPersonTree returns this field itself and clears it at the start of each call, so a list
	 * obtained earlier is emptied and refilled by the next call.
	 */
	private Vector personTree = new Vector(100);
	
	/**
	 * Holds the last role node ID handed out. getRoleTree resets it to 1, so the first root gets
	 * 2, and every emitted role node increments it before use, which gives IDs in pre-order.
	 */
	private int parent = 0;
	
	/*
	 * 递归生成parentID下所有子角色的树节点
	 */
    private void getChildTree(int parentCount,String parentID,Vector rolestree)
    {
               Role role = null;

               Iterator iterRoles = rolestree.iterator();

               while (iterRoles.hasNext())
               {
                       role = (Role) iterRoles.next();
                       // Only direct children match, and roles with a null parent ID never do.
                       // Example: root A (ID 2) with children B and C, and D under B, yields B=3,
                       // D=4, C=5, with parents 2, 3 and 2.
                       if (role.getParentRoleID() != null&& role.getParentRoleID().equals(parentID))
                      {
                    	   parent++;
                          // Roles that have children get the root1 icon and are then expanded
                          // recursively; childless roles get the rolenode icon.
                          if (isChildRoleExist(role.getID(),rolestree))
                           
                              {
                                                     // The ID&name payload is escaped twice because it
                                                     // sits in a single-quoted literal inside the
                                                     // double-quoted href literal, so O'Neil is emitted
                                                     // as O\\\'Neil. The trailing &1 marks a role node;
                                                     // person nodes end in &0.
                                                     roleTree.add(new StringBuffer(
                                                             "tree.add(").append(parent)
                                                             .append(",").append(parentCount)
                                                             .append(",\"").append(escapeJs(role.getName()))
                                                             .append("\",\"javascript:clickOnNode('")
                                                             .append(escapeJs(escapeJs(role.getID() + "&" + role.getName())))
                                                             .append("&"+1+"')\",null,Icon.root1.src)")
                                                             .toString());
                                              // At this point parent holds this role's own ID, so
                                              // it becomes parentCount for the role's children.
                                              // When the call returns, the loop carries on with
                                              // its own parentCount.
                                              getChildTree(parent,role.getID(),rolestree);
                              } 
                          else
                              {
                                                       roleTree.add(new StringBuffer(
                                                               "tree.add(").append(parent)
                                                               .append(",").append(parentCount)
                                                               .append(",\"").append(
                                                                       escapeJs(role.getName()))
                                                               .append(
                                                                       "\",\"javascript:clickOnNode('")
                                                               .append(escapeJs(escapeJs(role.getID() + "&" + role.getName())))
                                                               .append("&"+1+"')\",null,Icon.rolenode.src)")
                                                               .toString());
                              }
                      }

               }
    }    
	   /*
	    *功能：根据角色列表，角色实例及树结构返回树展值。
	    */
	  
	    public Vector getRoleTree(String node,Vector RootRole,Vector rolestree)
	    {
	           // roleTree is the returned object, so clearing it empties any vector a previous
	           // call handed out.
	           roleTree.clear();
	           int indexloc = 0;
	           // Root nodes are emitted with parent 1, which is hard-coded in the tree.add text
	           // below.
	           parent = 1;
	            String[] strRoleInfo = new String[2];
	           String strElement = "";
	            
	            for (int i=0;i<RootRole.size();i++)
	            {
	        		strRoleInfo[0] = ((Role) RootRole.get(i)).getID();
	        		strRoleInfo[1] = ((Role) RootRole.get(i)).getName();
	                
	                   strElement = new StringBuffer(String.valueOf(strRoleInfo[0])).append("&").append(strRoleInfo[1]).toString();
					   parent++;
	                   if (isChildRoleExist(strRoleInfo[0],rolestree))
	                    {
	                       roleTree.add(new StringBuffer("tree.add(").append(parent)
	                                               .append(",1,\"")
	                                               .append(escapeJs(strRoleInfo[1])).append("\",\"javascript:clickOnNode('")
	                                               .append(escapeJs(escapeJs(strElement)))
	                                               .append("&"+1+"')\",null,Icon.root1.src)")
	                                               .toString());
	                       
	                       getChildTree(parent,strRoleInfo[0],rolestree);
	                       // Only roots that have children are removed from the caller's rolestree
	                       // vector, and only after their subtree has been emitted.
	                       rolestree.remove((Role) RootRole.get(i));
	                   }
	                   else
	                   {
	                       roleTree.add(new StringBuffer("tree.add(").append(parent)
	                                               .append(",1,\"")
	                                               .append(escapeJs(strRoleInfo[1]))
	                                               .append("\",\"javascript:clickOnNode('")
	                                               .append(escapeJs(escapeJs(strElement)))
	                                               .append("&"+1+"')\",null,null,Icon.rolenode.src)")
	                                               .toString());
	                    }
	            }
	          return roleTree;
	    }

    /**
     * 判断角色列表中是否存在该角色的子角色
     */

  private boolean isChildRoleExist(String roleid,Vector roles)
  {
           Role role = null;

           Iterator iterRoles = roles.iterator();

           while (iterRoles.hasNext())
           {
                   role = (Role) iterRoles.next();

                   // Returns at the first role whose parent ID equals roleid; stored null parent
                   // IDs are skipped.
                   if (role.getParentRoleID() != null&& role.getParentRoleID().equals(roleid))
                   {
                           return true;
                   }
           }

           return false;
   }

    public List getPersonTree(String node,List persons)
    {
           personTree.clear();
           // Person node IDs start at 2000 and rise by one per person, and every person is placed
           // under node 1000: three persons give 2000, 2001 and 2002.
           int perCount = 2000;
           int num = 0;
           int indexloc = 0;
           String strElement = "";
            String[] strRoleInfo = new String[2];
            
            for (int i=0;i<persons.size();i++)
            {
        		strRoleInfo[0] = ((Person) persons.get(i)).getID();
        		strRoleInfo[1] = ((Person) persons.get(i)).getFullName();
                
                   strElement = new StringBuffer(String.valueOf(strRoleInfo[0])).append("&").append(strRoleInfo[1]).toString();
    
                   personTree.add(new StringBuffer("tree.add(").append(perCount++)
                                           .append(",").append("1000").append(",\"")
                                           .append(escapeJs(strRoleInfo[1]))
                                           .append("\",\"javascript:clickOnNode('")
                                           .append(escapeJs(escapeJs(strElement)))
                                           .append("&0')\",null,null,Icon.leaf.src)")
                                           .toString());
            }
          return personTree;
    }

    /*
     * 将字符串转义为可安全放入JavaScript字符串常量中的形式
     */
    private static String escapeJs(String s)
    {
           // A null argument becomes the text null instead of throwing.
           String str = String.valueOf(s);
           StringBuffer sb = new StringBuffer(str.length() + 16);
           for (int i = 0; i < str.length(); i++)
           {
                   char c = str.charAt(i);
                   switch (c)
                   {
                   case '\\': sb.append("\\\\"); break;
                   case '"': sb.append("\\\""); break;
                   case '\'': sb.append("\\'"); break;
                   // '<' is written as \x3C so that a label containing </script> cannot end an
                   // enclosing script block.
                   case '<': sb.append("\\x3C"); break;
                   case '\n': sb.append("\\n"); break;
                   case '\r': sb.append("\\r"); break;
                   default: sb.append(c);
                   }
           }
           return sb.toString();
    }
}
