/*
 * Restricts a SELECT statement to the rows and columns granted to a person. The row pass,
 * doQueryFilter, cuts the SQL at each FROM, finds registered tables in each piece, and replaces or
 * prefixes each one with a subquery whose WHERE clause compares every filtered column against that
 * person's values from v_psn_data_filter_value. The column pass, doColFilter, splits the select
 * list and the FROM list on commas and keeps only the select items that the person's column
 * filters allow, expanding a lone * to the allowed columns. Table metadata comes from
 * TableRepository and per-person rights and operators come from TableListApplogicImpl.
 */
package com.neusoft.unieap.service.security.data;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.unieap.service.org.Person;

import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataFilterImpl extends AbstractDataFilter{
	private static DataFilterImpl instance=null;

	/**
	 * Registered row-filter tables, reloaded from TableRepository at the start of each
	 * doQueryFilter call; their sign, position and alias flags are set while a query is parsed.
	 */
	Vector tableListVector=new Vector();
	/**
	 * Column-filter map, reloaded from TableRepository on each doColFilter call and looked up by
	 * lower-case table name; each value is a Vector of FilterCols.
	 */
	HashMap filterMap = new HashMap();
	protected Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data");
	
	public DataFilterImpl(){
	}
	public static DataFilterImpl getInstance(){
		if(instance ==null){
			return new DataFilterImpl();
		}else{
			return instance;
		}
	}
	//取得单个字段的过滤条件
	private String getDataFilter(Person userObjectArg,String ColNameArg,String tableName) throws Exception{
		// Builds the condition that follows a column name: the first operator from getOperTypes
		// applied to a subquery of this person's col_value rows for that operator and the
		// lower-cased column. When a second operator exists, an AND clause repeats the column with
		// it; a third or later operator is ignored. With no operators the result is empty.
		String returnSQL="";
		Vector subOperType =
			TableListApplogicImpl.getInstance().getOperTypes(ColNameArg.toLowerCase(),tableName);
		// For column DEPT with operators [op1, op2] this gives ' op1(SELECT col_value ...
		// oper_type='op1' AND col_name='dept') AND DEPT op2(SELECT ...)'.
		if(subOperType.size()>0)
			returnSQL=" "+subOperType.get(0)+"(SELECT col_value FROM v_psn_data_filter_value "
						+"WHERE psn_id='"+userObjectArg.getID()+"' AND oper_type='"
						+subOperType.get(0)+"' AND col_name='"+ColNameArg.toLowerCase()+"')";
		if(subOperType.size()>=2)
			returnSQL+=" AND "+ColNameArg+" "+subOperType.get(1)+
					"(SELECT col_value FROM v_psn_data_filter_value "+
					"WHERE psn_id='"+userObjectArg.getID()+"' AND oper_type='"
					+subOperType.get(1)+"' AND col_name='"+ColNameArg.toLowerCase()+"')";
		return returnSQL;
	}
	//取得所有实体字段过滤后的SQL语句
	private String getDataFilterSQLChoice(String strTableNameArg,Vector colVectorArg,Object userObj) throws Exception{
		// Wraps the table in a subquery that ANDs one condition per registered column; e.g.
		// columns [dept] on emp give ' ( SELECT * FROM emp WHERE DEPT <cond> )', and no columns
		// give ' ( SELECT * FROM emp)'.
		String strDataFilterList="";
		for(int j=0;j<colVectorArg.size();j++){
			// Column names are upper-cased here; getDataFilter lower-cases them again for the
			// operator lookup and the col_name comparison.
			String colName=colVectorArg.elementAt(j).toString().toUpperCase();
			strDataFilterList +=colName+" "
								+getDataFilter((Person)userObj,colName,strTableNameArg)+" AND ";
		}
		if(colVectorArg.size()==0)
			strDataFilterList=" ( SELECT * FROM "+strTableNameArg+")";
		else{
			strDataFilterList=" ( SELECT * FROM "+strTableNameArg+" WHERE "+strDataFilterList;
			// Drops the last four characters, the trailing 'AND ' left by the loop, keeping its
			// space before the closing parenthesis.
			strDataFilterList=strDataFilterList.substring(0,strDataFilterList.length()-4)+")";
		}
		return strDataFilterList;
	}
	/**
	 * Reads the first word after the table name at posArg and sets the alias flag: false when
	 * nothing follows, when the word holds ')', is a comma or is a clause keyword such as WHERE,
	 * UNION, ORDER or GROUP; true otherwise. E.g. 'emp e WHERE' gives true, while 'emp WHERE' and
	 * 'emp, dept' give false.
	 */
	private void checkTableAlias(String sqlArg,int posArg,TableList tableListArg){
//		取表别名,从表名的起始位置之后查找
		String strChar=" ";
		int posTmp=posArg;
		posTmp+=tableListArg.getTableName().length();
		// Skips spaces after the name one character at a time; strChar ends as the first non-space
		// character with posTmp just past it, or stays ' ' when the name ends the text.
		while(strChar.equals(" ") && posTmp+1<sqlArg.length()){
			strChar=sqlArg.substring(posTmp,posTmp+1);posTmp++;
		}
		// Appends characters until a space, ')' or the end, but not at all when the first
		// character was a comma, so strChar holds the whole alias or keyword.
		while(posTmp<sqlArg.length() && !sqlArg.substring(posTmp,posTmp+1).equals(" ")
				 && !sqlArg.substring(posTmp,posTmp+1).equals(")")
				 && strChar.indexOf(",")==-1){
			strChar+=sqlArg.substring(posTmp,posTmp+1);posTmp++;
		}
		if(strChar.equals(" ") || strChar.indexOf(")")>-1
			   || strChar.toUpperCase().equals("WHERE") || strChar.toUpperCase().equals("UNION")
			   || strChar.toUpperCase().equals("MINUS") || strChar.toUpperCase().equals("ORDER")
			   || strChar.toUpperCase().equals("GROUP") || strChar.toUpperCase().equals("HAVING")
			   || strChar.toUpperCase().equals("WHERE") || strChar.toUpperCase().equals("FOR")
			   || strChar.toUpperCase().equals("FOR") || strChar.toUpperCase().equals("EXCEPT")
			   || strChar.toUpperCase().equals("WHERE") || strChar.toUpperCase().equals("INTERSECT")
			   || strChar.toUpperCase().equals("OPTIMIZE"))
			tableListArg.setTableAliasSign(false);
		else if(strChar.equals(","))
			tableListArg.setTableAliasSign(false);
		else
			tableListArg.setTableAliasSign(true);
	}
	//查询过滤
	public String doQueryFilter(String srcSelectSQL,Object userObj)	throws Exception{
		// userObj must be a Person, because its ID selects the row rights and the filter values.
		// The current DrmSysManager user object is saved and cleared here and put back in the
		// finally block.
		Object obj=DrmSysManager.getUserObject();
		int signForTabBack=0;
		DrmSysManager.setUserObject(null);
		tableListVector.clear();
		tableListVector=TableRepository.getRowTables();
		Vector sqlVector = new Vector();
		Vector sqlResultSQL = new Vector();
		Vector tableVector=new Vector();
		Vector tableResultVector=new Vector();
		String strDataFilterList="";
		String strSQLTmp = srcSelectSQL;
		// posInterval counts how far insertions already made in the current piece have shifted the
		// stored positions of later tables.
		int pos=0,j,m,i,n,k,posInterval=0;
		int posOfFrom = 0;
		int posOfFromSecond = 0;
		try{
			//将含有嵌套SELECT语句分别拆开，存放到vector中
			while(posOfFromSecond>=0){
				// Cuts the SQL before every FROM after the first, so each piece holds one FROM at
				// most and ends where the next begins; e.g. 'SELECT a FROM t WHERE x IN (SELECT b
				// FROM u)' yields 'SELECT a FROM t WHERE x IN (SELECT b ' and 'FROM u)'.
				posOfFrom = strSQLTmp.toUpperCase().indexOf("FROM",pos);
				posOfFromSecond = strSQLTmp.toUpperCase().indexOf("FROM",posOfFrom+4);

				if(posOfFromSecond >0){
				sqlVector.add(strSQLTmp.substring(0,posOfFromSecond));
				strSQLTmp=strSQLTmp.substring(posOfFromSecond,strSQLTmp.length()) ;
			}else{
				sqlVector.add(strSQLTmp);
			}
		}
		for(j = 0;j<sqlVector.size();j++){
			// Table marks set for the previous piece are cleared so each piece is matched afresh.
			if(j>0){
				for(m=0;m<tableListVector.size();m++){
					((TableList)tableListVector.elementAt(m)).setSign(false);
					((TableList)tableListVector.elementAt(m)).setTableAliasSign(false);
				}
			}
			tableResultVector.clear();
			tableVector.clear();
			// The offset restarts at zero because stored positions are relative to this piece.
			posInterval=0;
			strSQLTmp = (String)sqlVector.get(j);
			posOfFrom = strSQLTmp.toUpperCase().indexOf("FROM",pos);
			srcSelectSQL=strSQLTmp;
//			检索注册表中的表是否是已注册的表,取得pos最小值
			for(i=0;i<tableListVector.size();i++){
				String strTableName=((TableList)tableListVector.elementAt(i)).getTableName();
				strTableName=strTableName.trim().toUpperCase();
				// Only the first occurrence of the upper-cased table name after this piece's FROM
				// is considered.
				pos=strSQLTmp.toUpperCase().indexOf(strTableName,posOfFrom);
				if(pos>0){
					// A table for which chkPsnRowAuth with ROW_FILTER returns false is skipped and
					// stays unfiltered.
					boolean signOfRight=TableListApplogicImpl.getInstance().chkPsnRowAuth(
						((Person)userObj).getID(),
						strTableName,TableRepository.ROW_FILTER);
					if(!signOfRight)
						continue;
					// On the right the name counts as a whole word only if it ends the piece or is
					// followed by a space, comma or ')'; e.g. EMP found inside EMPLOYEE fails
					// here.
					if( pos+strTableName.length()==strSQLTmp.length())
					{
						signForTabBack=1;
					}else if(strSQLTmp.substring(pos+strTableName.length(),1+pos+strTableName.length()).equals(" ")||
							strSQLTmp.substring(pos+strTableName.length(),1+pos+strTableName.length()).equals(",")||
							strSQLTmp.substring(pos+strTableName.length(),1+pos+strTableName.length()).equals(")"))
					{
						signForTabBack=1;
					}else
						signForTabBack=0;
				}
				// On the left the name must follow a space, comma or '(' and the table must not
				// already be marked; then its position is stored and its alias flag is set.
				if(pos>0 && !((TableList)tableListVector.elementAt(i)).getSign() &&
					(strSQLTmp.substring(pos-1,pos).equals(" ") ||
					 strSQLTmp.substring(pos-1,pos).equals(",") ||
					 strSQLTmp.substring(pos-1,pos).equals("(")) &&
					signForTabBack==1){
					((TableList)tableListVector.elementAt(i)).setPos(pos);
					tableVector.add((TableList)tableListVector.elementAt(i));
					checkTableAlias(strSQLTmp,pos,((TableList)tableListVector.elementAt(i)));}
			}
//			从小到大将pos进行排序，由小到大存入tableResultVector中，插入SQL时需要用到
			while(tableVector.size()>0){
				// Selection sort: repeatedly moves the table with the smallest position into
				// tableResultVector, so replacements run left to right and posInterval can correct
				// every later position.
				int posTmp1=0;
				for(m=0;m<tableVector.size();m++){
					if(((TableList)tableVector.elementAt(posTmp1)).getPos()>
						 ((TableList)tableVector.elementAt(m)).getPos())
						posTmp1=m;
				}
				tableResultVector.add((TableList)tableVector.elementAt(posTmp1));
				tableVector.remove(posTmp1);
			}
//			对各种表SQL结果进行替换
			if(tableResultVector.size()>0){
				for(n=0;n<tableResultVector.size();n++){
					strDataFilterList=getDataFilterSQLChoice(((TableList)tableResultVector.elementAt(n)).getTableName(),
						((TableList)tableResultVector.elementAt(n)).getColVector(),userObj);
					// With an alias the table name is replaced by the subquery, so 'emp e' becomes
					// ' ( SELECT * FROM emp ... ) e', and the offset grows by the subquery length
					// minus the name length.
					if(((TableList)tableResultVector.elementAt(n)).getTableAliasSign()){
						srcSelectSQL=srcSelectSQL.substring(0,((TableList)tableResultVector.elementAt(n)).getPos()+posInterval)
											+strDataFilterList+
											srcSelectSQL.substring(
											((TableList)tableResultVector.elementAt(n)).getPos()+
											((TableList)tableResultVector.elementAt(n)).getTableName().length()+
											posInterval,srcSelectSQL.length());
						posInterval+=strDataFilterList.length()-
										 ((TableList)tableResultVector.elementAt(n)).getTableName().length();
					}else{
						// Without an alias the subquery is inserted before the name, which then
						// serves as its alias: 'FROM emp' becomes 'FROM  ( SELECT * FROM emp ...
						// )emp', and the offset grows by the full subquery length.
						srcSelectSQL=srcSelectSQL.substring(0,((TableList)tableResultVector.elementAt(n)).getPos()+posInterval)
											+strDataFilterList+srcSelectSQL.substring(
											((TableList)tableResultVector.elementAt(n)).
											 getPos()+posInterval,srcSelectSQL.length());
						posInterval+=strDataFilterList.length();
					}
				}
			}
			sqlResultSQL.add(srcSelectSQL);
		}

			// Joining the rewritten pieces in order rebuilds the full statement, since the split
			// only cut the text and dropped nothing.
			srcSelectSQL="";
			//将处理后的各段SQL语句按顺序拼接
			for(k = 0; k< sqlResultSQL.size();k++){
				srcSelectSQL +=sqlResultSQL.get(k) ;
		 	}
			return srcSelectSQL;
		}finally{
			// Runs on every exit, including a thrown exception, so the saved user object is always
			// put back.
			DrmSysManager.setUserObject(obj);
		}
	}

	//列过滤判断
	public String doColFilter(String srcSelectSQL, Object userObj) throws Exception{

		filterMap.clear();
		filterMap = TableRepository.getColTables();

		// The SQL is returned untouched when no table has column filters.
		if(filterMap == null || filterMap.size() == 0){
			return srcSelectSQL;
		}

		String strSQLTmp = srcSelectSQL;
		int pos = 0;
		TableListApplogicImpl.getInstance();

//		去掉空格
		strSQLTmp = strSQLTmp.trim();

//		取出select,from,where,String selectFromStr,String fromWhereStr
		
		int posSelect = strSQLTmp.toUpperCase().indexOf("SELECT",pos);
		// Only the first SELECT, the first FROM after it and the first WHERE after that are
		// located; the select list lies between the first two and the table list after FROM.
		int posFrom = strSQLTmp.toUpperCase().indexOf("FROM",posSelect+5);
		int posWhere = strSQLTmp.toUpperCase().indexOf("WHERE",posFrom+4);
		String selectFromStr = strSQLTmp.substring(posSelect+6,posFrom).trim();
		String fromWhereStr;
		// Without a WHERE after FROM, indexOf gives -1 and the table list runs to the end of the
		// statement.
		if(posWhere > posFrom){//常规select语句
			fromWhereStr = strSQLTmp.substring(posFrom+4,posWhere).trim();
		}else{//select语句中没有where，则是select ...from ...；
			fromWhereStr = strSQLTmp.substring(posFrom+4).trim();
		}

//		select中字段格式化
		String selectFromStrTmp = selectFromStr;
		Vector vecCols = new Vector();
		// Both lists are split on commas, e.g. 'e.name, e.salary s' gives ['e.name', 'e.salary
		// s'].
		vecCols = separateBySymbol(selectFromStrTmp,",",vecCols);

//		from中表格式化
		String fromWhereStrTmp = fromWhereStr;
		Vector vecTables = new Vector();
		vecTables = separateBySymbol(fromWhereStrTmp,",",vecTables);

//		遍历注册表，对从select和where中取得的表名-过滤表名称进行统一判断
		for(int i=0;i<vecTables.size();i++){
			String tableName;
			String tableAlias = null;
			// An entry such as 'emp e' splits at its first space into the lower-cased name emp and
			// the alias e; without a space the whole entry is the name.
			int posBlank = vecTables.get(i).toString().trim().indexOf(" ");
			if(posBlank > 0){
				tableName = vecTables.get(i).toString().substring(0,posBlank).trim();
				tableName = tableName.toLowerCase();
				tableAlias = vecTables.get(i).toString().substring(posBlank+1).trim();
			}else{
				tableName = vecTables.get(i).toString().trim();
				tableName = tableName.toLowerCase();
			}

			Vector vecFilterCols = null;
			for(int j=0;j<filterMap.size();j++){
				vecFilterCols = (Vector)filterMap.get(tableName);

				// Tables without column filters, or whose filters are not assigned to this person,
				// leave the select list as it is.
				if(vecFilterCols == null || getFiltersByTabNamePsnID(tableName,((Person)userObj).getID()) == null ||
					getFiltersByTabNamePsnID(tableName,((Person)userObj).getID()).size()==0){
					continue ;//条件表名不需要进行过滤，不需进行后续处理
				}

//				得到表名（单表名）对应的字段过滤列
				Vector vecColsFromTabName = new Vector();
				vecColsFromTabName = getFiltersByTabNamePsnID(tableName,((Person)userObj).getID());
				Vector vecColsTL = new Vector();
				FilterCols filterCols = null;
				// The allowed columns combine the columns of every filter assigned to this person.
				for(int m=0;m<vecColsFromTabName.size();m++){
					filterCols = (FilterCols)vecColsFromTabName.get(m);
					vecColsTL.addAll(filterCols.getCols());
				}

//				对vecCols进行过滤(过滤的字段格式：* 或 表名.字段名 形式)
				if(vecCols.size() == 1 && vecCols.get(0).toString().trim().equals("*")){
					vecCols = vecColsTL;
				}else{
					// n advances only when an item is kept, since remove shifts the next item into
					// slot n.
					for(int n=0;n<vecCols.size();){
						boolean flag = false;//避免可以进行正常匹配，但是不是相同表的字段将其过滤掉
						String colItem = vecCols.get(n).toString().trim();
						// Anything after the first space, such as a column alias, is ignored when
						// matching.
						int posColItemSpace = colItem.indexOf(" ");
						if(posColItemSpace>0){
							colItem = colItem.substring(0,colItem.indexOf(" ")).trim();
						}
						for(int o=0;o<vecColsTL.size();o++){
							// A qualifier equal to the alias, or to the table name when there is
							// no alias, is stripped before comparing; a qualifier naming another
							// table keeps the item.
							if(colItem.indexOf(".")>0){
								if(tableAlias != null){
									if(colItem.substring(0,colItem.indexOf(".")).trim().equalsIgnoreCase(tableAlias)){
										colItem = colItem.substring(colItem.indexOf(".")+1).trim();
									}else{
										flag = true;
									}
								}else{
									if(colItem.substring(0,colItem.indexOf(".")).trim().equalsIgnoreCase(tableName)){
										colItem = colItem.substring(colItem.indexOf(".")+1).trim();
									}else{
										flag = true;
									}
								}
							}
							String colItemTL = vecColsTL.get(o).toString().trim();
							// An item is kept when it matches any allowed column ignoring case;
							// e.g. with allowed [name] and alias e, 'e.name' stays and 'e.salary
							// s' is removed.
							if(colItem.equalsIgnoreCase(colItemTL)){
								flag = true;
							}
						}
						if(flag == false){
							vecCols.remove(n);
						}else{
							n++;
						}
					}
				}
			}
		}
//		mergeVecString
		String newSelectFromStr = "SELECT ";
		// Rebuilds the statement from the kept items joined by commas plus everything from FROM
		// onward, so the WHERE clause and whatever follows it are kept as they were.
		newSelectFromStr = newSelectFromStr.concat(mergeVecString(vecCols)).concat(" FROM").concat(strSQLTmp.substring(posFrom+4));
		return newSelectFromStr;
	}
//		根据表名和人员ID取得对应的过滤器
	private Vector getFiltersByTabNamePsnID(String tableName,String psnID) throws Exception{
		// Returns null when the table has no column filters; otherwise returns the filters whose
		// non-empty filter ID maps, in the filter-person map, to a person list containing psnID,
		// which can be an empty Vector.
		TableListApplogicImpl.getInstance();
		Vector vecFilters = (Vector)TableRepository.getColTables().get(tableName);
		if (vecFilters == null || vecFilters.size() == 0){
			return null;
		}
		FilterCols filterCols = null;
		String filterID = null;
		Vector vecPsns = null;
		Vector vecFiltersByPsnID = new Vector();
		for (int i = 0;i < vecFilters.size();i++){
			filterCols = (FilterCols)vecFilters.get(i);
			filterID = filterCols.getFilterID();
			if (filterID == null || filterID.equals("")){
				continue;
			}
			vecPsns = (Vector)TableRepository.getFilterPsnsMap().get(filterID);
			if (vecPsns == null || vecPsns.size() == 0){
				continue;
			}
			// Person IDs are compared exactly by toString, and break stops at the first hit so a
			// filter is added once.
			for (int j = 0;j < vecPsns.size();j++){
				if (vecPsns.get(j).toString().equals(psnID)){
					vecFiltersByPsnID.add(filterCols);
					break;//退出for，判断下一个过滤器
				}
			}
		}
		return vecFiltersByPsnID;
	}
//按分隔符拆分字符串，依次存入vec中
	private Vector separateBySymbol(String inStr,String symbol,Vector vec) {
		// Each cut adds the trimmed part before the symbol and continues after it; a trailing
		// symbol adds no empty part, e.g. 'a, b,' gives [a, b]. A symbol at index 0 is not treated
		// as a separator, so the rest is added whole.
		while(inStr.length()>0){
			int posSymbol = inStr.indexOf(symbol);
			if(posSymbol>0){
				vec.add(inStr.substring(0,posSymbol).trim());
				inStr = inStr.substring(posSymbol+1);
				continue;
			}else{
				vec.add(inStr.trim());
				inStr = "";
			}
		}
		return vec;
	}

//依据传入的Vector将其中所有的字符串后当加上","输出作为字符串
	private String mergeVecString(Vector vec){
		// Joins the items with ',' and no spaces; an empty Vector gives an empty string.
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<vec.size();i++){
			if(buffer.length()!=0){
				buffer.append(",");
			}
			buffer = buffer.append(vec.get(i).toString());
		}
		return buffer.toString();
	}
}
