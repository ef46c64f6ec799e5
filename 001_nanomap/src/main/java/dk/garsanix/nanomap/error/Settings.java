package dk.garsanix.nanomap.error;

/**
 * Options of a route registry, handed to each of its endpoints.
 */
public class Settings {

	private final boolean enabled;
	private final String value;

	public Settings(boolean enabled, String value) {
		this.enabled = enabled;
		this.value = value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getValue() {
		return value;
	}
}
