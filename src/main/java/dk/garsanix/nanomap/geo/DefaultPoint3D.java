package dk.garsanix.nanomap.geo;

/**
 * 3D coordinate container.
 */
public class DefaultPoint3D extends AltitudePoint
{
  // Constructors
  
  /** Creates a new Point object at the origin. */
  public DefaultPoint3D()
  {
  }
  
  /** Creates a new Point object at the given coordinates. */
  public DefaultPoint3D(double x, double y, double z)
  {
    super(x, y, z);
  }

  // Methods

  public double getZ()
  {
    return getAltitude();
  }

  public void setZ(double z)
  {
    setAltitude(z);
  }
}
