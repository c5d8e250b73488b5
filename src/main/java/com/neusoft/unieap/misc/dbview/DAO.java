/*
 * Generates Java source for a table-backed data access class and a matching factory class from a
 * Table's column metadata. generate() runs a fixed sequence. init() sorts the columns into key,
 * initial, eager, lazy, direct and stream groups, and initWhere() builds the shared key-match SQL,
 * parameter and type fragments. generateDAO() then assembles header, setters, getters and loader
 * methods in StringBuffers and writes them to one file, and generateDAOHome() writes the second
 * file. The type helpers at the end turn a java.sql.Types code into the field type, parameter
 * expression, type constant and result conversion the emitted code uses, so they must agree with
 * each other.
 */
package com.neusoft.unieap.misc.dbview;

import com.neusoft.unieap.misc.StrTool;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Each instance handles one table, and its fields are overwritten on every generate() call rather
 * than accumulated.
 */
public class DAO{
    /**
     * Source of the table name and the Column list; the same name is used in the emitted SQL and,
     * lowercased, in the generated class and file names.
     */
    private Table table;
    private String sourcePath;
    private String daoPackage;
    /**
     * Emitted verbatim inside a string literal as the generated classes' DSNAME constant.
     */
    private String dsName;
    
    /**
     * Target files are fixed in the constructor, so changing sourcePath or daoPackage afterwards
     * has no effect on where output goes.
     */
    private File dao;
    private File daoHome;
    
    /**
     * Raw lists of Column, filled by init(); the key list drives the constructor, the key getters
     * and every emitted WHERE clause.
     */
    private ArrayList pkCols;
    
    /**
     * Each non-key, non-OTHER column lands in at most one of these four lists according to its
     * loading mode.
     */
    private ArrayList initCols;
    private ArrayList eagerCols;
    private ArrayList lazyCols;
    private ArrayList directCols;
    
    /**
     * Columns whose type is Types.OTHER; they get stream-based accessors instead of a field.
     */
    private ArrayList streamCols;

    /**
     * Pieces of the generated DAO class, joined in generateDAO() in the order header, setters,
     * getters, loader methods.
     */
    private StringBuffer daoHeader;
    private StringBuffer daoSetters;
    private StringBuffer daoGetters;
    private StringBuffer daoInits;
    
    /**
     * Only homeHeader is allocated and written; the other home buffers are never assigned in this
     * class.
     */
    private StringBuffer homeHeader;
    private StringBuffer homeSetters;
    private StringBuffer homeGetters;
    private StringBuffer homeInits;
    
    /**
     * Built once by initWhere() and pasted into every emitted statement, so they must be ready
     * before any generator method runs.
     */
    private StringBuffer wherePKSql;
    private StringBuffer wherePKParas;
    private StringBuffer wherePKTypes;
    
    
    /**
     * Only stores arguments and derives the two output File paths; nothing touches the file system
     * until generate().
     */
    public DAO(Table table, String sourcePath, String daoPackage, String dsName) {
        this.table = table;
    	this.sourcePath = sourcePath;
        this.daoPackage = daoPackage;
        this.dsName = dsName;
        // The package name is passed through StrTool.replace with "." and "/" to form the
        // directory part of the output path.
        String path = StrTool.replace(daoPackage,".","/");
        // The base name is the table name lowercased and then passed to StrTool.capitalize; for
        // table ORDERS the name is built from "orders" and written under sourcePath, the package
        // directory and a ".java" suffix.
        String daoPath = new StringBuffer(String.valueOf(sourcePath)).append("/").append(path).append("/").append(StrTool.capitalize(table.getTableName().toLowerCase())).append(".java").toString();
        // Same directory and base name as the DAO file, with "Home" appended before the extension.
        String daoHomePath = new StringBuffer(String.valueOf(sourcePath)).append("/").append(path).append("/").append(StrTool.capitalize(table.getTableName().toLowerCase())).append("Home.java").toString();
        dao = new File(daoPath);
        daoHome = new File(daoHomePath);
    }
    
    /**
     * The order is required: initWhere() reads pkCols filled by init(), and both generators embed
     * the where fragments built by initWhere().
     */
    public void generate() throws Exception{
        init();
        initWhere();
        generateDAO();
        generateDAOHome();
    }
    
    /**
     * All lists are recreated, so calling generate() twice does not duplicate columns.
     */
    private void init() throws Exception{
    	 pkCols = new ArrayList();
         initCols = new ArrayList();
         eagerCols = new ArrayList();
         lazyCols = new ArrayList();
         directCols = new ArrayList();
         
         streamCols = new ArrayList();
        ArrayList cols = table.getColumns();
        for (int i = 0; i < cols.size(); i++) {
            Column eachCol = (Column) cols.get(i);
            // Called for every column before its name is read anywhere, so all emitted field,
            // getter and SQL names use the name after lowercaseName().
            eachCol.lowercaseName();
            String loadingMode = eachCol.getLoadingMode();
            // The key test comes first, so a key column of type OTHER stays a key and never
            // becomes a stream column.
            if(eachCol.isPrimaryKey())
                pkCols.add(eachCol);
            else if(eachCol.getType()==Types.OTHER)
                streamCols.add(eachCol);
            else
            {
                // Only reached for non-key, non-OTHER columns, whose loading mode must be non-null
                // or equals() throws NullPointerException; a mode matching none of the four
                // strings leaves the column out of the generated class entirely.
                if(loadingMode.equals("initial"))
                    initCols.add(eachCol);
                if(loadingMode.equals("eager"))
                    eagerCols.add(eachCol);
                if(loadingMode.equals("lazy"))
                    lazyCols.add(eachCol);
                if(loadingMode.equals("direct"))
                    directCols.add(eachCol);
            }
        }
    }
    
    /**
     * With key columns id (INTEGER) and code (VARCHAR) this yields "id=? and code=?", "new
     * Integer(id),code" and "OPTypes.INTEGER,OPTypes.STRING"; with no key columns all three stay
     * empty.
     */
    private void initWhere(){
        
        wherePKSql=new StringBuffer();
        wherePKParas=new StringBuffer();
        wherePKTypes=new StringBuffer();
        for (int i = 0; i < pkCols.size(); i++) {
            Column eachCol = (Column) pkCols.get(i);
            wherePKSql.append(eachCol.getName()).append("=?");
            wherePKParas.append(getParaStr(eachCol));
            wherePKTypes.append(getTypeStr(eachCol.getType()));
            // Separators go between entries only, keeping the three lists aligned position by
            // position with the ? placeholders.
            if(i<pkCols.size()-1)
            {
                wherePKSql.append(" and ");
                wherePKParas.append(",");
                wherePKTypes.append(",");
            }
        }
    }
    
    /**
     * The four buffers are recreated here so a second generate() starts from empty text.
     */
    private void generateDAO() throws Exception{
        
        daoHeader=new StringBuffer();
        daoSetters=new StringBuffer();
        daoGetters=new StringBuffer();
        daoInits=new StringBuffer();

        // generateDaoHeader() must run before the others because it opens the class body that the
        // later parts fill.
        generateDaoHeader();
        generateDaoTers();
        generateInits();
        
        // FileOutputStream replaces any existing file and throws if the package directory does not
        // exist.
        FileOutputStream fos = new FileOutputStream(dao);
        // The header leaves the class open, and the final "}" appended here closes it; getBytes()
        // encodes with the platform default charset.
        fos.write(daoHeader.append(daoSetters).append("\n")
                .append(daoGetters).append("\n")
                .append(daoInits).append("}\n")
                .toString().getBytes());
        fos.close();
    }
    
    private void generateDaoHeader(){
        daoHeader.append("package ").append(daoPackage).append(";\n");
        daoHeader.append("\n");
        daoHeader.append("/**\n");
        daoHeader.append(" * <p>Title: DAO</p>\n");
        daoHeader.append(" * <p>Description: Data Access Object</p>\n");
        daoHeader.append(" * <p>Copyright: Copyright (c) 2003</p>\n");
        daoHeader.append(" * <p>Company: Example Corp</p>\n");
        daoHeader.append(" * @author auto write by DAO generator\n");
        daoHeader.append(" * @version 0.7\n");
        daoHeader.append(" */\n");
        daoHeader.append("\n");
        daoHeader.append("import java.io.*;\n");
        daoHeader.append("import java.math.*;\n");
        daoHeader.append("import java.sql.*;\n");
        daoHeader.append("import java.math.*;\n");
        daoHeader.append("import javax.sql.*;\n");
        daoHeader.append("\n");
        daoHeader.append("import com.neusoft.unieap.op.*;\n");
        daoHeader.append("\n");
        // The class name matches the file base name from the constructor, as Java needs for a
        // public class.
        daoHeader.append("public class ").append(StrTool.capitalize(table.getTableName().toLowerCase())).append(" implements DAO\n");
        daoHeader.append("{\n");
        daoHeader.append("    private final static String DSNAME=\"").append(dsName).append("\";\n");
        daoHeader.append("    private DataSource DS=com.neusoft.udolink.OPSysManager.getPoolManager().getConnectionFactory(DSNAME);\n");
        daoHeader.append("\n");
        // These flags back the once-only guard in each emitted init method; there is one per
        // loaded group and none for direct or stream columns.
        daoHeader.append("    private boolean HAS_INIT_INITIAL=false;\n");
        daoHeader.append("    private boolean HAS_INIT_EAGER=false;\n");
        daoHeader.append("    private boolean HAS_INIT_LAZY=false;\n");
        daoHeader.append("\n");
        daoHeader.append("    //primary keys\n");
        // Fields are declared only for key, initial, eager and lazy columns; direct and stream
        // columns are read from the database on each call and hold no state.
        for (int i = 0; i < pkCols.size(); i++) {
            Column eachCol = (Column) pkCols.get(i);
            daoHeader.append("    private ").append(getClassStr(eachCol.getType())).append(" ").append(eachCol.getName()).append(";\n");
        }
        daoHeader.append("    //initail fields\n");
        for (int i = 0; i < initCols.size(); i++) {
            Column eachCol = (Column) initCols.get(i);
            daoHeader.append("    private ").append(getClassStr(eachCol.getType())).append(" ").append(eachCol.getName()).append(";\n");
        }
        daoHeader.append("    //eager fields\n");
        for (int i = 0; i < eagerCols.size(); i++) {
            Column eachCol = (Column) eagerCols.get(i);
            daoHeader.append("    private ").append(getClassStr(eachCol.getType())).append(" ").append(eachCol.getName()).append(";\n");
        }
        daoHeader.append("    //lazy fields\n");
        for (int i = 0; i < lazyCols.size(); i++) {
            Column eachCol = (Column) lazyCols.get(i);
            daoHeader.append("    private ").append(getClassStr(eachCol.getType())).append(" ").append(eachCol.getName()).append(";\n");
        }
        daoHeader.append("\n");
        daoHeader.append("    //friendly constructor\n");
        // The emitted constructor has no access modifier, so it is package-private and takes the
        // key values in pkCols order.
        daoHeader.append("    ").append(StrTool.capitalize(table.getTableName().toLowerCase())).append("(");
        for (int i = 0; i < pkCols.size(); i++) {
            Column eachCol = (Column) pkCols.get(i);
            daoHeader.append(getClassStr(eachCol.getType())).append(" ").append(eachCol.getName());
            // For keys id (int) and code (String) this emits "(int id,String code)"; the closing
            // parenthesis comes from the last iteration.
            if(i<pkCols.size()-1)
                daoHeader.append(",");
            else
                daoHeader.append(")\n");
        }
        // Without key columns the loop never runs, so the closing parenthesis is added here to
        // give an empty parameter list.
        if(pkCols.size()==0)
            daoHeader.append(")\n");
        daoHeader.append("    {\n");
        for (int i = 0; i < pkCols.size(); i++) {
            Column eachCol = (Column) pkCols.get(i);
            daoHeader.append("        this.").append(eachCol.getName()).append("=").append(eachCol.getName()).append(";\n");
        }
        daoHeader.append("    }\n");
        daoHeader.append("\n");
    }
    
    /**
     * Fills two buffers at once: each group's setters go to daoSetters and its getters to
     * daoGetters, so both keep the same group order. Key columns get getters only, so a key can
     * only be set through the constructor.
     */
    private void generateDaoTers(){
        daoSetters.append("    /**\n");
        daoSetters.append("     * setters\n");
        daoSetters.append("     */\n");
        daoGetters.append("    /**\n");
        daoGetters.append("     * pk getters\n");
        daoGetters.append("     */\n");
        for (int i = 0; i < pkCols.size(); i++) {
            Column eachCol = (Column) pkCols.get(i);
            // The key getter name is "get" followed by the column name as stored, without
            // StrTool.capitalize.
            daoGetters.append("    public ").append(getClassStr(eachCol.getType())).append(" get").append(eachCol.getName()).append("()\n");
            daoGetters.append("    {\n");
            daoGetters.append("        return ").append(eachCol.getName()).append(";\n");
            daoGetters.append("    }\n");
        }
        
        daoGetters.append("    /**\n");
        daoGetters.append("     * initial getters\n");
        daoGetters.append("     */\n");
        for (int i = 0; i < initCols.size(); i++) {
            Column eachCol = (Column) initCols.get(i);
            appendSetters(eachCol);
            // The argument is pasted as a statement, so these getters call the loader that
            // generateInits(1) emits under the same name.
            appendGetters(eachCol,"initInitial()");
        }
        daoGetters.append("    /**\n");
        daoGetters.append("     * eager getters\n");
        daoGetters.append("     */\n");
        for (int i = 0; i < eagerCols.size(); i++) {
            Column eachCol = (Column) eagerCols.get(i);
            appendSetters(eachCol);
            appendGetters(eachCol,"initEager()");
        }
        daoGetters.append("    /**\n");
        daoGetters.append("     * lazy getters\n");
        daoGetters.append("     */\n");
        for (int i = 0; i < lazyCols.size(); i++) {
            Column eachCol = (Column) lazyCols.get(i);
            appendSetters(eachCol);
            appendGetters(eachCol,"initLazy()");
        }
        daoGetters.append("    /**\n");
        daoGetters.append("     * direct getters\n");
        daoGetters.append("     */\n");
        for (int i = 0; i < directCols.size(); i++) {
            Column eachCol = (Column) directCols.get(i);
            appendDirectSetters(eachCol);
            appendDirectGetters(eachCol);
        }
        daoGetters.append("    /**\n");
        daoGetters.append("     * stream getters\n");
        daoGetters.append("     */\n");
        for (int i = 0; i < streamCols.size(); i++) {
            Column eachCol = (Column) streamCols.get(i);
            appendStreamSetters(eachCol);
            appendStreamGetters(eachCol);
            appendStreamToFileGetters(eachCol);
        }
    }
    
    /**
     * The new value is bound first and the key values after it, matching the order of the ?
     * placeholders in the emitted update statement.
     */
    private void appendSetters(Column eachCol){
        daoSetters.append("    public void set").append(StrTool.capitalize(eachCol.getName())).append("(")
        .append(getClassStr(eachCol.getType())).append(" ").append(eachCol.getName())
        .append(") throws DAOException\n");
        daoSetters.append("    {\n");
        daoSetters.append("        String sql=\"update ").append(table.getTableName()).append(" set ")
                        .append(eachCol.getName()).append("=? where ").append(wherePKSql).append("\";\n");
        // For an INTEGER column qty and key id (INTEGER) this emits "Object[] paras={new
        // Integer(qty),new Integer(id)};".
        daoSetters.append("        Object[] paras={").append(getParaStr(eachCol)).append(",").append(wherePKParas).append("};\n");
        daoSetters.append("        int[] types={").append(getTypeStr(eachCol.getType())).append(",").append(wherePKTypes).append("};\n");
        daoSetters.append("        new OPAdaptor(DS).update(sql,paras,types);\n");
        // The in-memory field is assigned only after the update call returns, so a DAOException
        // leaves the cached value unchanged.
        daoSetters.append("        this.").append(eachCol.getName()).append("=").append(eachCol.getName()).append(";\n");
        daoSetters.append("    }\n");
    }
    
    /**
     * The emitted getter runs the group's loader first; the loader returns at once after its first
     * successful run, so later calls return the cached field.
     */
    private void appendGetters(Column eachCol,String initMethod){
            daoGetters.append("    public ").append(getClassStr(eachCol.getType())).append(" get")
                    .append(StrTool.capitalize(eachCol.getName())).append("() throws DAOException\n");
            daoGetters.append("    {\n");
            daoGetters.append("        ").append(initMethod).append(";\n");
            daoGetters.append("        return ").append(eachCol.getName()).append(";\n");
            daoGetters.append("    }\n");
    }
    
    /**
     * Same update as appendSetters but with no field assignment, because direct columns have no
     * field in the generated class.
     */
    private void appendDirectSetters(Column eachCol){
        daoSetters.append("    public void set").append(StrTool.capitalize(eachCol.getName())).append("(")
        .append(getClassStr(eachCol.getType())).append(" ").append(eachCol.getName())
        .append(") throws DAOException\n");
        daoSetters.append("    {\n");
        daoSetters.append("        String sql=\"update ").append(table.getTableName()).append(" set ")
                        .append(eachCol.getName()).append("=? where ").append(wherePKSql).append("\";\n");
        daoSetters.append("        Object[] paras={").append(getParaStr(eachCol)).append(",").append(wherePKParas).append("};\n");
        daoSetters.append("        int[] types={").append(getTypeStr(eachCol.getType())).append(",").append(wherePKTypes).append("};\n");
        daoSetters.append("        new OPAdaptor(DS).update(sql,paras,types);\n");
        daoSetters.append("    }\n");
    }
    
    /**
     * The emitted method queries the database on every call; only one column is selected, so its
     * value is converted from datas[0].
     */
    private void appendDirectGetters(Column eachCol){
        daoGetters.append("    public ").append(getClassStr(eachCol.getType()));
        daoGetters.append(" get").append(eachCol.getName()).append("(int maxSize) throws DAOException\n");
        daoGetters.append("    {\n");
        daoGetters.append("        String sql=\"select ").append(eachCol.getName()).append(" from ")
                        .append(table.getTableName()).append(" where ").append(wherePKSql).append("\";\n");
        daoGetters.append("        Object[] paras={").append(wherePKParas).append("};\n");
        daoGetters.append("        int[] types={").append(wherePKTypes).append("};\n");
        daoGetters.append("        String[] datas=new OPAdaptor(DS).query(sql,paras,types);\n");
        daoGetters.append("        return ").append(getRSValues(eachCol, 0)).append(";\n");
        daoGetters.append("    }\n");
    }
    
    /**
     * The new value travels as the stream and length arguments to updateStream, so paras and types
     * list only the key values.
     */
    private void appendStreamSetters(Column eachCol){
        daoSetters.append("    public void set").append(StrTool.capitalize(eachCol.getName())).append("(")
        .append("InputStream is,int length) throws DAOException\n");
        daoSetters.append("    {\n");
        daoSetters.append("        String sql=\"update ").append(table.getTableName()).append(" set ")
                        .append(eachCol.getName()).append("=? where ").append(wherePKSql).append("\";\n");
        daoSetters.append("        Object[] paras={").append(wherePKParas).append("};\n");
        daoSetters.append("        int[] types={").append(wherePKTypes).append("};\n");
        daoSetters.append("        new OPAdaptor(DS).updateStream(sql,is,length,paras,types);\n");
        daoSetters.append("    }\n");
    }
    
    /**
     * The getter hands maxSize through to queryStream and returns that result directly, declared
     * with the type getClassStr gives for OTHER.
     */
    private void appendStreamGetters(Column eachCol){
        daoGetters.append("    public ").append(getClassStr(eachCol.getType()));
        daoGetters.append(" get").append(eachCol.getName()).append("(int maxSize) throws DAOException\n");
        daoGetters.append("    {\n");
        daoGetters.append("        String sql=\"select ").append(eachCol.getName()).append(" from ")
                        .append(table.getTableName()).append(" where ").append(wherePKSql).append("\";\n");
        daoGetters.append("        Object[] paras={").append(wherePKParas).append("};\n");
        daoGetters.append("        int[] types={").append(wherePKTypes).append("};\n");
       daoGetters.append("        return new OPAdaptor(DS).queryStream(sql,maxSize,paras,types);\n");
        daoGetters.append("    }\n");
    }
    
    /**
     * Emits a void method that passes the target File to queryStreamToFile together with the key
     * parameters.
     */
    private void appendStreamToFileGetters(Column eachCol){
        daoGetters.append("    public void get");
        daoGetters.append(StrTool.capitalize(eachCol.getName())).append("ToFile(File f) throws DAOException\n");
        daoGetters.append("    {\n");
        daoGetters.append("        String sql=\"select ").append(eachCol.getName()).append(" from ")
                        .append(table.getTableName()).append(" where ").append(wherePKSql).append("\";\n");
        daoGetters.append("        Object[] paras={").append(wherePKParas).append("};\n");
        daoGetters.append("        int[] types={").append(wherePKTypes).append("};\n");

        daoGetters.append("        new OPAdaptor(DS).queryStreamToFile(sql,f,paras,types);\n");
        daoGetters.append("    }\n");
    }
    
    /**
     * The codes 1, 2 and 3 pick the initial, eager and lazy groups, giving methods initInitial(),
     * initEager() and initLazy(); the getters emitted in generateDaoTers() call these names.
     */
    private void generateInits(){
        daoInits.append("    /**\n");
        daoInits.append("     * initial methods\n");
        daoInits.append("     */\n");
        generateInits(1);
        generateInits(2);
        generateInits(3);
    }
    
    /**
     * Any code other than 1, 2 or 3 leaves initMethod and initFlag null; only 1, 2 and 3 are
     * passed in.
     */
    private void generateInits(int type){
        StringBuffer selects = new StringBuffer();
        StringBuffer setValues = new StringBuffer();
        String initMethod=null;
        String initFlag=null;
        switch(type){
            case 1:
                for (int i = 0; i < initCols.size(); i++) {
                    Column eachCol = (Column) initCols.get(i);
                    // The select list and the assignments are built in one loop, so datas index i
                    // always refers to the i-th selected column.
                    selects.append(eachCol.getName());
                    // For initial columns a (INTEGER) and b (VARCHAR) this yields select list
                    // "a,b" and assignments "this.a=new Integer(datas[0]).intValue();" and
                    // "this.b=datas[1];".
                    setValues.append("        this.").append(eachCol.getName()).append("=")
                        .append(getRSValues(eachCol, i)).append(";\n");
                    if(i<initCols.size()-1)
                        selects.append(",");
                }
                initMethod="initInitial()";
                initFlag="HAS_INIT_INITIAL";
                break;
            case 2:
                for (int i = 0; i < eagerCols.size(); i++) {
                    Column eachCol = (Column) eagerCols.get(i);
                    selects.append(eachCol.getName());
                    setValues.append("        this.").append(eachCol.getName()).append("=")
                        .append(getRSValues(eachCol, i)).append(";\n");
                    if(i<eagerCols.size()-1)
                        selects.append(",");
                }
                initMethod="initEager()";
                initFlag="HAS_INIT_EAGER";
                break;
            case 3:
                for (int i = 0; i < lazyCols.size(); i++) {
                    Column eachCol = (Column) lazyCols.get(i);
                    selects.append(eachCol.getName());
                    setValues.append("        this.").append(eachCol.getName()).append("=")
                        .append(getRSValues(eachCol, i)).append(";\n");
                    if(i<lazyCols.size()-1)
                        selects.append(",");
                }
                initMethod="initLazy()";
                initFlag="HAS_INIT_LAZY";
                break;
        }
        
        daoInits.append("    private void ").append(initMethod).append(" throws DAOException\n");
        daoInits.append("    {\n");
        // The emitted guard skips the query once the group has loaded, so each group's query runs
        // at most once per successful load.
        daoInits.append("        if(").append(initFlag).append(")\n");
        daoInits.append("            return;\n");
        daoInits.append("\n");
        // One query per group reads all of its columns for the row matched by the key values.
        daoInits.append("        String sql=\"select ").append(selects).append(" from ").append(table.getTableName()).append(" where ").append(wherePKSql).append("\";\n");
        daoInits.append("        Object[] paras={").append(wherePKParas).append("};\n");
        daoInits.append("        int[] types={").append(wherePKTypes).append("};\n");
        daoInits.append("        String[] datas=new OPAdaptor(DS).query(sql,paras,types);\n");
        daoInits.append("\n");
        daoInits.append(setValues);
        daoInits.append("\n");
        // The flag is set only after every assignment, so if the query or a conversion throws, the
        // flag stays false and the next getter call retries.
        daoInits.append("        ").append(initFlag).append("=true;\n");
        daoInits.append("    }\n");
        daoInits.append("\n");
    }

    /**
     * The home class has only the data source field and an empty public constructor; the appended
     * "}" closes it.
     */
    private void generateDAOHome() throws Exception{
        
        homeHeader=new StringBuffer();
        
        generateHomeHeader();
        
        FileOutputStream fos = new FileOutputStream(daoHome);
        // Same file behaviour as the DAO file: it is overwritten, and its directory must already
        // exist.
        fos.write(homeHeader.append("}\n").toString().getBytes());
        fos.close();
    }
    
    /**
     * Header layout mirrors generateDaoHeader(), with "Home" on the class name and DAOHome as the
     * implemented interface.
     */
    private void generateHomeHeader(){
        homeHeader.append("package ").append(daoPackage).append(";\n");
        homeHeader.append("\n");
        homeHeader.append("/**\n");
        homeHeader.append(" * <p>Title: DAO Home</p>\n");
        homeHeader.append(" * <p>Description: Data Access Object Factory</p>\n");
        homeHeader.append(" * <p>Copyright: Copyright (c) 2003</p>\n");
        homeHeader.append(" * <p>Company: Example Corp</p>\n");
        homeHeader.append(" * @author auto write by DAO generator\n");
        homeHeader.append(" * @version 0.7\n");
        homeHeader.append(" */\n");
        homeHeader.append("\n");
        homeHeader.append("import java.io.*;\n");
        homeHeader.append("import java.math.*;\n");
        homeHeader.append("import java.sql.*;\n");
        homeHeader.append("import java.math.*;\n");
        homeHeader.append("import javax.sql.*;\n");
        homeHeader.append("\n");
        homeHeader.append("import com.neusoft.unieap.op.*;\n");
        homeHeader.append("\n");
        homeHeader.append("public class ").append(StrTool.capitalize(table.getTableName().toLowerCase())).append("Home implements DAOHome\n");
        homeHeader.append("{\n");
        homeHeader.append("    private final static String DSNAME=\"").append(dsName).append("\";\n");
        homeHeader.append("    private DataSource DS=com.neusoft.udolink.OPSysManager.getPoolManager().getConnectionFactory(DSNAME);\n");
        homeHeader.append("\n");
        homeHeader.append("    public ").append(StrTool.capitalize(table.getTableName().toLowerCase())).append("Home()\n");
        homeHeader.append("    {\n");
        homeHeader.append("    }\n");
        homeHeader.append("\n");
    }
    
    /**
    * 用 datas 生成 DAO 赋值语句
    */
    private StringBuffer getRSValues(Column eachCol, int i) {
        // The expression converts the String in datas[i] to the field type from getClassStr; for
        // BIGINT and i=2 it emits "new Long(datas[2]).longValue()".
        StringBuffer setValues = new StringBuffer();
        int type = eachCol.getType();
        // Types with no case here, like VARCHAR, use datas[i] unchanged, which agrees with the
        // String default in getClassStr.
        switch(type){
           case Types.BIGINT:       //-5
            {
                setValues.append("new Long(datas[").append(i).append("]).longValue()");
                break;
            }
            case Types.DECIMAL:      //3
            {
                setValues.append("new BigDecimal(datas[").append(i).append("])");
                break;
            }
            case Types.INTEGER:      //4
            {
                setValues.append("new Integer(datas[").append(i).append("]).intValue()");
                break;
            }
            case Types.FLOAT:           //6
            {
                setValues.append("new Float(datas[").append(i).append("]).floatValue()");
                break;
            }
            case Types.DOUBLE:         //8
            {
                setValues.append("new Double(datas[").append(i).append("]).doubleValue()");
                break;
            }
            case Types.VARCHAR:      //12
            {
                setValues.append("datas[").append(i).append("]");
                break;
            }
            case Types.TIMESTAMP:
            {
                setValues.append("OPAdaptor.getTimestamp(datas[").append(i).append("])");
                break;
            }
            default:
            {
                setValues.append("datas[").append(i).append("]");
                break;
            }
        }
        return setValues;
    }
    
    /**
     * Gives the Java type used for emitted fields, getter returns and setter parameters; BIGINT,
     * INTEGER, FLOAT and DOUBLE become primitives, and any unlisted type becomes String.
     */
    private String getClassStr(int type){
        switch(type){
            case Types.BIGINT:       //-5
                return "long";
            case Types.DECIMAL:      //3
                return "BigDecimal";
            case Types.INTEGER:      //4
                return "int";
            case Types.FLOAT:           //6
                return "float";
            case Types.DOUBLE:         //8
                return "double";
            case Types.VARCHAR:      //12
                return "String";
            case Types.TIMESTAMP:
                return "Timestamp";
            case Types.OTHER:
                return "byte[]";
            default:
                return "String";
        }
    }
    /**
     * Primitive-typed columns are wrapped in their wrapper class so they fit in the emitted
     * Object[] array; a BIGINT column seq becomes "new Long(seq)", while types already held as
     * objects are passed by name.
     */
    private StringBuffer getParaStr(Column eachCol){
        StringBuffer paraStr=new StringBuffer();
        int type=eachCol.getType();
        switch(type){
            case Types.BIGINT:       //-5
            {
                paraStr.append("new Long(").append(eachCol.getName()).append(")");
                break;
            }
            case Types.DECIMAL:      //3
            {
                paraStr.append(eachCol.getName());
                break;
            }
            case Types.INTEGER:      //4
            {
                paraStr.append("new Integer(").append(eachCol.getName()).append(")");
                break;
            }
            case Types.FLOAT:        //6
            {
                paraStr.append("new Float(").append(eachCol.getName()).append(")");
                break;
            }
            case Types.DOUBLE:       //8
            {
                paraStr.append("new Double(").append(eachCol.getName()).append(")");
                break;
            }
            case Types.VARCHAR:      //12
            {
                paraStr.append(eachCol.getName());
                break;
            }
            case Types.TIMESTAMP:
            {
                paraStr.append(eachCol.getName());
                break;
            }
            case Types.OTHER:
            {
                paraStr.append(eachCol.getName());
                break;
            }
            default:
            {
                paraStr.append(eachCol.getName());
                break;
            }
        }
        return paraStr;
    }
    /**
     * Emits the name of an OPTypes constant paired with each bound parameter; the STRING default
     * matches the String default in getClassStr and the pass-through in getParaStr.
     */
    private String getTypeStr(int type){
        switch(type){
            case Types.BIGINT:       //-5
                return "OPTypes.LONG";
            case Types.DECIMAL:      //3
                return "OPTypes.BIGDECIMAL";
            case Types.INTEGER:      //4
                return "OPTypes.INTEGER";
            case Types.FLOAT:           //6
                return "OPTypes.FLOAT";
            case Types.DOUBLE:         //8
                return "OPTypes.DOUBLE";
            case Types.VARCHAR:      //12
                return "OPTypes.STRING";
            case Types.TIMESTAMP:
                return "OPTypes.TIMESTAMP";
            case Types.OTHER:
                return "OPTypes.STREAM";
            default:
                return "OPTypes.STRING";
        }
    }
    
}
