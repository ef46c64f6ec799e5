package dk.garsanix.nanomap.error;

/**
 * Variable expression. Matches any non-empty string.
 */
class VariableSegment extends TemplateSegment {
  private String name;
  
  /**
   * Create new variable match instruction.
   * @param name name of output variable
   */
  VariableSegment(String name) {
    this.name = name;
  }
  @Override
  public String variableName() {
    return this.name;
  }
  @Override
  boolean matches(String segment) {
    return segment.length() > 0;
  }
}
