package com.zalviro;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	private Cipher cipher;
	private SecretKey key;
	private IvParameterSpec iv;

	private static String transformation = "AES/CBC/PKCS5Padding";
	private static String algorithm = "AES";
	private static String digestAlgorithm = "MD5";

	// Bytes fijos para el vector inicializador
	private static byte[] ivBytes = new byte[] { (byte) 10, (byte) 13, (byte) 22, (byte) 14, (byte) 16, (byte) 1,
			(byte) 32, (byte) 24, (byte) 18, (byte) 1, (byte) 5, (byte) 8, (byte) 37, (byte) 0, (byte) 1, (byte) 2 };

	public AesCrypto(String password) {
		byte[] keyBytes = this.hashKey(password); // Calculamos el hash de la clave de cifrado cada vez que se instancia
													// la clase

		// obtenemos la instancia del cifrador
		try {
			cipher = Cipher.getInstance(transformation);
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		}

		// Convertimos el hash de bytes a la clave (password aes)
		key = new SecretKeySpec(keyBytes, algorithm);

		// Asignamos el vector inicializador al vector de parametros
		iv = new IvParameterSpec(ivBytes);
	}

	private byte[] hashKey(String key) {
		MessageDigest md;
		byte[] digest = null;
		try {
			md = MessageDigest.getInstance(digestAlgorithm);
			digest = md.digest(key.getBytes());
		} catch (NoSuchAlgorithmException e) {
			// No hacemos nada, simplemente devolvemos un null
		}
		return digest;
	}

	public String encryptToBase64(byte[] data) {
		return Base64.encodeToString(this.encrypt(data), Base64.DEFAULT);
	}

	public byte[] encrypt(byte[] data) {
		byte[] encrypted = null;
		try {
			cipher.init(Cipher.ENCRYPT_MODE, key, iv); // Ponemos el cifrador en modo cifrar
		} catch (InvalidKeyException e) {
			return encrypted;
		} catch (InvalidAlgorithmParameterException e) {
			return encrypted;
		}

		try {
			encrypted = cipher.doFinal(data); // Ciframos los bytes
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		}

		return encrypted;
	}

	public byte[] digestBase64(String base64) {
		byte[] decrypted = null;
		try {
			decrypted = this.decrypt(Base64.decode(base64, Base64.DEFAULT));
		} catch (Exception e) {
		}
		return decrypted;
	}

	public String digestBase64ToString(String base64) {
		String decrypted = null;
		try {
			decrypted = new String(this.digestBase64(base64));
		} catch (Exception e) {
		}
		return decrypted;
	}

	public byte[] decrypt(byte[] encrypted) {

		byte[] decrypted = null;
		try {
			cipher.init(Cipher.DECRYPT_MODE, key, iv); // Ponemos el cifrador en modo descifrar
		} catch (InvalidKeyException e) {
			return decrypted;
		} catch (InvalidAlgorithmParameterException e) {
			return decrypted;
		}

		try {
			decrypted = cipher.doFinal(encrypted); // Desciframos los bytes cifrados
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		}

		return decrypted;
	}
}
