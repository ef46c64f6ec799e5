/*
 * Empty package-private class, taken as a parameter by ColorStop's package-level constructor.
 */
package dk.garsanix.nanomap.geom;

class Marker {
}
