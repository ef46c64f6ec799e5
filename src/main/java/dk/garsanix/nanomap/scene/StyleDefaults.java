/*
 * Declares an empty package-private class with no fields or methods.
 */
package dk.garsanix.nanomap.scene;

class StyleDefaults {
}
