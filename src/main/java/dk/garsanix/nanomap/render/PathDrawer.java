/*
 * Path sink that places a label at every vertex it receives, using the view and label provider set
 * by bind; begin and end do nothing.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.vector.layer.PathSink;

class PathDrawer implements PathSink {

    private TileView view;
    private LabelProvider labels;


    void bind(TileView view, LabelProvider labels) {
        this.view = view;
        this.labels = labels;
    }


    @Override
    public void begin(int pointCount) {}


    @Override
    public void lineTo(double x, double y) {
        this.labels.placeLabel(this.view, x, y);
    }


    @Override
    public void end() {}

}
