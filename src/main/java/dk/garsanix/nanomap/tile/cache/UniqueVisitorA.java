/*
 * Passes each element on to the wrapped visitor only once, recording it in the set first.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.vector.layer.ElementVisitor;
import dk.garsanix.nanomap.vector.layer.Feature;

import java.util.Set;

class UniqueVisitorA implements ElementVisitor
{
   final Set set;
   final ElementVisitor visitor;

   UniqueVisitorA(Set set, ElementVisitor visitor) {this.set = set; this.visitor = visitor;}

   @Override
   public void visit(Feature element)
   {
      // Elements already in the set, added by any visitor sharing it, are skipped.
      if (!set.contains(element)) {
         set.add(element);
         visitor.visit(element);
      }
   }
}
