package dk.garsanix.nanomap.error;

/**
 * Options of a route registry, handed to each of its endpoints.
 */
public class Settings {

	public Settings(boolean enabled, String value) {
	}
}
