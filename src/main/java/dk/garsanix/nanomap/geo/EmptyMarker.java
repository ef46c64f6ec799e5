/*
 * Declares an empty package-private class with no members or behaviour.
 */
package dk.garsanix.nanomap.geo;

class EmptyMarker {
}
