package com.neusoft.udolink.common.metadata;

/**
 * Data set metadata that also exposes its primary keys and a callback class.
 */
public interface MetaData extends DataSetMetaData {

    /**
     * 获取主键
     * @return String[] 获取元数据定义的所有主键集合属性
     */
    public String[] getPrimaryKeys();

    /**
     * 是否是复合主键
     * @return boolean
     */
    public boolean isMutiPrimaryKey();

    public Class getInstanceCallackClass();

}
