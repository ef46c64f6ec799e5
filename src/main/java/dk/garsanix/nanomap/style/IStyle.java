/*
 * Read access to a style's colors, stroke and font, plus setStrokeDash. In FixedStyle,
 * setStrokeDash returns a new style with the given dash pattern rather than changing the current
 * one.
 */
package dk.garsanix.nanomap.style;

import dk.garsanix.nanomap.RetainedAnnotation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

@RetainedAnnotation
public interface IStyle {

	@RetainedAnnotation
	public IStyle setStrokeDash(float[] dash);

	@RetainedAnnotation
	public Color getLineColor();
	@RetainedAnnotation
	public Stroke getLineStroke();
	@RetainedAnnotation
	public float getStrokeWidth();
	@RetainedAnnotation
	public Color getFillColor();
	@RetainedAnnotation
	public Color getFontColor();
	
	
	@RetainedAnnotation
	public Font getLabelFont();
	
	@RetainedAnnotation
	public String getFontFamily();
	@RetainedAnnotation
	public int getFontStyle();
	
	@RetainedAnnotation
	public Font getFont();

}
