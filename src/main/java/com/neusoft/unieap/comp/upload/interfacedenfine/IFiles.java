package com.neusoft.unieap.comp.upload.interfacedenfine;

import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;

public interface IFiles {
    /**
     * 添加文件到文件集合对象中
     * @param file IFile
     */
    public void addFile(IFile file) ;
    /**
     *获得对应索引位置的IFile
     * @param index int
     * @return IFile
     */
    public IFile getFile(int index) ;
    /**
     * 获得文件集合中IFIle对象的数量
     * @return int
     */
    public int getCount() ;
    /**
     * 所有文件的大小值。
     * @return long
     */
    public long getSize() throws IOException ;
    /**
     * 获得IFILES对象中的集合对象
     * @return Collection
     */
    public Collection getCollection();
    /**
     * 获得IFILES对象中的枚举
     * @return Enumeration
     */
    public Enumeration getEnumeration();

}
