package dk.garsanix.nanomap.util;

import java.io.File;

/**
 * The descriptor of a service home: JSON settings that tell the type of the service and how to set it up.
 */
public class ServiceDescriptor {

	private final JsonSettings settings;

	private ServiceDescriptor(JsonSettings settings) {
		this.settings = settings;
	}

	/**
	 * @param file descriptor file
	 * @return the descriptor, or null if the file is missing, cannot be read or holds no JSON object
	 */
	public static ServiceDescriptor load(File file) {
		byte[] bytes = FileIo.readFileBytes(file);
		JsonSettings settings = bytes != null ? JsonSettings.parseBytes(bytes) : null;
		return settings != null ? new ServiceDescriptor(settings) : null;
	}

	/**
	 * @param key property name
	 * @return the value of the property, or a blank value if the descriptor has none
	 */
	public String getProperty(String key) {
		return settings.getString(key, "");
	}

	/**
	 * @return all settings of the descriptor
	 */
	public JsonSettings getSettings() {
		return settings;
	}
}
