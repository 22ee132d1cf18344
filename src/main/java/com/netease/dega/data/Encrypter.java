/*
 * Encrypts log text with one RSA public key read from the app's assets and returns it
 * Base64-encoded. The cipher is built once, when the class loads, so the app context from
 * DataEaseGA must already be set. With PKCS#1 padding a 256-byte (2048-bit) block holds at most
 * 245 plain bytes, so longer text is cut into 245-byte chunks. Each chunk becomes its own 256-byte
 * block.
 */
package com.netease.dega.data;

import android.util.Base64;

import com.netease.dega.DataEaseGA;
import com.netease.dega.usual.ExceptionHandler;
import com.netease.dega.usual.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

public class Encrypter {

	private static final int PLAIN_TEXT_LENGTH = 245;
	private static final int CIPHER_TEXT_LENGTH = 256;
	/**
	 * Shared by every call. It stays null if loading the key fails, and then encrypt reaches its
	 * catch and returns "".
	 */
	private static Cipher cipher;
	static {
		try {
			PublicKey pubkey = getPublicKeyFromFile("degasdk_public_key.der");
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubkey);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	public static String encrypt(String src) {
		try {

			byte[] plainTextBytes = src.getBytes("UTF-8");
			byte[] cipherTextBytes;
			int len = plainTextBytes.length;
			if (len <= PLAIN_TEXT_LENGTH) {
				cipherTextBytes = cipher.doFinal(plainTextBytes);
			} else {

				// Example: 500 bytes gives ceil(500/245) = 3 blocks, so 768 output bytes. The
				// chunks are 245, 245 and 10 bytes.
				cipherTextBytes = new byte[(int) Math.ceil((1.0 * len
						/ PLAIN_TEXT_LENGTH))
						* CIPHER_TEXT_LENGTH];

				for (int i = 0; len > 0; i++) {
					cipher.doFinal(plainTextBytes, i * PLAIN_TEXT_LENGTH,
							len > PLAIN_TEXT_LENGTH ? PLAIN_TEXT_LENGTH : len,
							cipherTextBytes, i * CIPHER_TEXT_LENGTH);
					len -= PLAIN_TEXT_LENGTH;
				}
			}

			// Base64.DEFAULT inserts line breaks into long output.
			return new String(Base64.encode(cipherTextBytes, Base64.DEFAULT),
					"UTF-8");
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
			return "";
		}
	}

	private static PublicKey getPublicKeyFromFile(String fileName)
			throws CertificateException, IOException {
		InputStream is = DataEaseGA.getAppContext().getAssets()
				.open(fileName);
		if (is == null) {
			Logger.e("Encrypter.getPublicKeyFromFile : no such file : ",
					fileName);
			throw new FileNotFoundException();
		}
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		Certificate cert;
		try {
			cert = cf.generateCertificate(is);
		} finally {
			is.close();
		}
		return cert.getPublicKey();
	}
}
