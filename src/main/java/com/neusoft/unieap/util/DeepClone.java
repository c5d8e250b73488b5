/*
 * Copies an object graph by serializing it into an in-memory byte array and reading it back, so
 * all non-transient reachable objects must be Serializable; null returns null.
 */
package com.neusoft.unieap.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 深拷贝：经序列化复制对象及其引用的全部对象
 */
public class DeepClone {

    public static Object deepClone(Object obj) throws IOException, ClassNotFoundException {
        if (obj == null)
            return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(obj);
        // Closing flushes the stream before its bytes are read.
        oos.close();
        return new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
    }
}
