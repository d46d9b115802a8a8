package elvaVex.KingsEraMobile.support;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the JSON-RPC bodies sent to the game's servers and decrypts their replies. Any string
 * can be a key: it is hashed into an AES key. The cipher text is lower-case hex, so it is plain
 * ASCII. Bad input throws a RuntimeException; a null key throws NullPointerException.
 */
public class RequestCipher {

	public static String encrypt(String text, String key) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] all = Arrays.copyOf(iv, iv.length + body.length);
			System.arraycopy(body, 0, all, iv.length, body.length);
			return hex(all);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String text, String key) {
		byte[] all = unhex(text.replaceAll("\\s", ""));
		if (all.length < 32) {
			throw new IllegalArgumentException("not a cipher text");
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(all, 0, 16));
			return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String encode(String text, String key) {
		return encrypt(text, key);
	}

	public static String decode(String text, String key) {
		return decrypt(text, key);
	}

	/** The key a device uses with its token before the session key is agreed. */
	public static String deriveKey(String token) {
		return md5(token);
	}

	/** The X-HASH signature of a device id. */
	public static String sign(String deviceId) {
		return md5(deviceId);
	}

	public static String encode(String text) {
		return md5(text);
	}

	private static SecretKeySpec aesKey(String key) throws GeneralSecurityException {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(hash, 0, 16, "AES");
	}

	private static String md5(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder out = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			out.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
		}
		return out.toString();
	}

	private static byte[] unhex(String text) {
		if (text.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] out = new byte[text.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(text.charAt(2 * i), 16);
			int lo = Character.digit(text.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex");
			}
			out[i] = (byte) (hi * 16 + lo);
		}
		return out;
	}
}
