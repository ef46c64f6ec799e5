package dk.garsanix.nanomap.error;

/**
 * Reads typed request parameters.
 */
public class Parameters {

	/** the request header holding the version the client already has */
	private static final String VERSION_HEADER = "";

	/**
	 * @return the version of the resource the client already holds, null if none
	 */
	public static String getToken(RequestContext context) {
		return context.getHeader(VERSION_HEADER);
	}

	/**
	 * @return the parameter as an int, the default when it is missing or no number, limited to min..max
	 */
	public static int getInt(RequestContext context, String name, int def, int min, int max) {
		String value = context.getParameter(name);
		int result = def;
		if (value != null) {
			try {
				result = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				result = def;
			}
		}
		return Math.max(min, Math.min(max, result));
	}

	/**
	 * @return true when the parameter is given as "true" (any case)
	 */
	public static boolean getBoolean(RequestContext context, String name) {
		return Boolean.parseBoolean(context.getParameter(name));
	}
}
