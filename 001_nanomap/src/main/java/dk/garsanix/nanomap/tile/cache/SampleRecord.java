package dk.garsanix.nanomap.tile.cache;

public class SampleRecord {
    byte kind;
    double minX;
    double minY;
    double maxX;
    double maxY;
    int count;

    double width() {
        return Math.abs(maxX - minX);
    }

    double height() {
        return Math.abs(maxY - minY);
    }

    double maxSide() {
        return Math.max(width(), height());
    }

}
