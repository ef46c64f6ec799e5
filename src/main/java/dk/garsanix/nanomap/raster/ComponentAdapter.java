/*
 * Adapts a shading Component to the CellTest interface, so that accepting a cell means sampling
 * the component at that column and row.
 */
package dk.garsanix.nanomap.raster;

import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.shading.Component;

final class ComponentAdapter implements CellTest {

    final Component component;

    ComponentAdapter(Component component) {
        this.component = component;
    }

    @Override
    public boolean accept(int column, int row, double[] result) {
        // The sample outcome becomes the accept result; values are written into result starting at
        // offset 0.
        return component.sample(column, row, result, 0);
    }
}
