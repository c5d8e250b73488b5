/*
 * Reads an input stream fully into memory, with an optional size cap, or copies it to a file.
 * isToFile calls getArrayFromIS with no cap, so the whole stream is buffered before anything is
 * written.
 */
package com.neusoft.unieap.misc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具类
 */
public class StreamTool {

    /**
     * 读出流中的全部字节；maxSize不小于0时超过maxSize即报错
     */
    public static byte[] getArrayFromIS(InputStream is, int maxSize) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
            // The size is checked after each chunk is stored. With maxSize 10 and an 8192-byte
            // read, all 8192 bytes are buffered before the throw. A negative maxSize turns the
            // check off.
            if (maxSize >= 0 && bos.size() > maxSize)
                throw new IOException("stream is larger than " + maxSize + " bytes");
        }
        return bos.toByteArray();
    }

    public static void isToFile(InputStream is, File file) throws IOException {
        OutputStream os = new FileOutputStream(file);
        try {
            os.write(getArrayFromIS(is, -1));
        } finally {
            os.close();
        }
    }
}
