/*
 * Builds a 16-byte AES key from a seed string and uses it to decrypt a byte array. The key is the
 * first 16 UTF-8 bytes of the seed followed by a fixed salt, so the same seed always gives the
 * same key.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

	// 取 (输入 + 固定盐) 的前 16 字节作为 AES 密钥
	static byte[] buildKey(String seed) throws Exception {
		byte[] bytes = (String.valueOf(seed) + "KEY_SALT_PLACEHOLDER_0123456789").getBytes("utf-8");
		byte[] key = new byte[16];
		// The salt alone is longer than 16 ASCII bytes, so the copy never runs past the end of the
		// array. A null seed becomes the text "null".
		System.arraycopy(bytes, 0, key, 0, key.length);
		return key;
	}

	public static byte[] decrypt(String seed, byte[] data) throws Exception {
		return decryptWithKey(buildKey(seed), data);
	}

	private static byte[] decryptWithKey(byte[] key, byte[] data) throws Exception {
		SecretKeySpec spec = new SecretKeySpec(key, "AES");
		// The "BC" provider must be registered before this call, or getInstance throws.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
		cipher.init(Cipher.DECRYPT_MODE, spec);
		return cipher.doFinal(data);
	}
}
