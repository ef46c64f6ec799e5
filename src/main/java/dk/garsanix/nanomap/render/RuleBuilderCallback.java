/*
 * Builds one Style from one rule's settings for ArrayUtils.mapIndexed. It reads the rule's field
 * names, resolves them to one Record through the data service, and then loads the style against
 * that Record; the index argument is not used.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.vector.layer.RenderableLayer;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.util.IndexedFunction;
import dk.garsanix.nanomap.util.JsonSettings;

import java.util.List;

final class RuleBuilderCallback implements IndexedFunction<Integer, JsonSettings, Style> {
	final RenderableLayer dataSetService;
	
	RuleBuilderCallback(RenderableLayer dataSetService) {
		this.dataSetService = dataSetService;
	}

	@Override
	public Style apply(Integer index, JsonSettings ruleConfig) {
		List<String> fieldList = StyleLoader.readFieldNames(ruleConfig);
		Record symbology = StyleLoader.resolveFields(dataSetService, fieldList);
		return StyleLoader.loadStyle(ruleConfig, symbology);
	}

	
}
