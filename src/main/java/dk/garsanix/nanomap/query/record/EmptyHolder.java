/*
 * An empty package-private class with no members or behaviour.
 */
package dk.garsanix.nanomap.query.record;

class EmptyHolder {
}
