/*
 * Holds one database column's metadata: name, description, key flag, type code, length and
 * nullability. It also holds the settings used when generating DAO code: auto-increment, loading
 * mode and whether the value is required on creation. The constructor maps the raw type through
 * OPTypes.getType and picks a default loading mode. Two methods build table rows as Vectors whose
 * cell order matches the static title lists, one for the browse grid and one for the DAO grid.
 * Each row is built once and cached, so a setter called after a row was returned does not change
 * that row.
 */
package com.neusoft.util.dbview;

import java.util.Vector;

/**数据库表中列的类*/
public class Column {
    /**
     * These four values are the choices offered by the loading-mode combo box in DAOPanel.
     */
    public static final String LOADING_MODE_INIT = "initial";
    public static final String LOADING_MODE_EAGER = "eager";
    public static final String LOADING_MODE_LAZY = "lazy";
    public static final String LOADING_MODE_DIRECT = "direct";
    private String table;
    private String name; //列名
    private String title; //列的描述
    private boolean primaryKey; //是否是主健
    /**
     * The constructor sets this to true for every column, including non-key columns, but the DAO
     * row shows it only for primary keys.
     */
    private boolean autoIncrement; //主键是否自增
    /**
     * Holds the mapped code from OPTypes.getType when set by the constructor, and the raw value
     * when set by setType.
     */
    private int type; //数据类型
    private int length = 0; //长度
    private boolean nullable; //是否可以为空
    private String loadingMode;
    private boolean initOnCreate = false;

    /**
     * Both stay null until the matching getter first runs, and are then reused.
     */
    private Vector browseViewModelData; //供浏览视图的数据
    private Vector daoViewModelData; //供DAO视图的数据

    public Column(String table, String name,String title, boolean primaryKey,
                  int type, int length, boolean nullable) {
        this.table = table;
        this.name = name;
        this.title = title;
        this.primaryKey = primaryKey;
        this.type = OPTypes.getType(type);
        this.length = length;
        this.nullable = nullable;
        this.autoIncrement = true;
        this.loadingMode = LOADING_MODE_EAGER;

        // The key check runs before the type check, so a key column of type 1111 ends up direct
        // but keeps initOnCreate true.
        if (this.primaryKey) {
            this.loadingMode = LOADING_MODE_INIT;
            this.initOnCreate = true;
        }

        /**对于stream类型，读入方式为direct*/
        if (this.type == 1111) {
            this.loadingMode = LOADING_MODE_DIRECT;
        }
    }

    /**以下方法在DAOPanel中会用到，从而达到自己定义的目的*/

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Setting true applies the same defaults as the constructor; setting false leaves loadingMode
     * and initOnCreate unchanged.
     */
    public void setPrimaryKey(boolean pk) {
        this.primaryKey = pk;
        if (pk) {
            this.loadingMode = LOADING_MODE_INIT;
            this.initOnCreate = true;
        }
    }

    /**
     * Stores the value as given, without the OPTypes.getType mapping the constructor applies.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setAutoIncrement(boolean ai) {
        this.autoIncrement = ai;
    }

    public void setLoadingMode(String loadingMode) {
        this.loadingMode = loadingMode;
    }

    public void setInitOnCreate(boolean init) {
        this.initOnCreate = init;
    }

    public String getTable() {
        return this.table;
    }

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isPrimaryKey() {
        return this.primaryKey;
    }

    public int getType() {
        return this.type;
    }

    public int getLength() {
        return this.length;
    }

    public boolean isNullable() {
        return this.nullable;
    }

    public boolean isAutoIncrement() {
        return this.autoIncrement;
    }

    public String getLoadingMode() {
        return this.loadingMode;
    }

    public boolean isInitOnCreate() {
        return this.initOnCreate;
    }

    /**返回在BrowseView中显示的数据*/
    public Vector getBrowseViewModelData() {
        // Once built, the row is returned as is; for example, calling setPrimaryKey(true)
        // afterwards still leaves "" in the key cell.
        if (this.browseViewModelData != null) {
            return this.browseViewModelData;
        }
        // Five cells in title order: name, "是" (yes) or "" for key, type name, boxed length, "是"
        // or "" for nullable.
        this.browseViewModelData = new Vector();
        this.browseViewModelData.add(this.name);
        if (this.isPrimaryKey()) {
            this.browseViewModelData.add("是");
        }else {
            this.browseViewModelData.add("");
        }
        this.browseViewModelData.add(OPTypes.getTypeStr(this.type));
        this.browseViewModelData.add(new Integer(this.length));
        if (this.isNullable()) {
            this.browseViewModelData.add("是");
        }else {
            this.browseViewModelData.add("");
        }
        return this.browseViewModelData;
    }

    /**返回浏览视图的标题列表*/
    public static Vector getBrowseViewModelTitles() {
        // Returns a new Vector on every call; its order must match getBrowseViewModelData.
        Vector titles = new Vector();
        titles.add("列名");
        titles.add("主键");
        titles.add("类型");
        titles.add("长度");
        titles.add("可以为空");
        return titles;
    }

    /**返回在DAOView中显示的数据*/
    public Vector getDAOViewModelData() {
        if (this.daoViewModelData != null) {
            return this.daoViewModelData;
        }
        // Six cells in title order; a non-key column gets null in the key cell, and DAOTableModel
        // compares that cell with "是" to decide which cells are editable.
        this.daoViewModelData = new Vector();
        this.daoViewModelData.add(this.name);
        if (this.isPrimaryKey()) {
            this.daoViewModelData.add("是");
        }else {
            this.daoViewModelData.add(null);
        }
        this.daoViewModelData.add(OPTypes.getTypeStr(this.type));

        /**主键自动增长时该项为"是"，否则为"否"；非主键时为空*/
        if (this.isPrimaryKey() && this.isAutoIncrement()) {
            this.daoViewModelData.add("是");
        }else if (this.isPrimaryKey() && !this.isAutoIncrement()) {
            this.daoViewModelData.add("否");
        }else {
            this.daoViewModelData.add(null);
        }
        // The mode constant is stored as is, so the cell shows text such as "initial".
        this.daoViewModelData.add(this.loadingMode);

        if (this.isInitOnCreate()) {
            this.daoViewModelData.add("是");
        }else {
            this.daoViewModelData.add("否");
        }
        return this.daoViewModelData;
    }

    /**返回DAO视图的标题列表*/
    public static Vector getDAOViewModelTitles() {
        // DAOPanel attaches editors to positions 2 to 5 by these titles, and DAOTableModel reads
        // the same positions by index.
        Vector titles = new Vector();
        titles.add("列名");
        titles.add("主键");
        titles.add("类型");
        titles.add("自增长主键");
        titles.add("读入方式");
        titles.add("创建时必须");
        return titles;
    }

    /**使列名全部为小写*/
    public void lowercaseName() {
        // Uses the default locale and does not update rows already cached.
        this.name = this.name.toLowerCase();
    }
}
