package dk.garsanix.nanomap;

/**
 * The operating system and processor width the library runs on.
 */
public enum Platform {
    WIN_X64, WIN_X86, LINUX_X64, LINUX_X86, MAC_X64, OTHER;

    /** @return the platform of the os.name and os.arch system properties */
    static Platform of(String osName, String osArch) {
        String os = osName.toLowerCase();
        boolean wide = osArch.contains("64");
        if (os.startsWith("windows")) {
            return wide ? WIN_X64 : WIN_X86;
        }
        if (os.startsWith("linux")) {
            return wide ? LINUX_X64 : LINUX_X86;
        }
        if (os.startsWith("mac")) {
            return MAC_X64;
        }
        return OTHER;
    }
}
