/*
 * Decodes Base64 text and reads the bytes as UTF-8. Malformed input makes android.util.Base64
 * throw IllegalArgumentException.
 */
package talneno.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** 网关报文里的 Base64 内容 */
public class Base64Coder {
	public static String decodeString(String base64) {
		return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
