/*
 * Records one crossing found between two sampled paths: the parameter interval on each path that
 * holds it, the exact parameter on each, and the crossing point.
 */
package dk.garsanix.nanomap.geo;

class IntersectionSegment {
    double startA;
    double endA;
    double startB;
    double endB;
    Point point;
    double paramA;
    double paramB;

    IntersectionSegment(double startA, double endA, double startB, double endB, double paramA, double paramB, Point point) {
        this.startA = startA;
        this.endA = endA;
        this.startB = startB;
        this.endB = endB;
        this.point = point;
        this.paramA = paramA;
        this.paramB = paramB;
    }

    /**
     * Compares only the four interval bounds, so two segments with equal intervals match even when
     * their parameters or points differ.
     */
    public boolean isSameAs(IntersectionSegment that) {
        if (this == that) return true;
        if (that == null || getClass() != that.getClass()) return false;

        if (Double.compare(that.endA, endA) != 0) return false;
        if (Double.compare(that.startA, startA) != 0) return false;
        if (Double.compare(that.endB, endB) != 0) return false;
        return Double.compare(that.startB, startB) == 0;

    }

}
