/*
 * Holds one database column's metadata together with its persistence-layer settings, a loading
 * mode and a create-time flag, which the constructor and setPrimaryKey derive from the key flag
 * and type. It also builds table rows for the database browse view and the DAO view, each aligned
 * with its static title vector. The rows are cached on first request.
 */
package com.neusoft.unieap.misc.dbview;

import java.sql.Types;
import java.util.Vector;

public class Column{

    // 对应于持久层对象中的"直接法"读入类型
    public static final String LOADING_MODE_INIT = "initial";        // 即初始化方式读入
    public static final String LOADING_MODE_EAGER = "eager";         // 即急切方式读入
    public static final String LOADING_MODE_LAZY = "lazy";           // 即懒惰方式读入
    public static final String LOADING_MODE_DIRECT = "direct";       // 即直接法读入

    private String table;
    private String name;
    private String title;
    private boolean primaryKey;
    private boolean autoIncrement;
    private int type;
    private int length = 0;
    private boolean nullable;
    private String loadingMode;                    // 对应于持久层中的"直接法读入"的类型
    private boolean initOnCreate = false;          // 对应于持久层中的"创建时设置"的参数

    /**
     * Defaults: auto-increment true and eager loading; a primary key switches to initial loading
     * with initOnCreate set. Only the constructor maps type through OPTypes.getType.
     */
    public Column( String table , String name , String title , boolean primaryKey , int type , int length , boolean nullable ){
        this.table = table;
        this.name = name;
        this.title = title;
        this.primaryKey = primaryKey;
        this.type = OPTypes.getType(type);
        this.length = length;
        this.nullable = nullable;
        this.autoIncrement = true;
        this.loadingMode = LOADING_MODE_EAGER;

        if( primaryKey ){
            this.loadingMode = LOADING_MODE_INIT;
            this.initOnCreate = true;
        }
        // Runs after the key check, so a primary-key column whose mapped type is Types.OTHER ends
        // with direct loading but keeps initOnCreate true.
        if( this.type == Types.OTHER )
            this.loadingMode = LOADING_MODE_DIRECT;
    }
    public void setTitle( String title ){
        this.title = title;
    }
    /**
     * Passing false clears only the flag; a loading mode or initOnCreate set earlier stays as it
     * was.
     */
    public void setPrimaryKey( boolean primaryKey ){
        this.primaryKey = primaryKey;
        if( primaryKey ){
            this.loadingMode = LOADING_MODE_INIT;
            this.initOnCreate = true;
        }
    }
    /**
     * Stores the value unmapped and leaves loadingMode untouched, unlike the constructor.
     */
    public void setType( int type ){
        this.type = type;
    }
    public void setAutoIncrement( boolean autoIncrement ){
        this.autoIncrement = autoIncrement;
    }
    public void setLoadingMode( String loadingMode ){
        this.loadingMode = loadingMode;
    }
    public void setInitOnCreate( boolean initOnCreate ){
        this.initOnCreate = initOnCreate;
    }
    /**
    *   功能：返回原始数据库中定义的表名
    */
    public String getTable(){
        return this.table;
    }
    /**
    *   功能：返回原始数据库中定义的列名
    */
    public String getName(){
        return this.name;
    }
    /**
    *   功能：返回根据数据库注释处理完成后的列标题
    */
    public String getTitle(){
        return this.title;
    }
    /**
    *   功能：返回原始数据库中定义的该列是否是主键
    */
    public boolean isPrimaryKey(){
        return this.primaryKey;
    }
    /**
    *   功能：返回原始数据库中定义的该列的数据类型
    */
    public int getType(){
        return this.type;
    }
    /**
    *   功能：返回原始数据中定义的该列的数据长度
    */
    public int getLength(){
        return this.length;
    }
    /**
    *   功能：返回原始数据中定义的该列是否置空
    */
    public boolean isNullable(){
        return this.nullable;
    }
    /**
    *   功能：返回原始数据中定义的该列是否设置成自增长
    */
    public boolean isAutoIncrement(){
        return this.autoIncrement;
    }

    /**
    *   功能：返回原始数据中定义的该列在 UniEAP 中读入对象的方式（急切，懒惰，直接等）
    */
    public String getLoadingMode(){
        return this.loadingMode;
    }
    /**
    *   功能：返回原始数据中定义的该列在 UniEAP 中是否是创建时设置
    */
    public boolean isInitOnCreate(){
        return this.initOnCreate;
    }

    // 数据库浏览窗口显示
    private Vector browseViewModelData = null;
    // 持久层浏览窗口显示
    private Vector daoViewModelData = null;

    /**
     * Built once and then returned as the same Vector, so later setter calls or lowercaseName do
     * not show in it. Order is name, key mark, type text, length and nullable mark, matching
     * getBrowseViewModelTitles, with "" for false.
     */
    public Vector getBrowseViewModelData(){
        if( browseViewModelData!= null ) return browseViewModelData;
        browseViewModelData = new Vector();
        browseViewModelData.add( name );
        if( isPrimaryKey() )
            browseViewModelData.add( "是" );
        else
            browseViewModelData.add( "" );
        browseViewModelData.add( OPTypes.getTypeStr(type) );
        browseViewModelData.add( new Integer(length) );
        if( isNullable() )
            browseViewModelData.add( "是" );
        else
            browseViewModelData.add( "" );
        return browseViewModelData;
    }
    // 返回数据库浏览窗口标题行
    public static Vector getBrowseViewModelTitles(){
        Vector titles = new Vector();
        titles.add( "列名" );
        titles.add( "主键" );
        titles.add( "类型" );
        titles.add( "长度" );
        titles.add( "可以为空" );
        return titles;
    }

    // 返回持久层浏览窗口的数据行
    public Vector getDAOViewModelData(){
        // Cached like the browse row; its six entries follow getDAOViewModelTitles, and unlike the
        // browse row an unset key mark is null rather than "".
        if( daoViewModelData != null ) return daoViewModelData;
        daoViewModelData = new Vector();
        daoViewModelData.add( name );
        if( isPrimaryKey() )
            daoViewModelData.add( "是" );
        else
            daoViewModelData.add( null );

        daoViewModelData.add( OPTypes.getTypeStr(type) );

        // The auto-increment cell is filled only for primary keys: "是" or "否" for a key, null for
        // any other column.
        if( isPrimaryKey() && isAutoIncrement() )
            daoViewModelData.add( "是" );
        else if( isPrimaryKey() && !isAutoIncrement() )
            daoViewModelData.add( "否" );
        else
            daoViewModelData.add( null );

        daoViewModelData.add( loadingMode );

        if( isInitOnCreate() )
            daoViewModelData.add( "是" );
        else
            daoViewModelData.add( "否" );

        return daoViewModelData;
    }

    // 返回持久层浏览窗口标题行
    public static Vector getDAOViewModelTitles(){
        Vector titles = new Vector();
        titles.add( "列名" );
        titles.add( "主键" );
        titles.add( "类型" );
        titles.add( "自增长主键" );
        titles.add( "读入方式" );
        titles.add( "创建时必须" );
        return titles;
    }

    /**
     * Uses the default locale and changes only the stored name, not rows already cached.
     */
    public void lowercaseName(){
        name = name.toLowerCase();
    }

}
