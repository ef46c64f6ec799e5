package dk.garsanix.nanomap.crypto;

/**
 * Encrypts and decrypts setting values.
 */
public interface Encryptor {

	/** @return whether the value is in encrypted form */
	boolean isEncrypted(String value);

	String encrypt(String value);

	String decrypt(String value);
}
