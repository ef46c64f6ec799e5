/*
 * Lets a TileCache be polled as an Expirable; each execute returns what flushIfIdle reports.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.Expirable;

class ExpiryCheck implements Expirable
{
   final TileCache cache;

   ExpiryCheck(final TileCache cache) {this.cache = cache;}

   @Override
   public boolean execute()
   {
      return cache.flushIfIdle();
   }
}
