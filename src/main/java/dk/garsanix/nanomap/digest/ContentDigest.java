package dk.garsanix.nanomap.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash of a content, written as hexadecimal text.
 */
public final class ContentDigest {
	private final byte[] hash;

	private ContentDigest(byte[] hash) {
		this.hash = hash;
	}

	/**
	 * @return the digest of the bytes, {@code null} if it cannot be computed
	 */
	public static ContentDigest compute(byte[] bytes) {
		try {
			return new ContentDigest(MessageDigest.getInstance("SHA-256").digest(bytes));
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public String asString() {
		StringBuilder sb = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
