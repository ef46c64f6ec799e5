package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.render.LineStyle;
import dk.garsanix.nanomap.render.LineStyles;
import dk.garsanix.nanomap.render.Paint;
import dk.garsanix.nanomap.render.ShapeRenderer;
import dk.garsanix.nanomap.render.Stroke;

/**
 * Styler that draws wide lines in the default colour and ignores colour and stroke mapping.
 *
 */
class FlagStyler extends SymbolStyler
{
  private boolean flag;

  FlagStyler(ShapeRenderer shapeTraverser, SymbolOptions renderContext, boolean includeLabels)
  {
    super(shapeTraverser, renderContext);
    this.flag = includeLabels;
  }

  /**
   * Lines wider than 1 get the default colour; with the flag set, long lines
   * also get a dashed second style.
   *
   * @param shapeStyle the line style to transform
   * @return the line styles to draw, or null for lines no wider than 1
   */
  public LineStyles transformLine(LineStyle shapeStyle)
  {
    if (shapeStyle.getWidth() > 1.0) {
      shapeStyle = shapeStyle.withColor(getDefaultColor());
      shapeStyle = scaleForPlanning(shapeStyle);
      if (flag) {
        if (isLongLine(shapeStyle)) {
          if (renderContext.isOutlined()) {
            return withoutShadow(shapeStyle);
          }
          return withShadow(shapeStyle);
        }
      }
      return LineStyles.of(new LineStyle[] { shapeStyle });
    }

    return null;
  }

  @Override
  public Paint transformColor(Paint color)
  {
    // Ignore colour mapping.
    return null;
  }

  @Override
  protected Stroke transformStroke(Stroke shapeStroke)
  {
    // Ignore stroke mapping.
    return null;
  }
}
