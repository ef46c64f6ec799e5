package dk.garsanix.nanomap.error;

/**
 * Instruction used by a CompiledTemplate to match request URL segments.
 */
abstract class TemplateSegment {
  /**
   * @return name of variable, {@code null} if literal
   */
  public String variableName() {
    return null;
  }
  /**
   * @param segment input segment
   * @return {@code true} if this pattern matched the given text
   */
  abstract boolean matches(String segment);
}
