/*
 * Computes an HMAC-SHA256 of data keyed with secret, both as UTF-8 bytes, giving a 64-character
 * lowercase hex string.
 */
package com.zalranex.hengqin.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

	// HMAC-SHA256，小写十六进制
	public static String sign(String data, String secret) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
				// Masking turns each signed byte into 0 to 255 so %02x prints two digits: -1
				// becomes ff.
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked failures are rethrown unchecked, so callers never get a null result.
			throw new RuntimeException(e);
		}
	}
}
