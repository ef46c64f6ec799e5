package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.scene.ScoredItem;

import java.util.Comparator;

class DescendingScoreComparator implements Comparator<ScoredItem> {

    final Layer layer;


    DescendingScoreComparator(Layer layer) {
        this.layer = layer;
    }


    @Override
    public int compare(ScoredItem o1, ScoredItem o2) {
        return Double.compare(o2.getScore(), o1.getScore());
    }

}
