/*
 * Turns login text into Base64-encoded AES ciphertext and back. The fixed key is the UTF-8 bytes
 * of a 16-character ASCII constant, so it is an AES-128 key. Each call builds a fresh Cipher
 * through cipher(), so calls share no state.
 */
package com.brasavel.y3t.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the server logins kept in localConfigServers.xml: AES with the key of this class,
 * written as Base64 text.
 */
public class EncryptUtil {

	private static final String ALGORITHM = "AES";

	private static final byte[] KEY = "y3t.LoginKey2020".getBytes(StandardCharsets.UTF_8);

	public static String encrypt(String text) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String text) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode) throws Exception {
		// The bare "AES" name leaves mode and padding to the provider's defaults, which encrypt
		// and decrypt share.
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, new SecretKeySpec(KEY, ALGORITHM));
		return cipher;
	}
}
