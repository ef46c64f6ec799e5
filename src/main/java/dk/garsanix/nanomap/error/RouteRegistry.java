/*
 * Registers a path as secured or open and returns the Route used to attach method handlers.
 */
package dk.garsanix.nanomap.error;

public interface RouteRegistry {
	
	Route secured(String path);
	
	Route open(String path);

}
