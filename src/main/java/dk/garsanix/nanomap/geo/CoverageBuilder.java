/*
 * Callback that fills a TileCoverage passed to it by TileCoverage.build.
 */
package dk.garsanix.nanomap.geo;

public interface CoverageBuilder {

  void visit(TileCoverage targetCoverage);
}
