package com.neusoft.unieap.comp.menu;

/**
 * 菜单操作异常
 *
 */
public class MenuOperationException extends Exception {

    /**
     * 菜单操作：插入
     */
    public final static int MENU_ACT_INSERT = 0;

    /**
     * 菜单操作：删除
     */
    public final static int MENU_ACT_DELETE = 1;

    /**
     * 菜单操作：更新
     */
    public final static int MENU_ACT_UPDATE = 2;

    /**
     * 菜单操作：加载
     */
    public final static int MENU_ACT_LOAD = 3;

    /**
     * 菜单操作：保存
     */
    public final static int MENU_ACT_SAVE = 4;

    
    private String name = null;
    
    /**
     * One of the MENU_ACT_* codes, or -1 when built from a message only.
     */
    private int operation = -1;
    private String describe = null;

    /**
     * No message is passed to Exception, so getMessage() returns null and the details are only
     * available through the getters.
     */
    public MenuOperationException(String name, int operation, String describe) {
        this.name = name;
        this.operation = operation;
        this.describe = describe;
    }

    /**
     * Constructs an <code>Exception</code> with the specified detail message.
     * A detail message is a <code>String</code> that describes this particular
     * exception.
     * 
     * @param str the detail message
     */
    public MenuOperationException(String str) {
        // name and describe stay null, and operation stays -1.
        super(str);
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return Returns the operation.
     */
    public int getOperation() {
        return operation;
    }

    /**
     * @return Returns the describe.
     */
    public String getDescribe() {
        return describe;
    }
}
