/*
 * Gives read and write access to JSON settings and exposes the backing tile cache.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.util.JsonSettings;

public interface DemSource {
   JsonSettings getSettings();

   void setSettings(JsonSettings settings);

   TileCache getStore();
}
