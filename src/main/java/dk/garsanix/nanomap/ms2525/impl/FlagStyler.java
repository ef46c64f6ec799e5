package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;
import dk.garsanix.nanomap.geom.Tag;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.graphics.ShapeStyle;

/**
 * Styler that draws wide lines in the default colour and ignores colour and stroke mapping.
 *
 */
class FlagStyler extends SymbolStyler
{
  private boolean dashed;

  FlagStyler(Renderer shapeTraverser, SymbolOptions renderContext, boolean dashed)
  {
    super(shapeTraverser, renderContext);
    this.dashed = dashed;
  }

  /**
   * Lines wider than 1 get the default colour; with dashed set, wide lines
   * also get a dashed second style.
   *
   * @param shapeStyle the line style to transform
   * @return the line styles to draw, or null for lines no wider than 1
   */
  public Strokes transform(Stroke2 shapeStyle)
  {
    if (shapeStyle.getWidth() > 1.0) {
      shapeStyle = shapeStyle.withColor(getDefaultColor());
      shapeStyle = scaleForPlanning(shapeStyle);
      if (dashed) {
        if (isWideLine(shapeStyle)) {
          if (renderContext.isOutlined()) {
            return withoutShadow(shapeStyle);
          }
          return withShadow(shapeStyle);
        }
      }
      return Strokes.of(new Stroke2[] { shapeStyle });
    }

    return null;
  }

  @Override
  public Tag mapColor(Tag color)
  {
    // Ignore colour mapping.
    return null;
  }

  @Override
  protected ShapeStyle transformRecord(ShapeStyle shapeStroke)
  {
    // Ignore stroke mapping.
    return null;
  }
}
