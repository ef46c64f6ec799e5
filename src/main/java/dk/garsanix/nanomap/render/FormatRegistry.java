package dk.garsanix.nanomap.render;

/**
 * The factories that make the label providers of styles, asked in turn by the style's halo name.
 */
public class FormatRegistry {

	private static final ResourceFactory[] FACTORIES = { new LayerFactory2() };

	/**
	 * @return the label provider of the style, or null when it has none
	 */
	static LabelProvider create(StyleReader style) {
		String name = style.getHaloName();
		for (ResourceFactory factory : FACTORIES) {
			LabelProvider provider = factory.create(name, style);
			if (provider != null)
				return provider;
		}
		return null;
	}
}
