package dk.garsanix.nanomap.ms2525.impl;

/**
 * Rendering switches.
 */
class ControlFlags {

	/** whether symbol definitions build only their first graphic; stays off */
	static boolean active;
}
