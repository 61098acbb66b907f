/*
 * Helpers that build an MD5 hex digest and generate a random account name and password.
 */
package com.ixtano.util.string;

import java.security.MessageDigest;
import java.util.Random;

public class SOStringUtil {
	/**
	 * 32 characters, without l, o, 0 or 1.
	 */
	private static final String PASSWORD_CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
	private static final Random RANDOM = new Random();

	/**
	 * 小写十六进制MD5
	 */
	public static String Md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte non-negative, so it prints as two hex digits;
				// for example, -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 生成随机账号和密码
	 *
	 * @return {前缀+8位数字, 8位随机密码}
	 */
	public static String[] creatRandomAccount(String prefix) {
		// A null prefix counts as empty; the prefix "ab" yields something like "ab40817263".
		StringBuilder account = new StringBuilder(prefix == null ? "" : prefix);
		for (int i = 0; i < 8; i++) {
			account.append(RANDOM.nextInt(10));
		}
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			password.append(PASSWORD_CHARS.charAt(RANDOM.nextInt(PASSWORD_CHARS.length())));
		}
		return new String[] { account.toString(), password.toString() };
	}
}
