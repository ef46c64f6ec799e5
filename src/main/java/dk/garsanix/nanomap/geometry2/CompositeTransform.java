/*
 * Groups an ordered array of operations as one Operation, keeping the array reference as passed.
 */
package dk.garsanix.nanomap.geometry2;

final class CompositeTransform implements Operation {
  
  final Operation[] transforms;
  CompositeTransform(final Operation[] transforms) {
    this.transforms = transforms;
  }
}
