/*
 * Serves MS2525 symbols as PNG files, rendering each parameter combination once and reusing the
 * file under cacheDir afterwards. getOrRenderFile derives a path whose directory is the size and
 * whose name packs every option, then renders through SymbolOptions only when that file is absent.
 * The parsing helpers run for both the file name and the render, so both read identical bounds.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.ms2525.impl.SymbolOptions;
import dk.garsanix.nanomap.ms2525.impl.TextStyle;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.error.Parameters;
import dk.garsanix.nanomap.error.RequestContext;
import dk.garsanix.nanomap.error.RouteProvider;
import dk.garsanix.nanomap.error.RouteRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Returns static images.
 */
public class SymbolImageService implements RouteProvider {

	/**
	 * The request's schema index selects from this array, so reordering it makes cached files show
	 * another schema, and more than eight entries would overflow the three bits the index gets in
	 * the file name.
	 */
	private static final MS2525StyleSchema[] schemas = {
		MS2525StyleSchema.LIGHT,
		MS2525StyleSchema.MEDIUM,
		MS2525StyleSchema.DARK,
		MS2525StyleSchema.CLEAR_BRIGHT,
		MS2525StyleSchema.GREY
	};

	private final RuleCustomizer customizer;
	private final File cacheDir;

	public SymbolImageService(RuleCustomizer customizer, File cacheDir) {
		this.customizer = customizer;
		this.cacheDir = cacheDir;
	}

	@Override
	public void registerRoutes(RouteRegistry routing) {
		routing.open("").getWith(new SymbolImageRoute(this));
		routing.open("").getWith(new SymbolImageAltRoute(this));
	}

	public File getOrRenderFile(RequestContext context) throws IOException {
		boolean alternate = "".equals(context.getParameter(""));

		String affiliation = context.getParameter("");
		String function = context.getParameter("");
		File file = cacheFileFor(context, alternate, affiliation, function);
		// The existence check, directory creation and write share one lock on the service, so
		// concurrent requests for one image render it once and none is served a half-written file;
		// all renders therefore run one at a time.
		synchronized (this) {
			if (!file.exists()) {
				FileUtils.mkdirs(file.getParentFile());
				Bitmap image = buildImage(context, alternate, affiliation, function);
				try (FileOutputStream outputStream = new FileOutputStream(file)) {
					image.writeTo(ImageFormat.PNG, outputStream);
				}
			}
		}
		return file;
	}

	private File cacheFileFor(RequestContext context, boolean alternate, String affiliation, String function) {
		File cacheRoot = FileUtils.resolve(cacheDir, alternate ? "" : "");
		return FileUtils.resolve(
			FileUtils.resolve(cacheRoot, Integer.toString(getSize(context))),
			buildFileName(context, affiliation, function) + "");
	}

	private Bitmap buildImage(RequestContext context, boolean alternate, String affiliation, String function) {
		SymbolOptions symbol = buildSymbol(context, MS2525SymbolCode.valueOf(affiliation, function));
		// The alternate flag picks renderImage over renderBase.
		return alternate ? symbol.renderImage() : symbol.renderBase();
	}

	private SymbolOptions buildSymbol(RequestContext context, MS2525SymbolCode symbolCode) {
		SymbolOptions symbolOptions = SymbolOptions.create(symbolCode, customizer);
		symbolOptions.setSize(getSize(context));
		MS2525StyleSchema styleSchema = schemas[getSchemaIndex(context)];
		if (usesAlternateSchema(context)) {
			styleSchema = styleSchema.invert();
		}
		symbolOptions.setStyleSchema(styleSchema);
		// Modes 0 and 2 keep the text style that SymbolOptions.create chose.
		switch (getModifierMode(context)) {
			case 1:
				symbolOptions.setTextStyle(TextStyle.MODERN);
				break;
			case 3:
				symbolOptions.setTextStyle(TextStyle.NONE);
				break;
		}
		symbolOptions.setEnabled(isFilled(context));
		// Scales arrive in tenths: 15 gives 1.5, and the default 0 gives 0.
		symbolOptions.setWidthScale(getScaleX(context) / 10f);
		symbolOptions.setHeightScale(getScaleY(context) / 10f);
		symbolOptions.setMirrored(showsLabel(context));
		symbolOptions.setOutlined(showsCaption(context));
		return symbolOptions;
	}

	private int getSize(RequestContext context) {
		// Defaults to 20 within 1 to 400; the value names the cache subdirectory and starts the
		// packed number.
		return Parameters.getInt(context, "", 20, 1, 400);
	}

	private int getSchemaIndex(RequestContext context) {
		return Parameters.getInt(context, "", 0, 0, schemas.length - 1);
	}

	private boolean usesAlternateSchema(RequestContext context) {
		return Parameters.getBoolean(context, "");
	}

	private int getModifierMode(RequestContext context) {
		return Parameters.getInt(context, "", 0, 0, 3);
	}

	private boolean isFilled(RequestContext context) {
		return Parameters.getBoolean(context, "");
	}

	private int getScaleX(RequestContext context) {
		return Parameters.getInt(context, "", 0, 0, 100);
	}

	private int getScaleY(RequestContext context) {
		return Parameters.getInt(context, "", 0, 0, 100);
	}

	private boolean showsCaption(RequestContext context) {
		return Parameters.getBoolean(context, "");
	}

	private boolean showsLabel(RequestContext context) {
		return Parameters.getBoolean(context, "");
	}

	private String buildFileName(RequestContext context, String affiliation, String function) {
		StringBuilder builder = new StringBuilder();
		builder.append(stripIgnored(affiliation));
		if (function != null) {
			builder.append("").append(stripIgnored(function));
		}
		// Packs all rendering parameters into one number so each combination gets its own file
		long packedValue = getSize(context);
		// Each shift leaves just enough bits for the next field's range: 3 for schema index 0 to
		// 4, 2 for mode 0 to 3, 7 for each scale 0 to 100, 1 per flag. Size 20, scales 10 and
		// everything else 0 or false give 0xA0050A0. An option that changes the image but is not
		// added here would reuse a stale file.
		packedValue = (packedValue << 3) + getSchemaIndex(context);
		packedValue = (packedValue << 2) + getModifierMode(context);
		packedValue = (packedValue << 7) + getScaleX(context);
		packedValue = (packedValue << 7) + getScaleY(context);
		packedValue = (packedValue << 1) + (usesAlternateSchema(context) ? 1 : 0);
		packedValue = (packedValue << 1) + (isFilled(context) ? 1 : 0);
		packedValue = (packedValue << 1) + (showsLabel(context) ? 1 : 0);
		packedValue = (packedValue << 1) + (showsCaption(context) ? 1 : 0);
		builder.append("").append(Long.toHexString(packedValue));
		return builder.toString();
	}

	private static String stripIgnored(String key) {
		// A null key is tolerated rather than throwing.
		return key != null ? key.replaceAll("", "") : "";
	}
}
