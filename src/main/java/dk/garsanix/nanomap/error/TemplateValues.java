package dk.garsanix.nanomap.error;

/**
 * Values produced by a TemplateParser after matching a request URL.
 */
public interface TemplateValues {
  /**
   * @param variable name of requested variable
   * (also {@code null}-safe).
   * @return value of named variable, {@code null} if not found 
   */
  public String lookup(String variable);
}
