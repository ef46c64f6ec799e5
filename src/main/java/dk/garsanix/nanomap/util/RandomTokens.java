package dk.garsanix.nanomap.util;

/**
 * Texts describing exceptions, for logs and error responses.
 */
public final class RandomTokens {

	private RandomTokens() {
	}

	/**
	 * @return the simple class name of the exception, followed by its message if it has one
	 */
	public static String describe(Throwable t) {
		if (t == null) {
			return null;
		}
		String message = t.getMessage();
		return message != null ? t.getClass().getSimpleName() + ": " + message : t.getClass().getSimpleName();
	}
}
