/*
 * Byte and stream helpers: copying an InputStream into a file, wrapping a byte array as a stream,
 * draining a stream into a byte array, and reading a whole file in one call. The instance methods
 * log failures and return null rather than throw; only readFileBytes lets an IOException escape to
 * the caller.
 */
package com.elnoren.email.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2 {

    /**
     * 将输入流转化为文件
     *
     * @param ins      //输入流
     * @param file     //要输出的文件目录
     */
    public String saveStreamToFile(InputStream ins, String file) {
        File result = new File(file);
        BufferedOutputStream os = null;
        BufferedInputStream bis = null;
        try {
            // A missing file gets its parent directories made first; the parent is everything
            // before the last '/', so the path must contain one.
            if (!result.exists()) {
                String parentPath = file.substring(0, file.lastIndexOf("/"));
                File parentFile = new File(parentPath);
                parentFile.mkdirs();
                try {
                    result.createNewFile();//新建文件
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bis = new BufferedInputStream(ins);//放到缓冲流里面
            os = new BufferedOutputStream(new FileOutputStream(result));//获取文件的输出流
            int len;
            byte[] temp = new byte[1024 * 5];//临时容器
            while ((len = bis.read(temp)) != -1) {
                os.write(temp, 0, len);
            }
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy removes the partial file before returning null.
            result.delete();
            return null;
        } finally {
            try {
                // Closing bis also closes the caller's stream.
                if (bis != null) bis.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty result, such as from an empty input stream, is deleted and null is returned
        // either way; otherwise the absolute path is returned.
        return result.length() > 0 ? result.getAbsolutePath() : (result.delete() ? null : null);
    }

    /**
     * 字节数组转输入流:
     * 输入流形式方便一些
     */
    public InputStream bytesToStream(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    /**
     * 输入流转字节数组:
     * 直接得到字节数组，可以保存或者传输
     */
    public byte[] readStreamToBytes(InputStream ins) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        Exception e;
        byte[] bis = new byte[1024];
        try {
            int len;
            // Reads in 1024-byte slices until end of stream; the input is not closed here, so the
            // caller still owns it.
            while ((len = ins.read(bis, 0, 1024)) != -1) {
                // 原样写入每段读取的字节
                result.write(bis, 0, len);
            }
            return result.toByteArray();
        } catch (Exception e2) {
            e = e2;
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取文件的全部字节
     */
    public static byte[] readFileBytes(File file)
            throws IOException {
        byte[] bytes;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            bytes = new byte[(int) file.length()];
            // A single read must return the full length, e.g. a 3000-byte file needs read() to
            // return 3000, or the IOException below is thrown.
            int i = in.read(bytes);
            if (i != bytes.length) {
                throw new IOException("Entire file not read");
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return bytes;
    }
}
