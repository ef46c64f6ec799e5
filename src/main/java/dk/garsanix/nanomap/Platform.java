package dk.garsanix.nanomap;

/**
 * The operating system and processor width the library runs on, as far as the library tells them apart.
 */
public enum Platform {
    WIN_X64, WIN_X86, OTHER;

    /** @return the platform of the os.name and os.arch system properties */
    static Platform of(String osName, String osArch) {
        if (osName.toLowerCase().startsWith("windows")) {
            return osArch.contains("64") ? WIN_X64 : WIN_X86;
        }
        return OTHER;
    }
}
