/*
 * Holds a map from modifier name to value, read through getValue and through getString and
 * getDouble with defaults supplied by the caller. Instances are built from name/value string pairs
 * or through a Builder, which copies the base instance's map on the first add and otherwise
 * returns the base itself. Equality and hashing follow the map contents and the exact class.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.RetainedAnnotation;

import java.util.HashMap;
import java.util.Map;

/**
 * Map of named modifier values
 */
@RetainedAnnotation
public class Modifiers {

  /**
   * convenient global Empty instance
   */
  @RetainedAnnotation
  public static final Modifiers Empty = new Modifiers();

  @RetainedAnnotation
  public static final Modifiers DEFAULT = new BracketModifiers();

  /**
   * The name is not normalized here, unlike in the varargs constructor: a value stored as COLOR is
   * found by getValue("COLOR") but not by getValue("color").
   */
  public Object getValue(String name) {
    return values.get(name);
  }

  @RetainedAnnotation
  public String getString(String paramName, String dflt) {
    Object val = getValue(paramName);
    return val != null ? val.toString() : dflt;
  }

  @RetainedAnnotation
  public Double getDouble(String paramName, Double dflt) {
    Object val = getValue(paramName);
    if (val instanceof Double) {
      return (Double) val;
    }
    if (val != null) {
      try {
        // Non-Double values are parsed from their text: Integer 3 gives 3.0, "2.5" gives 2.5, and
        // "abc" falls back to dflt.
        return Double.valueOf(val.toString());
      } catch (NumberFormatException e) {
        return dflt;
      }
    }
    return dflt;
  }

  @RetainedAnnotation
  public static class Builder {

    private Modifiers base;
    private Map<String, Object> overrides;

    @RetainedAnnotation
    public Builder() {
      this(Empty);
    }

    @RetainedAnnotation
    public Builder(Modifiers modifiers) {
      base = modifiers != null ? modifiers : Empty;
    }

    @RetainedAnnotation
    public void add(String paramName, Object paramValue) {
      if (overrides == null) {
        // Copy on first write: the base map is copied once, so add never changes the base
        // instance.
        overrides = new HashMap<String, Object>(base.values);
      }
      overrides.put(paramName, paramValue);
    }

    // if not modified from base, then return the already created base instance
    @RetainedAnnotation
    public Modifiers createModifiers() {
      // The map is copied again, so later add calls on this builder do not alter an instance it
      // already returned.
      return overrides == null ? base : new Modifiers(new HashMap<String, Object>(overrides));
    }
  }

  /**
   * @param nameValues should contain name, value pairs
   *                   if null, then no values map is created
   */
  @RetainedAnnotation
  public Modifiers(String... nameValues) {
    if (nameValues == null) {
      return;
    }
    // Odd counts are rejected because each name needs a value.
    if (nameValues.length % 2 != 0) {
      throw new IllegalArgumentException(errorMessage);
    }
    values = new HashMap<String, Object>();
    for (int i = 0; i < nameValues.length; i += 2) {
      // Names are trimmed and uppercased, values only trimmed: (" color", " Red ") stores COLOR
      // mapped to Red.
      values.put(nameValues[i].trim().toUpperCase(), nameValues[i + 1].trim());
    }
  }

  /**
   * Keeps the given map without copying; createModifiers always passes it a fresh copy.
   */
  private Modifiers(Map<String, Object> valuesMap) {
    this.values = valuesMap;
  }

  @RetainedAnnotation
  public Builder getBuilder() {
    return new Builder(this);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class check: a subclass instance never equals a plain Modifiers, even with the same
    // values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Modifiers that = (Modifiers) o;

    return values.equals(that.values);
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  private Map<String, Object> values;

  /**
   * Assigned by the static block below, which runs after Empty is built; Empty still constructs
   * because its empty argument list never reaches the throw.
   */
  private static final String errorMessage;

  static {
    // xor each char with a key chosen by its position
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 107;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 3;
          break;
        case 3:
          key = 74;
          break;
        default:
          key = 29;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    errorMessage = new String(chars).intern();
  }
}
