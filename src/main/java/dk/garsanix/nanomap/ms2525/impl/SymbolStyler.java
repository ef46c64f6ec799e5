/*
 * Maps the colours and line styles of a symbol's shapes to what its render options and style
 * schema call for. Black, the fixed dark colour and white are kept, or turned into their opposite
 * when the schema is inverted. The five pastel fill colours become the schema colour for the
 * symbol code, and all other colours pass through. Subclasses use the helpers to widen lines in
 * mirrored mode and to build dashed strokes.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.scene.ShapeStyler;
import dk.garsanix.nanomap.ms2525.MS2525StyleSchema;
import dk.garsanix.nanomap.ms2525.MS2525SymbolCode;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.LineCap;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;
import dk.garsanix.nanomap.geom.Tag;
import dk.garsanix.nanomap.geom.Renderer;

import java.util.HashSet;
import java.util.Set;

/**
 * Styler that adapts colours and line styles of a symbol for rendering.
 *
 */
public class SymbolStyler extends ShapeStyler
{
  protected SymbolOptions renderContext;
  protected MS2525SymbolCode symbolCode;
  protected MS2525StyleSchema styleSchema;
  private final Set<Tag> fillColors = new HashSet<Tag>();
  private final Tag darkColor = Color2.rgb(31, 26, 23);
  /**
   * When guard is set, every constructor call flips ScoreCalculator.enabled, and ShapeBuilder
   * loops stop after one drawing.
   */
  public static boolean guard = false;
  public static boolean resolveOverlap = false;

  public SymbolStyler(Renderer shapeRenderer, SymbolOptions renderContext)
  {
    this(shapeRenderer, renderContext, false);
  }

  public SymbolStyler(Renderer shapeRenderer, SymbolOptions renderContext, boolean includeLabels)
  {
    super(shapeRenderer, includeLabels);

    this.fillColors.add(Color2.rgb(0xff, 0x80, 0x80));
    this.fillColors.add(Color2.rgb(0x80, 0xe0, 0xff));
    this.fillColors.add(Color2.rgb(0xaa, 0xff, 0xaa));
    this.fillColors.add(Color2.rgb(0xff, 0xff, 0x80));
    this.fillColors.add(Color2.rgb(0xff, 0xa1, 0xff));

    this.renderContext = renderContext;
    this.symbolCode = renderContext.getSymbolCode();
    this.styleSchema = renderContext.getStyleSchema();

    if (guard) {
      ScoreCalculator.enabled = !ScoreCalculator.enabled;
    }
  }

  public boolean isSelectable()
  {
    return !renderContext.isOutlined();
  }

  Strokes withShadow(Stroke2 shapeStyle)
  {
    Stroke2[] lineStyles = new Stroke2[2];
    lineStyles[0] = shapeStyle;
    Color2 defaultColor = defaultFor(shapeStyle.getColor());
    // The second stroke copies the first but takes the opposite colour from defaultFor, butt caps
    // and a 30-on, 30-off dash pattern.
    lineStyles[1] = shapeStyle.withColor(defaultColor).withCap(LineCap.BUTT).withDashes(new double[] { 30.0, 30.0 });
    return Strokes.of(lineStyles);
  }

  Strokes withoutShadow(Stroke2 shapeStyle)
  {
    Stroke2[] lineStyles = new Stroke2[1];
    // The colour stays as it is, so only the cap and the dash pattern differ from the input.
    lineStyles[0] = shapeStyle.withColor(shapeStyle.getColor()).withCap(LineCap.BUTT).withDashes(new double[] { 30.0, 30.0 });
    return Strokes.of(lineStyles);
  }

  boolean isWideLine(Stroke2 shapeStyle)
  {
    return shapeStyle.getWidth() > 1.0;
  }

  Stroke2 scaleForPlanning(Stroke2 shapeStyle)
  {
    // Mirrored mode doubles the width and uses butt caps, so width 1.5 becomes 3.0.
    if (renderContext.isMirrored()) {
      return shapeStyle.withCap(LineCap.BUTT).withWidth(2.0 * shapeStyle.getWidth());
    }
    return shapeStyle;
  }

  Color2 getDefaultColor()
  {
    // The schema colour applies only to mirrored symbols that planning mode leaves alone.
    // Otherwise the result is white on inverted schemas and black elsewhere.
    if (renderContext.isMirrored() && !renderContext.getSymbolCode().isAffectedByPlanningMode()) {
      return styleSchema.getColor(renderContext.getSymbolCode());
    }
    if (styleSchema.isInverted()) {
      return Color2.WHITE;
    }
    return Color2.BLACK;
  }

  Color2 getPlanningColor()
  {
    // The schema colour applies unless the symbol is both affected by planning mode and mirrored.
    // In that case the result is white or black, depending on inversion.
    if (!renderContext.getSymbolCode().isAffectedByPlanningMode()
       || !renderContext.isMirrored()) {
      return styleSchema.getColor(symbolCode);
    }
    if (styleSchema.isInverted()) {
      return Color2.WHITE;
    }
    return Color2.BLACK;
  }

  public Tag mapColor(Tag color)
  {
    // Tags that are not Color2 map to null instead of passing through.
    if (!(color instanceof Color2)) {
      return null;
    }
    return mapColorOrDefault((Color2)color);
  }

  Color2 mapColorOrDefault(Color2 color)
  {
    // Black, dark and white come back as they are, or flipped when the schema is inverted. With
    // guard set they fall through, but since none of them is a fill colour the result is the same.
    if (isDarkColor(color) || isWhiteColor(color)) {
      if (styleSchema.isInverted()) {
        color = defaultFor(color);
      }
      if (!guard) {
        return color;
      }
    }
    if (!isFillColor(color)) {
      return color;
    }
    color = styleSchema.getColor(this.renderContext.getSymbolCode());
    return color;
  }

  private boolean isFillColor(Tag color)
  {
    return fillColors.contains(color);
  }

  boolean isDarkColor(Tag color)
  {
    return Color2.BLACK.equals(color) || darkColor.equals(color);
  }

  boolean isWhiteColor(Tag color)
  {
    return Color2.WHITE.equals(color);
  }

  Color2 defaultFor(Color2 color)
  {
    // Black or the dark colour gives white, and white gives black. Any other colour gives white on
    // inverted schemas and black otherwise.
    if (isDarkColor(color)) {
      return Color2.WHITE;
    }
    if (isWhiteColor(color)) {
      return Color2.BLACK;
    }
    if (styleSchema.isInverted()) {
      return Color2.WHITE;
    }
    return Color2.BLACK;
  }
}
