package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.PixelConsumer;
import dk.garsanix.nanomap.geom.Vec2;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.graphics.Graphic;
import dk.garsanix.nanomap.ms2525.MS2525StyleSchema;
import dk.garsanix.nanomap.ms2525.MS2525SymbolCode;
import dk.garsanix.nanomap.ms2525.RuleCustomizer;

/**
 * Configuration options for rendering MS2525-compliant symbol images.
 * 
 * <p>This class encapsulates all the customization options available when
 * generating symbol images from MS2525 symbol codes. It provides sensible
 * defaults (e.g., 20-pixel size) while allowing full control over rendering.</p>
 * 
 * <p>Key configurable properties include:</p>
 * <ul>
 *   <li><b>Style Schema:</b> Determines the color scheme</li>
 *   <li><b>Size:</b> Base size in pixels for the symbol</li>
 *   <li><b>Scaling:</b> Independent width and height scaling factors</li>
 *   <li><b>Text Style:</b> The text style to render</li>
 *   <li><b>Customization:</b> Application-customizable shape modifications</li>
 * </ul>
 * 
 * @see MS2525StyleSchema The color scheme options
 * @see RuleCustomizer Application shape customization hook
 */
public class SymbolOptions {

	/** The identifier for a military symbol */
	private MS2525SymbolCode symbolCode;

	/** The style identifier */
	MS2525StyleSchema styleSchema = MS2525StyleSchema.DEFAULT;
	
	/** The basic size in which to create the image, if not custom specified */
	private int size = 20;

	private RuleCustomizer customizer;
	
	private boolean enabled = true;
	
	/** The text style to render */
	private TextStyle textStyle = TextStyle.PLAIN;
	
	/** The x-width scale applied to the width of the image. */
	private float widthScale = 1.0f;
	
	/** The y-width scale applied to the height of the image. */
	private float heightScale = 1.0f;
	
	/** Whether to mirror the image. */
	private boolean mirrored = false;
	
	/** Whether to draw the symbol outlined. */
	private boolean outlined = false;

	/** Exception messages, stored encoded */
	private static final String[] MESSAGES = { decode(""), decode(""), decode("") };

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 88;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Creates a new set of rendering options.
	 * 
	 * @param symbolCode the MS2525 symbol code to represent
	 * @param customizer an application-customizer, or {@code null} 
	 */
	public static SymbolOptions create(final MS2525SymbolCode symbolCode,
			final RuleCustomizer customizer) {
		return new SymbolOptions(symbolCode, customizer);
	}

	private SymbolOptions(final MS2525SymbolCode symbolCode,
			final RuleCustomizer customizer) {
		this.symbolCode = symbolCode;
		this.customizer = customizer;
	}

	/**
	 * Gets the client customizer, if any.
	 */
	public RuleCustomizer getCustomizer() {
		return this.customizer;
	}

	public MS2525SymbolCode getSymbolCode() {
		return this.symbolCode;
	}
	
	/**
	 * Gets the style to use when rendering the image.
	 */
	public MS2525StyleSchema getStyleSchema() {
		return this.styleSchema;
	}

	/**
	 * Sets the style to use when rendering the image.
	 * 
	 * @throws IllegalArgumentException if no style is specified. 
	 */
	public void setStyleSchema(final MS2525StyleSchema styleSchema) {
		if (null == styleSchema) {
			throw new IllegalArgumentException(MESSAGES[0]);
		}
		this.styleSchema = styleSchema;
	}
	
	/**
	 * Gets the basic size, in pixels, in which to create the image.
	 */
	public int getSize() {
		return this.size;
	}

	/**
	 * Sets the basic size, in pixels, in which to create the image.
	 */
	public void setSize(final int size) {
		if (size <= 0) {
			throw new IllegalArgumentException(MESSAGES[1]);
		}
		this.size = size;
	}

	/**
	 * Gets the text style to render.
	 */
	public TextStyle getTextStyle() {
		return this.textStyle;
	}

	/**
	 * Sets the text style to render.
	 */
	public void setTextStyle(final TextStyle textStyle) {
		if (null == textStyle) {
			throw new IllegalArgumentException(MESSAGES[2]);
		}
		this.textStyle = textStyle;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}	

	/**
	 * Gets the current width scale.
	 */
	public float getWidthScale() {
		return this.widthScale;
	}

	/**
	 * Sets the width scale to be applied to the width of the image.
	 */
	public void setWidthScale(final float widthScale) {
		this.widthScale = widthScale;
	}

	/**
	 * Gets the current height scale.
	 */
	public float getHeightScale() {
		return this.heightScale;
	}
	
	/**
	 * Sets the height scale to be applied to the height of the image.
	 */
	public void setHeightScale(final float heightScale) {
		this.heightScale = heightScale;
	}
	
	/**
	 * Gets the default color for the symbol.
	 * 
	 * @return the default color
	 */
	Color2 getDefaultColor() {
		return Color2.DEFAULT;
	}
	
	/**
	 * Gets whether the image will be mirrored.
	 */
	public boolean isMirrored() {
		return this.mirrored;
	}

	/**
	 * Sets whether the image is to be mirrored.
	 */
	public void setMirrored(final boolean mirrored) {
		this.mirrored = mirrored;
	}

	/**
	 * Sets whether to render the symbol outlined.
	 */
	public void setOutlined(final boolean outlined) {
		this.outlined = outlined;
	}	
	
	/**
	 * Gets whether to render the symbol outlined.
	 */
	public boolean isOutlined() {
		return this.outlined;
	}	

    /**
     * Creates a vector-based renderable symbol graphic for the current dynamic options.
     * 
     * @return a renderable symbol which can be converted to an image if needed
     */
	public Graphic createGraphic() {
		return Ms2525SymbolFactory.createRenderableSafe(this);
	}

	/**
	 * Renders the symbol as an image using current dynamic rendering options.
	 * 
	 * @return a rendered MS2525 symbol image including shape bounds and anchor information
	 */
	public Bitmap renderImage() {
		return drawOverlay(createGraphic());
	}

    /**
     * Creates a vector-based renderable base symbol for the current dynamic options.
     * 
     * @return a renderable symbol which can be converted to an image if needed
     */
	public Graphic createBaseGraphic() {
		return Ms2525SymbolFactory.createRenderable(this);
	}

	/**
	 * Renders the base of the symbol.
	 * 
	 * @return an image of the base symbol
	 */
	public Bitmap renderBase() {
		return createBaseGraphic().toImage();
	}

	private Bitmap drawOverlay(final Graphic graphic) {
		Bitmap graphicImage = graphic.toImage();
		
		final int imageWidth = graphicImage.getWidth();
		if (imageWidth < 6) {
			// Too narrow to hold the six encoded values.
			return graphic.toImage();
		}
		final int imageHeight = graphicImage.getHeight();
		
		final Bitmap result = graphicImage.resize(imageWidth, imageHeight + 1);

		PixelConsumer pixels = result.getTarget();

		final Rect bounds = graphic.getBounds();
		// The values are stored in the extra row added below the image.
		// Pixel 0 stores the negated x value of the top-left bound of the shape.
		// Pixel 1 stores the negated y value of the top-left bound of the shape.
		// Pixel 2 stores the x value of the bottom-right bound of the shape.
		// Pixel 3 stores the y value of the bottom-right bound of the shape.
		this.setPixelValue(pixels, 0, imageHeight, -bounds.getMinX());
		this.setPixelValue(pixels, 1, imageHeight, -bounds.getMinY());
		
		this.setPixelValue(pixels, 2, imageHeight, bounds.getMaxX());
		this.setPixelValue(pixels, 3, imageHeight, bounds.getMaxY());

		// Pixel 4 stores the x coordinate of the anchor point of the shape.
		// Pixel 5 stores the y coordinate of the anchor point of the shape.
		Vec2 anchor = graphic.getAnchor();
		this.setPixelValue(pixels, 4, imageHeight, anchor.getX());
		this.setPixelValue(pixels, 5, imageHeight, anchor.getY());

		return result;
	}
	
	private void setPixelValue(final PixelConsumer pixels, final int x, final int y, final double value) {
		final int colorValue = (int) Math.round(value) | 0xFF000000;
		pixels.accept(x, y, Color2.channelsOf(colorValue));
	}
}
