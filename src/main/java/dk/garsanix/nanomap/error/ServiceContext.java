/*
 * Describes one configured service: its name, URL template, settings, tile store, cache policy and
 * enabled flag, plus typed service lookup through a mapping function and registration through a
 * consumer.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.util.ItemConsumer;
import dk.garsanix.nanomap.util.JsonSettings;
import dk.garsanix.nanomap.util.Transform;

/**
 * Abstract data specific to an implementor
 */
public interface ServiceContext {  
  public String getName();
  public String getUrlTemplate();
  public JsonSettings getSettings();
  public TileStore getStore();
  public CachePolicy getPolicy();
  public boolean isEnabled();
  public <S, T> T getService(Class<S> type, Transform<S, T> mapper);
  public <S> void registerService(Class<S> type, ItemConsumer<S> consumer);  
  public Object getHandle();
}
