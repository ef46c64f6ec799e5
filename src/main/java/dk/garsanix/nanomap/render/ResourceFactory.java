package dk.garsanix.nanomap.render;

/**
 * Makes the label provider of a style: halo images, label images or text labels.
 */
public interface ResourceFactory {

	/**
	 * @return the label provider for the name, or null when this factory makes none for it
	 */
	LabelProvider create(String name, StyleReader style);
}
