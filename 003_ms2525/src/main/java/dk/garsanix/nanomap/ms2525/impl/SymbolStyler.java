package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.drawing.ShapeStyler;
import dk.garsanix.nanomap.ms2525.MS2525StyleSchema;
import dk.garsanix.nanomap.ms2525.MS2525SymbolCode;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.render.Color;
import dk.garsanix.nanomap.render.LineCap;
import dk.garsanix.nanomap.render.LineStyle;
import dk.garsanix.nanomap.render.LineStyles;
import dk.garsanix.nanomap.render.Paint;
import dk.garsanix.nanomap.render.ShapeRenderer;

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
  private final Set<Paint> fillColors = new HashSet<Paint>();
  private final Paint darkColor = Color.rgb(31, 26, 23);
  public static boolean guard = false;

  public SymbolStyler(ShapeRenderer shapeRenderer, SymbolOptions renderContext)
  {
    this(shapeRenderer, renderContext, false);
  }

  public SymbolStyler(ShapeRenderer shapeRenderer, SymbolOptions renderContext, boolean includeLabels)
  {
    super(shapeRenderer, includeLabels);

    this.fillColors.add(Color.rgb(0xff, 0x80, 0x80));
    this.fillColors.add(Color.rgb(0x80, 0xe0, 0xff));
    this.fillColors.add(Color.rgb(0xaa, 0xff, 0xaa));
    this.fillColors.add(Color.rgb(0xff, 0xff, 0x80));
    this.fillColors.add(Color.rgb(0xff, 0xa1, 0xff));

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

  LineStyles withShadow(LineStyle shapeStyle)
  {
    LineStyle[] lineStyles = new LineStyle[2];
    lineStyles[0] = shapeStyle;
    Color defaultColor = defaultFor(shapeStyle.getColor());
    lineStyles[1] = shapeStyle.withColor(defaultColor).withCap(LineCap.BUTT).withDashes(new double[] { 30.0, 30.0 });
    return LineStyles.of(lineStyles);
  }

  LineStyles withoutShadow(LineStyle shapeStyle)
  {
    LineStyle[] lineStyles = new LineStyle[1];
    lineStyles[0] = shapeStyle.withColor(shapeStyle.getColor()).withCap(LineCap.BUTT).withDashes(new double[] { 30.0, 30.0 });
    return LineStyles.of(lineStyles);
  }

  boolean isLongLine(LineStyle shapeStyle)
  {
    return shapeStyle.getWidth() > 1.0;
  }

  LineStyle scaleForPlanning(LineStyle shapeStyle)
  {
    if (renderContext.isMirrored()) {
      return shapeStyle.withCap(LineCap.BUTT).withWidth(2.0 * shapeStyle.getWidth());
    }
    return shapeStyle;
  }

  Color getDefaultColor()
  {
    if (renderContext.isMirrored() && !renderContext.getSymbolCode().isAffectedByPlanningMode()) {
      return styleSchema.getColor(renderContext.getSymbolCode());
    }
    if (styleSchema.isInverted()) {
      return Color.WHITE;
    }
    return Color.BLACK;
  }

  Color getPlanningColor()
  {
    if (!renderContext.getSymbolCode().isAffectedByPlanningMode()
       || !renderContext.isMirrored()) {
      return styleSchema.getColor(symbolCode);
    }
    if (styleSchema.isInverted()) {
      return Color.WHITE;
    }
    return Color.BLACK;
  }

  Color mapColor(Paint color)
  {
    if (!(color instanceof Color)) {
      return null;
    }
    Color result = mapColorOrDefault((Color)color);
    return result;
  }

  Color mapColorOrDefault(Color color)
  {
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

  private boolean isFillColor(Paint color)
  {
    return fillColors.contains(color);
  }

  boolean isDarkColor(Paint color)
  {
    return Color.BLACK.equals(color) || darkColor.equals(color);
  }

  boolean isWhiteColor(Paint color)
  {
    return Color.WHITE.equals(color);
  }

  Color defaultFor(Color color)
  {
    if (isDarkColor(color)) {
      return Color.WHITE;
    }
    if (isWhiteColor(color)) {
      return Color.BLACK;
    }
    if (styleSchema.isInverted()) {
      return Color.WHITE;
    }
    return Color.BLACK;
  }
}
