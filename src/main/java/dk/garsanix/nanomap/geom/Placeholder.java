/*
 * Empty public class with no members or behaviour.
 */
package dk.garsanix.nanomap.geom;

public class Placeholder {
}
