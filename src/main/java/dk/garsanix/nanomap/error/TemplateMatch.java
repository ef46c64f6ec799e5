package dk.garsanix.nanomap.error;

import java.util.Map;

/**
 * Collection of named values.
 * @see CompiledTemplate
 */
class TemplateMatch implements TemplateValues {
  private Map<String, String> values;
  
  final TemplateParser parser;
  
  /**
   * Create new match result. The result object contains 
   * a mapping from template variable names to request segment
   * values.
   * @param parser template which produced instance
   * @param values selected values
   */
  TemplateMatch(TemplateParser parser, Map<String, String> values) {
    this.parser = parser;
    this.values = values;
  }

  @Override
  public String lookup(String key) {
    return this.values.get(key);
  }  
}
