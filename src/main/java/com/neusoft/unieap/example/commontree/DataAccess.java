/*
 * Reads and maintains a parent-linked tree stored in the COMMON_TREE_EXAMPLE table, where each row
 * carries ID, VALUE, NAME, TYPE, TOOLTIP and PARENTID and a null or empty PARENTID marks the
 * single root. The public loaders build SQL and hand it to getTree, which creates the root (read
 * from the table or made from a given ID), checks that every PARENTID in the result names a row of
 * that same result, then links each row under its parent, creating missing ancestors on the way.
 * Insert, delete and update methods write the table directly. Each method that opens a connection
 * takes it from getPM and closes it in a finally block.
 */
package com.neusoft.unieap.example.commontree;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.taglib.commontree.tree.impl.Tree;
import com.neusoft.unieap.taglib.commontree.tree.impl.TreeNode;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * <p>公用树.</p>
 * <p>此类从数据库中读取并维护树的结构数据</p>
 */
public class DataAccess {

	private static Log logger = LogFactory.getLog(DataAccess.class);
	
	private static final String exampleTableName = "COMMON_TREE_EXAMPLE";
	
	private DataAccess(){
	}

	/**
	 * <p>取全部树</p>
	 */
	public static ITree getAllTree() throws DrmException
	{
		// Validating the root lets the null ID pass getTree's precondition; the whole table is
		// then linked below the row whose PARENTID is null.
		ITree itree=getTree(true,null,"select * from "+exampleTableName,false);
		return itree;
	}

	/**
	 * <p>取子树</p>
	 * @param id 此ID可能为root的ID也可能为当前子树的根ID(客户端此结点展开时候调用)
	 */
	public static ITree getPartyTree(String id) throws DrmException{
		// Selects the node itself plus its direct children, e.g. id A with rows A, B(parent A),
		// C(parent A) yields root A with children B and C; the last flag makes getTree ask the
		// table whether each node has children.
		String sql="select * from "+exampleTableName+" where parentid='"+escape(id)+"' or id='"+escape(id)+"'";
		return getTree(false,id,sql,true);
	}

		/**
		 * <p>只取根结点</p>
		 */
		public static ITree getRootOnly() throws DrmException{
			ITree tree=new Tree();
			DBPersistenceManager dbm=getPM();
			try{
				//查询语句
				String sql="select * from "+exampleTableName+" where parentid is null";
				DataSet dataSet=(DataSet)dbm.executeQuery(sql);
				// The cursor is placed before the count check, and exactly one parentless row is
				// accepted; zero or several throw.
				dataSet.moveTo(1);
				if(dataSet.getRowCount()==1){
					String nodeID=dataSet.getString("ID");
					String value=dataSet.getString("VALUE");
					String name=dataSet.getString("NAME");
					String type=dataSet.getString("TYPE");
					String toolTip=dataSet.getString("TOOLTIP");
					dataSet.getString("PARENTID");
					TreeNode node=new TreeNode(nodeID,name,value);
					if(type!=null){
						node.setType(type);
					}
					if(toolTip!=null){
						node.setToolTip(toolTip);
					}
					// Marked as having children without querying, so the client shows the root as
					// expandable.
					node.setDefineHasChildrenByUser(true);
					tree.setRoot(node);
				}else{
					throw new IllegalArgumentException("错误！有多个根结点或者没有根结点，注意如果parentID为null或者为\"\"则认为它是根结点！");
				}
		 	}finally{
		 		dbm.close();
		 	}
			return tree;
		}
		
	/**
	 * <p>取出部分树</p>
	 * <p>即取得根和第一级子树</p>
	 */
	public static ITree getRootAndFirtChildren() throws DrmException{
		ITree tree=getRootOnly();
		// Expands the root found above, giving the root with its first level of children.
		return getPartyTree(tree.getRoot().getId());
	}

	private static ITree getTree(boolean rootNeedValidate,String ID,String sql,boolean defindeHasChildernByUser) throws DrmException{
		// Without root validation the caller must supply a non-empty start ID, since that ID
		// becomes the root.
		if(rootNeedValidate==false&&(ID==null||ID.equalsIgnoreCase(""))){
			throw new IllegalArgumentException("如果需要校验根则不需要配置rootID_IF_No_Validate_Root或则必须配置");
		}
		DBPersistenceManager dbm=getPM();
		try{
		//要构造的树的根结点ID
		String rootID=ID;
		//创建树
		Tree tree=new Tree();
		//一些临时变量
		String nodeID=null;
		String value=null;
		String name=null;
		String type=null;
		String toolTip=null;
		String parentID=null;

		//是否需要校验根
		if(rootNeedValidate){
			//查询语句
			String rootSql="select * from "+exampleTableName+" where parentid is null";
			DataSet dataSet=(DataSet)dbm.executeQuery(rootSql);
			//校验根
			if(dataSet.getRowCount()==1){
				dataSet.moveTo(1);
				nodeID=dataSet.getString("ID");
				value=dataSet.getString("VALUE");
				name=dataSet.getString("NAME");
				type=dataSet.getString("TYPE");
				toolTip=dataSet.getString("TOOLTIP");
				TreeNode node=new TreeNode(nodeID,name,value);
				if(type!=null){
					node.setType(type);
				}
				if(toolTip!=null){
					node.setToolTip(toolTip);
				}
				tree.setRoot(node);
				// rootID is taken from the table so the main loop can recognise and skip the root
				// row.
				rootID=node.getId();
			}else{
				throw new IllegalArgumentException("错误！有多个根结点或者没有根结点，注意如果parentID为null或者为\"\"则认为它是根结点！");
			}
		}else{
			// Placeholder root using the ID as both ID and name; the row with that ID later finds
			// it via findNode and overwrites name and value.
			TreeNode node=new TreeNode(rootID,rootID);
			tree.setRoot(node);
		}
		//查询语句
		DataSet dataSet=(DataSet)dbm.executeQuery(sql);

		//校验父子结点关系
		if(!validateParentAndChildrenRelation(dataSet,rootID,rootNeedValidate)){
			// Every non-null PARENTID must point to a row in the same result, except the start row
			// of a part tree.
			throw new IllegalArgumentException("树父子结点关系错误！请检查数据库！");
		}
		//遍历树
		int rowRowCount=dataSet.getRowCount();
		dataSet.moveFirst();
		for(int i=1; i<=rowRowCount; i++){
			dataSet.moveTo(i);
			nodeID=dataSet.getString("ID");
			// With a validated root, its row also appears in the full query and was already built
			// above.
			if(rootNeedValidate&&nodeID.equals(rootID)){
				//已经校验过根这里不用校验
			}else{
				value=dataSet.getString("VALUE");
				name=dataSet.getString("NAME");
				type=dataSet.getString("TYPE");
				toolTip=dataSet.getString("TOOLTIP");
				parentID=dataSet.getString("PARENTID");
				//结点可能已作为父结点临时构造过
				TreeNode node=(TreeNode)tree.findNode(nodeID);
				//先进行合法性判断
				if(name==null||name.equals("")||value==null||value.equals("")||nodeID==null||nodeID.equals("")){
					throw new IllegalArgumentException("value或者name不能为空！");
				}
				//判断是否有多个无父结点
				if((parentID==null||parentID.equals(""))&&!nodeID.equals(rootID)){
					// A second parentless row besides the start node means the table has more than
					// one root.
					throw new IllegalArgumentException("错误！有多个根结点或者没有根结点，注意如果parentID为null或者为\"\"则认为它是根结点！");
				}
				//判断处理树结点变量（负责处理此结点）
				if(node!=null){
					node.setName(name);
					node.setValue(value);
				}else{
					node=new TreeNode(nodeID,name,value);
				}
				if(type!=null){
					node.setType(type);
				}
				if(toolTip!=null){
					node.setToolTip(toolTip);
				}
				//判断父结点处理
				if(parentID!=null&&!nodeID.equals(rootID)){	//如果此结点不是起始结点
					TreeNode parentNode=(TreeNode)tree.findNode(parentID);
					if(parentNode==null){	//父结点还没有new出来
						//new父结点
						parentNode=new TreeNode(parentID,parentID);
						//临时建立上级结点直到根结点
						tempBuildNodeUntilRoot(parentNode,dataSet,rootID,tree);
					}
					// Skips nodes already placed in the tree by tempBuildNodeUntilRoot so they are
					// not added twice.
					if(tree.findNode(node.getId())==null)
						parentNode.addChild(node);
				}
				//如果用户指定由用户自己判断结点是否有子点
				if(defindeHasChildernByUser){
					// One extra query per node counts its children; zero rows leaves it a leaf,
					// otherwise it is shown as expandable.
					DataSet temp=(DataSet)dbm.executeQuery("select * from "+exampleTableName+" where parentid='"+escape(node.getId())+"'");
					if(temp.getRowCount()==0){
						node.setDefineHasChildrenByUser(false);
					}else{
						node.setDefineHasChildrenByUser(true);
					}
				}
			}
		}
		return tree;
		}finally{
			dbm.close();
		}
	}

//从当前父结点向上逐级构造上级结点，直到遇到树中已有的结点或根结点
	private static void tempBuildNodeUntilRoot(TreeNode parentNode,DataSet dataSet,String rootID,Tree tree){
		// Stops at the start node, which is already the tree's root, or at a missing ID.
		if(parentNode.getId()==null||parentNode.getId().equals(rootID)){	//结点ID为空或为根结点时不再向上构造
    			return;	//根结点已经构造过了
    		}
		String tempID=parentNode.getId();
		/*判断内存里是否已经有了*/
		if(tree.findNode(tempID)!=null){
			//已经不用在构造了
			return;
		}
		// Moves the shared cursor; getTree reads every field of the current row before calling
		// this and repositions with moveTo on the next row, so its loop is not disturbed.
		dataSet.moveFirst();
		TreeNode temp=null;
		for(int j=1;j<=dataSet.getRowCount();j++){
			dataSet.moveTo(j);
			if(tempID.equals(dataSet.getString("ID"))){
				String parentid=dataSet.getString("PARENTID");
				/*判断内存里是否已经有了*/
				if(tree.findNode(parentid)!=null){
					//直接加上
					tree.findNode(parentid).addChild(parentNode);
				}else{
					temp=new TreeNode(parentid,parentid);
					temp.addChild(parentNode);
					System.out.println(parentNode.getId());
					// Recurses upward with the new placeholder until an ancestor is found in the
					// tree or the start node is reached, e.g. C under B under root A attaches B to
					// A, then C to B.
					tempBuildNodeUntilRoot(temp,dataSet,rootID,tree);
				}
				break;
			}
		}
	}

	//判断此结点是否已经构造在父结点下了
	private static boolean hasIt(ITreeNode parent,TreeNode node){
		List list = parent.getChildren();
		for( int i=0; i<list.size(); i++){
			ITreeNode nodeT=(ITreeNode)list.get(i);
			if(node.getId().equals(nodeT.getId())){
				return true;
			}
		}
		return false;
	}

	//查找父结点
	private static String searchParentNode(String tempID,DataSet dataSet){
		for(int j=1;j<dataSet.getRowCount();j++){
			if(dataSet.getString("ID")!=null&&dataSet.getString("ID").equals(tempID)){
				return dataSet.getString("PARENTID");
			}
		}
		return null;
	}

	/**
	 * <p>校验父子关系</p>
	 */
	private static boolean  validateParentAndChildrenRelation(DataSet dataSet,String rootID,boolean needValidateRoot){
		boolean flag=true;
		dataSet.moveFirst();
		int size=dataSet.getRowCount();//从数据集中得到记录数目表示要显示的结点数目
		//找到父结点
		for(int i=1;i<=size;i++){
			dataSet.moveTo(i);
			// The part tree's start row has a parent outside the result, so it is exempt from the
			// check.
			if(dataSet.getString("ID").equals(rootID)&&needValidateRoot==false){	//子树的起始结点不校验其父结点
				continue;
			}
			String result=dataSet.getString("PARENTID");
			// Rows without a parent are roots and need no check.
			if(result==null){
				continue;
			}
			if(!isHasNode(result,dataSet)){
				flag=false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Linear scan over the result, so validating all rows costs rows squared; a miss is logged as
	 * a warning.
	 */
	private static boolean isHasNode(String result,DataSet dataSet){
		boolean flag=false;
		dataSet.moveFirst();
		int size=dataSet.getRowCount();//从数据集中得到记录数目表示要显示的结点数目
		for(int i=1;i<=size;i++){
			dataSet.moveTo(i);
			if(dataSet.getString("ID").equals(result)){
				flag=true;
				break;
			}
		}
		if(flag==false)
			logger.warn("没有发现"+result+"结点!");
		return flag;
	}

  /**
   * 获得此系统一个数据库管理实例。
   * @return 返回此系统一个数据库管理实例
   */
	public static DBPersistenceManager getPM(){
		DrmSysManager drmmgr= DrmSysManager.getInstance();
		// Connections come from the data source registered as UNIEAP.
		return drmmgr.getDBPersistenceManager("UNIEAP");
	}

	//转义SQL字符串中的单引号
	private static String escape(String value){
		// Doubles single quotes so a value can sit inside a quoted SQL literal, e.g. it's becomes
		// it''s.
		return value==null?null:value.replace("'","''");
	}

/////////////////////////////////////////打印方法/////////////////////////////////////////////////

	public static void test(ITreeNode node,int count){
		String sign="";
		for(int i=0;i<count;i++){
			sign+="-";
		}
		System.out.println(sign+node.getId());
		List list=node.getChildren();
		count=count+1;
		for(int i=0;i<list.size();i++){
			DataAccess.test((ITreeNode)list.get(i),count);
		}
	}

//////////////////////////////////////////////以下是增删改的实现/////////////////////////////////////
	public static void addNode(ITree tree,ITreeNode addNode,ITreeNode parentNode) throws Exception {
		DBPersistenceManager db=DataAccess.getPM();
		try{
			String sql="insert into "+exampleTableName+" (ID,VALUE,NAME,PARENTID,TYPE,TOOLTIP) values (?,?,?,?,?,?)";
			// Values are bound as parameters, and PARENTID comes from the given parent node, whose
			// ID must be non-null to reach this call.
			db.executeUpdate(sql,new Object[]{addNode.getId(),addNode.getValue(),addNode.getName(),parentNode.getId(),addNode.getType(),addNode.getToolTip()});
		}finally{
			db.close();
		}
	}

	public static void deleteNode(ITree tree,ITreeNode deleteNode) throws Exception{
		DBPersistenceManager db=DataAccess.getPM();
		try{
			// Loads every ID and PARENTID pair so all descendants can be found in memory.
			DataSet ds=(DataSet)db.executeQuery("select id,parentid from "+exampleTableName+"");
			List parentid=new ArrayList();
			String id=deleteNode.getId();
			List list=new ArrayList();
			Map map=new HashMap();
			
			for(int i=1;i<=ds.getRowCount();i++){
				ds.moveTo(i);
				map.put(ds.getString("id"),ds.getString("parentid"));
			}
			String temp="";
			// Collects all descendants, e.g. pairs B to A and C to B give [B, C] for A.
			List al=getChildrens(map, id, list);
			
			for(Iterator it=al.iterator();it.hasNext();){
				temp=temp+" or id='"+escape((String)it.next())+"' ";
			}
			// One statement removes the node and each descendant, e.g. id='A' or id='B' or id='C'.
			String where="delete from "+exampleTableName+" where id='"+escape(id)+"' "+temp;
			db.executeUpdate(where);
		}finally{
			db.close();
		}
	}
	
	/**
	 * Depth-first over the whole map for each level; rows with a null parent are skipped, and
	 * results accumulate in the passed list.
	 */
	private static List getChildrens(Map map,String id,List al){
		if(id==null)
			return al;
		
		Set set=map.keySet();
		for(Iterator it=set.iterator();it.hasNext();){
			String id1=(String)it.next();
			if(map.get(id1)==null)
				continue;
			if(((String)map.get(id1)).equals(id)){
				al.add(id1);
				getChildrens(map,id1,al);
			}
		}
		
		return al;
	}

	public static void saveNode(ITreeNode node, String parentNodeID_IF_Root) throws DrmException {
		DBPersistenceManager db=DataAccess.getPM();
		try{
			String id=node.getId();
			String value=node.getValue();
			String name=node.getName();
			String type=node.getType();
			String tooltip=node.getToolTip();
			String parentid=parentNodeID_IF_Root;
			String where="";
			// ID is mandatory, so the SET list always starts with it.
			if(id!=null) where+=" id='"+escape(id)+"', ";
			else throw new IllegalArgumentException("不能更新ID结点！");
      		if(value!=null) where+=" value='"+escape(value)+"', ";
      		if(name!=null) where+=" name='"+escape(name)+"', ";
      		if(parentid!=null) where+=" parentid='"+escape(parentid)+"', ";
      		if(tooltip!=null) where+=" tooltip='"+escape(tooltip)+"', ";
			// Only non-null fields are written; null ones keep their stored values.
			if(type!=null) where+=" type='"+escape(type)+"', ";

			if(where.equals("")) return;
			where=where.substring(0, where.lastIndexOf(","));
			// After the trailing comma is cut, e.g. id N1 and name x give set id='N1', name='x'
			// where id='N1'.
			String sql="update "+exampleTableName+" set "+where+" where id='"+escape(node.getId())+"'";
			db.executeUpdate(sql);
		}finally{
			db.close();
		}
		
	}
}
