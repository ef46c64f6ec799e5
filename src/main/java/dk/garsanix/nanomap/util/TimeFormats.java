package dk.garsanix.nanomap.util;

import java.time.Instant;

/**
 * Formats of time stamps.
 */
public final class TimeFormats {

	private TimeFormats() {
	}

	/**
	 * @param millis Java epoch-milliseconds
	 * @return the instant in ISO-8601 form, in UTC
	 */
	public static String formatDate(long millis) {
		return Instant.ofEpochMilli(millis).toString();
	}
}
