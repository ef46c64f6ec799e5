package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.error.RequestContext;
import dk.garsanix.nanomap.error.ResponseProvider;
import dk.garsanix.nanomap.error.RouteRegistry;
import dk.garsanix.nanomap.ms2525.MS2525SymbolCode;
import dk.garsanix.nanomap.ms2525.SymbolCustomizer;
import dk.garsanix.nanomap.ms2525.SymbolLabelSet;
import dk.garsanix.nanomap.util.JsonSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Route of the symbol library: its keys, and the labels of the symbols under a key that match a symbol code.
 */
public final class SymbolHandlers {

	private static SymbolCustomizer customizer;

	private SymbolHandlers() {
	}

	/**
	 * @param context the route registry
	 * @param symbolCustomizer the symbol library
	 */
	public static synchronized void register(RouteRegistry context, SymbolCustomizer symbolCustomizer) {
		customizer = symbolCustomizer;
		context.open("").get(new ResponseProvider() {
			@Override
			public JsonSettings provide(RequestContext request) {
				return findSymbols(request.getParameter(""), request.getParameter(""));
			}
		});
	}

	/**
	 * Releases the symbol library; the route then answers with no content.
	 */
	public static synchronized void release() {
		customizer = null;
	}

	private static synchronized JsonSettings findSymbols(String key, String sidc) {
		if (customizer == null) return null;
		JsonSettings result = new JsonSettings();
		result.putStrings("", customizer.getKeys());
		if (sidc != null) {
			List<JsonSettings> symbols = new ArrayList<JsonSettings>();
			for (SymbolLabelSet labels : customizer.find(key, MS2525SymbolCode.valueOf(sidc))) {
				symbols.add(toSettings(labels));
			}
			result.putCollection("", symbols);
		}
		return result;
	}

	static JsonSettings toSettings(SymbolLabelSet labels) {
		return JsonSettings.ofPairs("", labels.getIdentifier(), "", labels.getTitle(),
				"", labels.getSubtitle(), "", labels.getCategory(), "", labels.getNote());
	}
}
