package dk.garsanix.nanomap.ms2525;

import java.util.HashMap;
import java.util.Map;

/**
 * Display labels of symbols per variant: variant, then hierarchical name (and subtype), then label.
 */
public class AliasRegistry {

  private static final AliasRegistry instance = new AliasRegistry();

  private final Map<String, Map<String, String>> aliases = new HashMap<String, Map<String, String>>();

  public static AliasRegistry getInstance() {
    return instance;
  }

  public synchronized void register(String variant, String key, String text) {
    Map<String, String> labels = aliases.get(variant);
    if (labels == null) {
      labels = new HashMap<String, String>();
      aliases.put(variant, labels);
    }
    labels.put(key, text);
  }
}
