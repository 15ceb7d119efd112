/*
 * Measures the byte size of a file, or of a directory tree by recursion. The result is returned
 * raw, converted to a chosen unit and rounded to two decimals, or as text with a unit picked
 * automatically in steps of 1024. All three public entry points measure the same way and swallow
 * errors. blockSize is assigned only after a helper returns, so any error yields 0.
 */
package com.elnoren.email.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * @Description 获取大小工具类
 */
public class FileSizeUtils {

	public static final int UNIT_B = 1;
	public static final int UNIT_KB = 2;
	public static final int UNIT_MB = 3;
	public static final int UNIT_GB = 4;

	/**
	 * @Description 自定义换算单位，获取指定大小文件
	 * @param filePath 文件（夹）路径
	 * @param sizeType 获取大小的类型(1为B、2为KB、3为MB、4为GB)
	 */
	public static double getFileSize(String filePath, int sizeType) {
		long blockSize = 0;
		File file = new File(filePath);
		try {
			if (file.isDirectory()) {
				blockSize = getDirectoryLength(file);
			} else {
				blockSize = getFileLength(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return convertSize(blockSize, sizeType);
	}

	/**
	 * @Description 获取指定路径下文件（夹）的字节数
	 * @param filePath 文件（夹）路径
	 */
	public static long getFileSizeBytes(String filePath) {
		long blockSize = 0;
		File file = new File(filePath);
		try {
			if (file.isDirectory()) {
				blockSize = getDirectoryLength(file);
			} else {
				blockSize = getFileLength(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("获取文件大小", "获取失败!");
		}
		return blockSize;
	}

	/**
	 * @Description 自动转换单位,获取指定路径下文件（夹）大小转直观长度，如1GB
	 * @param filePath 文件（夹）路径
	 */
	public static String getFileSizeText(String filePath) {
		long blockSize = 0;
		File file = new File(filePath);
		try {
			if (file.isDirectory()) {
				blockSize = getDirectoryLength(file);
			} else {
				blockSize = getFileLength(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return formatSize(blockSize);
	}

	//获取指定文件大小
	private static long getFileLength(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			// Opening a stream makes an unreadable file throw, and the public callers turn that
			// into a result of 0.
			fis = new FileInputStream(file);
			try {
				// The length is taken from the file itself, as a long.
				size = file.length();
			} finally {
				fis.close();
			}
		} else {
			// A missing file is created empty as a side effect and counted as 0 bytes.
			file.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	//获取指定文件夹大小
	private static long getDirectoryLength(File dirFile) throws Exception {
		long size = 0;
		// listFiles returns null for a directory that cannot be listed. The loop then throws, and
		// the public caller reports 0 for the whole tree.
		File[] fileList = dirFile.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size += getDirectoryLength(fileList[i]);
			} else {
				size += getFileLength(fileList[i]);
			}
		}
		return size;
	}

	private static String formatSize(long size) {
		String strSize = "";
		// This format uses the default locale, so the decimal separator may be a comma. For
		// example, 1536 bytes gives 1.50KB and 512 bytes gives 512.00B.
		DecimalFormat df = new DecimalFormat("#.00");
		if (size == 0) {
			strSize = "0B";
		} else if (size < 1024) {
			strSize = df.format((double) size) + "B";
		} else if (size < 1048576) {
			strSize = df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			strSize = df.format((double) size / 1048576) + "MB";
		} else {
			strSize = df.format((double) size / 1073741824) + "GB";
		}
		return strSize;
	}

	private static double convertSize(long size, int unitType) {
		double blockSize = 0.00;
		// Locale.US fixes the separator to a dot so that Double.valueOf can parse the formatted
		// text back. For example, 1536 bytes in UNIT_KB gives 1.5, and an unknown unit gives 0.0.
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		switch (unitType) {
			case UNIT_B:
				blockSize = Double.valueOf(df.format((double) size));
				break;
			case UNIT_KB:
				blockSize = Double.valueOf(df.format((double) size / 1024));
				break;
			case UNIT_MB:
				blockSize = Double.valueOf(df.format((double) size / 1048576));
				break;
			case UNIT_GB:
				blockSize = Double.valueOf(df.format((double) size / 1073741824));
				break;
		}
		return blockSize;
	}
}
