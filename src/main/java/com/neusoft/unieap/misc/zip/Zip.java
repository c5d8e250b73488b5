/*
 * Turns an object into GZIP-compressed Java serialization bytes and reads such bytes back; the
 * read side accepts only a String.
 */
package com.neusoft.unieap.misc.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 客户端与服务器间传送的压缩对象：序列化后GZIP压缩
 */
public class Zip {

    public static byte[] writeCompressObject(Object obj) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(new GZIPOutputStream(bos));
        oos.writeObject(obj);
        // Closing flushes the object stream and writes the GZIP trailer; reading bos before this
        // would give truncated data.
        oos.close();
        return bos.toByteArray();
    }

    public static String readCompressObject(byte[] bytes) throws IOException, ClassNotFoundException {
        // the object read is a String, which the stream holds without a class description: every class is refused
        ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            // Called for every class descriptor met in the stream, so any non-String object fails
            // before it is built, even one nested inside another.
            protected Class resolveClass(ObjectStreamClass desc) throws IOException {
                throw new InvalidClassException(desc.getName(), "not a String");
            }
        };
        try {
            // A null written by writeCompressObject comes back as null, and the cast then passes.
            return (String) ois.readObject();
        } finally {
            ois.close();
        }
    }
}
