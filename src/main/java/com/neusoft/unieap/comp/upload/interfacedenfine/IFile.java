package com.neusoft.unieap.comp.upload.interfacedenfine;

import java.io.ByteArrayInputStream;

public interface IFile{
    public void saveAs(String newName) throws Exception;
    public void saveAs(String newPathName,int processingMode) throws Exception;
    public  boolean isMissing();
    public   String getFieldName();
    public String getFileName();
    public String getFilePathName();
    public   String getFileExt();
    public   String getContentType() ;
    public   String getContentDisp() ;
    public String getContentString();
    public  ByteArrayInputStream getContentStream() ;
    public String getTypeMIME() throws Exception;
    public String getSubTypeMIME();
    public int getSize() ;
    public   int getStartData() ;
    public byte  getBinaryData(int index);  //返回2进制数据
    /**
     * 设置父类对象
     * @param parent Upload
     */
    public void setParent(IUpload parent) ;
    /**
     * 设置描述当前文件在二进制数据流中的起始偏移位置
     * @param startData int
     */
    public void setStartData(int startData);
    /**
     * 设置文件数据部分结束位置的偏移值
     * @param endData int
     */
    public void setEndData(int endData);
    /**
     * 设置文件的大小
     * @param size int
     */
    public void setSize(int size);
    /**设置是否丢失
     * @param isMissing boolean
     */
    public void setIsMissing(boolean isMissing);
    /**
     * 设置字段名称
     * @param fieldName String
     */
    public void setFieldName(String fieldName);
    /**
     * 设置文件的名称
     * @param fileName String
     */
    public void setFileName(String fileName);
    /**
     * 设置文件物理路径
     * @param filePathName String
     */
    public void setFilePathName(String filePathName);
    /**
     * 设置文件扩展名
     * @param FileExt String
     */
    public void setFileExt(String FileExt);
    /**
     * 设置内容类型
     * @param contentType String
     */
    public void setContentType(String contentType) ;
    /**
     * 设置内容描述
     * @param contentDisp String
     */
    public   void setContentDisp(String contentDisp);
    public   void setTypeMIME(String typeMIME);
    public   void setSubTypeMIME(String subTypeMIME);

}
