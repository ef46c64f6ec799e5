/*
 * Matches split request path segments position by position against compiled instructions,
 * returning a TemplateMatch that maps each variable name to the segment at its index, or null on
 * any mismatch.
 */
package dk.garsanix.nanomap.error;

import java.util.HashMap;
import java.util.Map;

/**
 * TemplateParser compiled to LiteralSegment and VariableSegment instances.
 */
class CompiledTemplate extends TemplateParser {
  private TemplateSegment[] segments;
  
  /**
   * Create compiled parser. 
   * @param segments instructions to match previously compiled syntax
   */
  CompiledTemplate(TemplateSegment[] segments) {
    this.segments = segments;
  }
  @Override
  public TemplateValues match(String[] segments) {
    // Lengths must agree exactly, so a template cannot match a longer or shorter path.
    if (segments.length != this.segments.length) {
      return null;
    }
    String name;
    String value;
    TemplateSegment instruction;
    Map<String, String> values = new HashMap<String, String>();
    
    for (int i = 0; i < this.segments.length; i++) {
      value = segments[i];
      instruction = this.segments[i];

      if (!instruction.matches(value)) {
        return null;
      }
      name = instruction.variableName();
      if (name != null) {
        values.put(name, value);
      }
    }
    return new TemplateMatch(this, values);
  }
}
