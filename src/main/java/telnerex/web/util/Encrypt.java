package telnerex.web.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import telnerex.web.config.CVConfig;
import telnerex.web.core.CVCoreUtil;

/** Encrypts secrets before they are stored on the backend (AES with the key of the setting encryptionKey). */
public class Encrypt {
	/** Base64 of a random IV followed by the AES/CBC cipher text of the UTF-8 text. */
	public static String encryptionVersion3(String text) throws InvalidKeyException, NoSuchAlgorithmException,
			UnsupportedEncodingException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(CVCoreUtil.lookup(CVConfig.class).get("encryptionKey").getBytes("UTF-8"));
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		try {
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		} catch (InvalidAlgorithmParameterException e) {
			throw new InvalidKeyException(e);
		}
		byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
	}
}
