/*
 * Contract shared by text, number and element nodes: one raw rendering and one formatted
 * rendering.
 */
package dk.garsanix.nanomap.markup;

public interface Value {

    String plainText();

    String formattedText();
}
