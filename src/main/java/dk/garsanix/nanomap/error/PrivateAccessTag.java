package dk.garsanix.nanomap.error;

/**
 * Parameter type of the package-level RemoteGeocoder constructor.
 */
class PrivateAccessTag {}
