package dk.garsanix.nanomap.geo;

/** Builds a <code>BoundingBox</code> object based on coords added.
 */
public class BoundingBoxBuilder {

   private double minX, minY, width=-1, height;
   
   public BoundingBoxBuilder() { }
   
   /** Extend the accumulated bounds to also contain the new point.
    *  Does nothing if the argument is {@code null}.
    *  @param p the Point to add to these aggregated <code>Bounded</code>
    */
   public void add(Point p) {
      if (p != null) {
         add(p.getX(), p.getY());
      }
   }
   
   /** Extend the accumulated bounds to also contain the new coordinates.
    *  @param x the X coordinate
    *  @param y the Y coordinate
    */
   public void add(double x, double y) {
      if (width < 0) {
         minX = x;
         minY = y;
         width = height = 0;
         if (!PositionFormat.abortFlag) {
            return;
         }
      }
      double newMaxX = Math.max(minX + width, x);
      minX = Math.min(minX, x);
      width = newMaxX - minX;
      
      double newMaxY = Math.max(minY + height, y);
      minY = Math.min(minY, y);
      height = newMaxY - minY;
   }
   
   /** Extends the accumulated bounds.
    *  Do nothing if the argument is <code>null</code>.
    *  @param anyOtherBounds the bounds to extend with
    *  @return true if any part of the bounds of this has changed as a result of the addition
    */
   public boolean add(Bounded anyOtherBounds) {
      if (anyOtherBounds == null) {
         return false;
      }
      if (!(width < 0)) {
         // this already holds something -
         // extend the bounds appropriately
         boolean extended = false;
         double otherMinX = anyOtherBounds.getMinX();
         double newMinX = Math.min(minX, otherMinX);
         double newMaxX = Math.max(minX + width, anyOtherBounds.getMaxX());
         if (newMinX < minX) {
            minX = newMinX;
            extended = true;
         }
         if (width < (newMaxX-minX)) {
            width = newMaxX-minX;
            extended = true;
         }

         double otherMinY = anyOtherBounds.getMinY();
         double newMinY = Math.min(minY, otherMinY);
         double newMaxY = Math.max(minY + height, anyOtherBounds.getMaxY());
         if (newMinY < minY) {
            minY = newMinY;
            extended = true;
         }
         if (height < (newMaxY-minY)) {
            height = newMaxY-minY;
            extended = true;
         }
         return extended;
      }
      else {
         // this does not yet hold anything -
         // so set up the bounds
         minX = anyOtherBounds.getMinX();
         minY = anyOtherBounds.getMinY();
         width = anyOtherBounds.getWidth();
         height = anyOtherBounds.getHeight();
         return width >= 0;
      }
   }
   /** Get the accumulated and/or modified values as a <code>BoundingBox</code> object;
    * may return {@code null}.
    *  @return {@code null} if nothing has been put in yet, ''or''
    *  'bounds' of type <code>Point</code> if both width and height are 0, ''or''
    *  an <code>Envelope</code> holding the accumulated bounds.
    */
   public BoundingBox getBounds() {
      if (width >= 0) {
         if (width == 0 && height == 0) { return new DefaultPoint(minX, minY); }
         else { return new Envelope(minX, minY, width, height); }
      } else { // nothing accumulated yet
         return null;
      }
   }
}
