package com.neusoft.unieap.datawindow.metadata.xml;

/**
 * The later spelling of EditerType (input, select, textarea), as the dataWindow's editor attribute
 * names it; EditorType.Enum is EditerType.Enum.
 */
public interface EditorType extends EditerType {
}
