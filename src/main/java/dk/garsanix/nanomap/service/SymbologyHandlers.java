package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.error.RequestContext;
import dk.garsanix.nanomap.error.ResponseProvider;
import dk.garsanix.nanomap.error.RouteRegistry;
import dk.garsanix.nanomap.ms2525.MS2525SymbolCode;
import dk.garsanix.nanomap.ms2525.Rule;
import dk.garsanix.nanomap.ms2525.RuleCustomizer;
import dk.garsanix.nanomap.ms2525.SymbolCustomizer;
import dk.garsanix.nanomap.ms2525.SymbolLabelSet;
import dk.garsanix.nanomap.util.JsonSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Route of the symbology of one symbol code: its labels in the symbol library and the custom rules that apply to it.
 */
public final class SymbologyHandlers {

	private SymbologyHandlers() {
	}

	/**
	 * @param context the route registry
	 * @param symbolCustomizer the symbol library
	 * @param styleCustomizer the custom symbol rules
	 */
	public static void register(RouteRegistry context, final SymbolCustomizer symbolCustomizer,
			final RuleCustomizer styleCustomizer) {
		context.open("").get(new ResponseProvider() {
			@Override
			public JsonSettings provide(RequestContext request) {
				MS2525SymbolCode code = MS2525SymbolCode.valueOf(request.getParameter(""));
				JsonSettings result = new JsonSettings();
				SymbolLabelSet labels = symbolCustomizer.findExact(request.getParameter(""), code);
				if (labels != null) {
					result.putSettings("", SymbolHandlers.toSettings(labels));
				}
				List<String> patterns = new ArrayList<String>();
				for (Rule rule : styleCustomizer.findAll(code)) {
					patterns.add(rule.getPattern());
				}
				result.putCollection("", patterns);
				return result;
			}
		});
	}
}
