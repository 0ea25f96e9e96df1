/*
 * Static file helpers that log failures and return null or false instead of throwing checked
 * exceptions.
 */
package talneno.common;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 文件读写；出错时返回 null 或 false，不抛出受检异常 */
public class FileTool {

	/**
	 * Base64.DEFAULT breaks the output into lines, so the string contains newline characters.
	 */
	public static String encodeBase64File(String path) {
		try (InputStream in = new FileInputStream(path)) {
			byte[] bytes = getBytes(in);
			return bytes == null ? null : Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads to the end of the stream in 8 KB chunks. The caller keeps ownership of the stream and
	 * must close it.
	 */
	public static byte[] getBytes(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return out.toByteArray();
	}

	public static boolean writeFile(String path, byte[] data) {
		File file = new File(path);
		// A bare file name has no parent, so folders are created only when the path has a folder
		// part.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
