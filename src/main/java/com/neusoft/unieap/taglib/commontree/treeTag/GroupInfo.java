/*
 * Holds three display strings for open, closed and non-folder nodes, plus int constants that
 * TreeComp uses to pick one of them. Each getter replaces a null field with an empty string and
 * stores it, so the getters never return null. toString renders the three values as a script
 * constructor call.
 */
package com.neusoft.unieap.taglib.commontree.treeTag;

public class GroupInfo {
    public static final int CONTENTTYPE_OPENFOLDER=1000;
    public static final int CONTENTTYPE_CLOSEFOLDER=1001;
    public static final int CONTENTTYPE_NONEFOLDER=1002;
    
    private String openFolder=null;
    private String closeFolder=null;
    private String noneFolder=null;
    public GroupInfo() {
        
    }
    public GroupInfo(String openFolder,String closeFoler,String noneFolder) {
        this.openFolder=openFolder;
        this.closeFolder=closeFoler;
        this.noneFolder=noneFolder;
    }
    public String getCloseFoler() {
        // An empty string returned here makes TreeComp fall back to its tag-wide default for this
        // icon.
        if(closeFolder==null) closeFolder="";
        return closeFolder;
    }
    public void setCloseFoler(String closeFoler) {
        this.closeFolder = closeFoler;
    }
    public String getNoneFolder() {
        if(noneFolder==null) noneFolder="";
        return noneFolder;
    }
    public void setNoneFolder(String noneFolder) {
        this.noneFolder = noneFolder;
    }
    public String getOpenFolder() {
        if(openFolder==null) openFolder="";
        return openFolder;
    }
    public void setOpenFolder(String openFoler) {
        this.openFolder = openFoler;
    }
    public String toString(){
        String result=new StringBuffer("  new GroupInfo('").append(this.getOpenFolder()).append("','").append(this.getCloseFoler()).append("','").append(this.getNoneFolder()).append("')").toString();
        return result;
    }
}
