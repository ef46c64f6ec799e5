/*
 * Single shared Tag instance; the private constructor keeps other classes from creating more.
 */
package dk.garsanix.nanomap.geom;

public class Sentinel implements Tag {
    public static Tag instance = new Sentinel();

    private Sentinel() {
    }
}
