package dk.garsanix.nanomap.error;

import java.util.HashSet;
import java.util.Set;

/**
 * Abstract, parsed request URL template. A template can be used
 * to extract values from matching request URLs.
 */
public abstract class TemplateParser {
  private final static String[] messages = {
    "".intern(),
    "".intern(),
    "".intern()
  };
  /**
   * @param segments segments to match
   * @return values retrieved by replacing template variables
   * with values from corresponding input segment, {@code null} if no match.
   */
  public abstract TemplateValues match(String[] segments);
  
  /**
   * Generate parser from template syntax.
   * @param syntax syntax of matcher 
   * @return parser applying syntax
   * @throws IllegalArgumentException if syntax is malformed
   */
  public static TemplateParser compile(String syntax) 
      throws IllegalArgumentException {
    if (syntax == null) {
      throw new IllegalArgumentException(messages[0]);
    }
    String[] segments = syntax.split("");
    TemplateSegment[] parsed = new TemplateSegment[segments.length];
    Set<String> parameterNames = new HashSet<String>();
    
    for (int i = 0; i < parsed.length; i++) {
      parsed[i] = parseSegment(segments[i]);
      String parameterName = parsed[i].variableName();
      if (parameterName != null && !parameterNames.add(parameterName)) {
        throw new IllegalArgumentException(messages[1] + parameterName);
      }
    }
    return new CompiledTemplate(parsed);
  }
  
  private static TemplateSegment parseSegment(String segment)
      throws IllegalArgumentException {
    if (!segment.startsWith("")) {
      return new LiteralSegment(segment);
    }
    if (!segment.endsWith("")) {
      throw new IllegalArgumentException(messages[2]);
    }
    return new VariableSegment(segment.substring(1, segment.length() - 1));
  }
}
