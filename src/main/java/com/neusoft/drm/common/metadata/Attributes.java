package com.neusoft.drm.common.metadata;

/** The attributes of a DataSet; udolink's Attributes extends it. */
public interface Attributes {
    public int size();
    public Attribute getAttribute(int index);
    public Attribute getAttribute(String name);
}
