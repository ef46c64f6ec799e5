/*
 * Converts each received shape into a path, using the geographic and reverse flags set on this
 * object, and appends it to the paths list, which must be assigned before the first accept.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.List;

class AddPathCallback implements ItemConsumer<Shape2> {
  
  List paths;
  boolean isGeographic;
  boolean reverse;
  
@Override
public void accept(final Shape2 path) {
  paths.add(path.toPath(isGeographic, reverse));
}

}
