/*
 * The five HTTP request methods, as plain constants with no data.
 */
package dk.garsanix.nanomap.http;

public enum HttpMethod {
	GET, POST, PUT, DELETE, OPTIONS
}
