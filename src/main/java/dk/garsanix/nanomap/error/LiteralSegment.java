package dk.garsanix.nanomap.error;

/**
 * Static text.
 */
class LiteralSegment extends TemplateSegment {
  private String text;
  
  /**
   * Create new static text expression.
   * @param text literal expression to match
   */
  LiteralSegment(String text) {
    this.text = text;
  }
  @Override
  boolean matches(String segment) {
    return this.text.equals(segment);
  }
}
