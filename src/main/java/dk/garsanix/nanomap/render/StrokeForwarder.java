/*
 * Adapts shapes to a path sink: each shape becomes begin with its vertex count, one lineTo per
 * vertex in index order, then end.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.geometry2.Shape2;
import dk.garsanix.nanomap.util.ItemConsumer;

class StrokeForwarder implements ItemConsumer<Shape2> {

    final TileView view;
    final PathSink stroke;


    StrokeForwarder(TileView view, PathSink stroke) {
        this.view = view;
        this.stroke = stroke;
    }


    @Override
    public void accept(Shape2 shape) {

        // A shape with no vertices still produces begin(0) followed by end.
        this.stroke.begin(shape.size());

        for (int i = 0; i < shape.size(); ++i) {
            this.stroke.lineTo(shape.getX(i), shape.getY(i));
        }

        this.stroke.end();
    }

}
