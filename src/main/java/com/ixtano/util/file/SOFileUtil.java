/*
 * Builds paths under external or internal storage, reads and writes whole files as UTF-8, and
 * encrypts account text. Encryption uses AES in ECB mode with PKCS5 padding and Base64 output,
 * with the key derived from a fixed seed. decrypt only reverses what encrypt produced, because
 * both rebuild the same key each time.
 */
package com.ixtano.util.file;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 外部存储上的文件读写，以及账号文件的加解密
 */
public class SOFileUtil {
	/**
	 * ECB mode takes no IV, so equal plaintexts always give equal ciphertexts.
	 */
	private static final String CIPHER = "AES/ECB/PKCS5Padding";
	/**
	 * Both encrypt and decrypt derive the key from this seed, so changing it makes existing
	 * encrypted data unreadable.
	 */
	private static final String KEY_SEED = "com.ixtano.hc.qq_acc";

	/**
	 * 存储根目录
	 *
	 * @param appOwn true 取应用自己的外部目录，false 取外部存储根目录；不可用时取应用内部目录
	 */
	public static String getSDPath(Context context, boolean appOwn) {
		// A missing directory, or one that cannot be created, falls back to the app's internal
		// files directory.
		File dir = appOwn ? context.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
		if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 存储根目录/folder/fileName，目录不存在时创建
	 */
	public static String obtainFilePath(Context context, String folder, String fileName) {
		// Always starts from the external storage root, since getSDPath is called with appOwn
		// false.
		File dir = new File(getSDPath(context, false), folder);
		// If the folder cannot be created there, the same folder name is used under internal
		// storage instead, and the returned path points there.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			dir = new File(context.getFilesDir(), folder);
			dir.mkdirs();
		}
		return new File(dir, fileName).getAbsolutePath();
	}

	public static boolean isFileExist(String path) {
		return new File(path).isFile();
	}

	public static boolean isFolderExist(String path) {
		return new File(path).isDirectory();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public static String readFileSdcardFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len;
			// read returns -1 at the end of the file, which ends the loop; the whole file is
			// buffered in memory.
			while ((len = in.read(buff)) > 0) {
				out.write(buff, 0, len);
			}
			// Decoded as UTF-8, matching writeFileSdcardFile.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public static void writeFileSdcardFile(String path, String content, boolean append) throws IOException {
		// With append false, an existing file is truncated before writing.
		FileOutputStream out = new FileOutputStream(path, append);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * AES加密后Base64（不含 "[" 和 "]"）
	 */
	public static String encrypt(String content) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, key());
		// NO_WRAP keeps the Base64 text on one line, so it can be stored and read back as a single
		// string.
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String content) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, key());
		// Input that is not valid Base64 or was not produced with this key throws instead of
		// returning a string.
		return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), "UTF-8");
	}

	private static SecretKeySpec key() throws Exception {
		// MD5 yields 16 bytes, so the key is AES-128; it is recomputed on every call but is always
		// the same.
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes("UTF-8")), "AES");
	}
}
