package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.scene.DocumentRoot;
import dk.garsanix.nanomap.scene.ShapeStyler;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A custom-symbol rule: the symbols whose SIDC fits a pattern (and whose subtype is the given one) get an icon
 * that replaces, decorates or extends the standard symbol. The icon is a drawing or an image file; the track icon
 * is drawn instead in the inverted (dark) schemas.
 */
public class Rule {

  private final RuleType type;
  private final String pattern;
  private final String subtype;
  private final DocumentRoot icon;
  private final DocumentRoot trackIcon;
  private final File iconFile;
  private final File trackFile;
  private final String label;

  private Rule(RuleType type, String pattern, String subtype, DocumentRoot icon, DocumentRoot trackIcon,
      File iconFile, File trackFile, String label) {
    this.type = type;
    this.pattern = pattern;
    this.subtype = subtype != null ? subtype : "";
    this.icon = icon;
    this.trackIcon = trackIcon;
    this.iconFile = iconFile;
    this.trackFile = trackFile;
    this.label = label;
  }

  public static Rule fromShapes(RuleType type, String pattern, String subtype, DocumentRoot icon,
      DocumentRoot trackIcon, String label) {
    return new Rule(type, pattern, subtype, icon, trackIcon, null, null, label);
  }

  public static Rule fromFiles(RuleType type, String pattern, String subtype, File icon, File trackIcon,
      String label) {
    return new Rule(type, pattern, subtype, null, null, icon, trackIcon, label);
  }

  public String getPattern() {
    return pattern;
  }

  public String getSubtype() {
    return subtype;
  }

  public RuleType getRuleType() {
    return type;
  }

  /** @return a hash of what the rule draws: pattern, subtype, type, label and the icon files' sizes and dates */
  public int contentHash() {
    int hash = String.valueOf(pattern).hashCode();
    hash = 31 * hash + subtype.hashCode();
    hash = 31 * hash + type.hashCode();
    hash = 31 * hash + String.valueOf(label).hashCode();
    for (File file : new File[] {iconFile, trackFile}) {
      if (file != null) {
        hash = 31 * hash + file.getPath().hashCode();
        hash = 31 * hash + Long.hashCode(file.lastModified() ^ file.length());
      }
    }
    return hash;
  }

  /** @return the icon drawn into an image of the given size */
  public Bitmap render(int width, int height) {
    return render(icon, iconFile, width, height);
  }

  /** @return the track icon drawn into an image of the given size */
  public Bitmap renderInverted(int width, int height) {
    return render(trackIcon, trackFile, width, height);
  }

  private static Bitmap render(DocumentRoot drawing, File file, int width, int height) {
    if (file != null) {
      try {
        Bitmap icon = Scheduler.getInstance().readFile(file);
        Bitmap image = Scheduler.getInstance().createImage(width, height, true, Color2.none);
        Renderer canvas = Scheduler.getInstance().createCanvas(image);
        canvas.drawBitmapRegion(icon, 0, 0, width, height);
        canvas.finish();
        return image;
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    Bitmap image = Scheduler.getInstance().createImage(width, height, true, Color2.none);
    if (drawing == null) {
      return image;
    }
    Renderer canvas = Scheduler.getInstance().createCanvas(image);
    Rect bounds = drawing.computeBounds();
    if (bounds != null && bounds.getWidth() > 0 && bounds.getHeight() > 0) {
      double scale = Math.min(width / bounds.getWidth(), height / bounds.getHeight());
      Affine fit = new Affine();
      fit.scale(scale, scale);
      fit.translate(-bounds.getMinX(), -bounds.getMinY());
      canvas.draw(fit);
      drawing.render(new ShapeStyler(canvas, true) {
      });
      canvas.begin();
    }
    canvas.finish();
    return image;
  }
}
