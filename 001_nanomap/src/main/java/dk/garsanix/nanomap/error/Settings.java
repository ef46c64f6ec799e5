package dk.garsanix.nanomap.error;

/**
 * Options of a route registry, handed to each of its endpoints.
 */
public class Settings {

	private final boolean enabled;

	public Settings(boolean enabled, String value) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
