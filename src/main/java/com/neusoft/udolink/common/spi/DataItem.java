package com.neusoft.udolink.common.spi;

/** One value of a row object, with its old value, its state and whether it may change. */
public interface DataItem {
    public String getName();
    public Object getValue();
    public boolean setValue(Object value);
    public Object getOldValue();
    public int getState();
    public void setState(int state);
    public boolean isPK();
    public boolean isPKModified();
    public boolean isReadOnly();
    public void setIsReadOnly(boolean readOnly);
    public boolean isModified();
    public boolean isDirty();
    public boolean cancelUpdate();
}
