package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.math.UnivariateFunction;

/**
 * An offset parabola with maximum offset in t=0.5 and zero in start and endpoints.
 *
 */
class ParabolicOffset implements UnivariateFunction {

  final double dist;
  final CenteredArc owner;

  ParabolicOffset(CenteredArc owner, double dist) {
    this.owner = owner;
    this.dist = dist;
  }

  @Override
  public double value(double t) {
    return 4 * t * (1 - t) * dist;
  }

}
