/*
 * Contract for typed access to named attribute values: a generic getValue/setValue pair plus a
 * getter and setter for each type from byte and short up to byte[], Date and Timestamp. Two
 * isDirty overloads report changes, one per attribute name and one taking an int mode whose
 * meaning is left to implementations. Because it extends Serializable, implementing classes are
 * serializable.
 */
package com.neusoft.udolink.common.spi;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public interface AttributeManager extends Serializable {
    Object getValue(String attribute);

    String getString(String attribute);

    int getInt(String attribute);

    boolean getBoolean(String attribute);

    float getFloat(String attribute);

    byte getByte(String attribute);

    byte[] getBytes(String attribute);

    long getLong(String attribute);

    double getDouble(String attribute);

    short getShort(String attribute);

    Date getDate(String attribute);

    Timestamp getTimestamp(String attribute);

    boolean isDirty(int mode);

    void setValue(String attribute, Object value);

    void setString(String attribute, String value);

    void setInt(String attribute, int value);

    void setBoolean(String attribute, boolean value);

    void setFloat(String attribute, float value);

    void setByte(String attribute, byte value);

    void setBytes(String attribute, byte[] value);

    void setLong(String attribute, long value);

    void setDouble(String attribute, double value);

    void setShort(String attribute, short value);

    void setDate(String attribute, Date value);

    void setTimestamp(String attribute, Timestamp value);

    boolean isDirty(String attribute);
}
