/*
 * Chooses a UTM or UPS formatter from the position, giving both the same out-of-range marker and
 * display flags.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

@RetainedAnnotation public class UTM_UPSPositionFormat extends PositionFormat
{
  private UTMPositionFormat utmFormat;
  private UPSPositionFormat upsFormat;
  
  @RetainedAnnotation public UTM_UPSPositionFormat(String outOfRangeMarker,
    boolean unitIndicationEnabled,
    boolean zoneIndicationEnabled,
    boolean hemisphereIndicationEnabled)
  {
    super(outOfRangeMarker);

    utmFormat = new UTMPositionFormat(outOfRangeMarker, unitIndicationEnabled, zoneIndicationEnabled, hemisphereIndicationEnabled);
    // The UPS formatter gets no zone flag, so zone indication only affects UTM output.
    upsFormat = new UPSPositionFormat(outOfRangeMarker, unitIndicationEnabled, hemisphereIndicationEnabled);
  }

  @Override
  public String formatLatLon(ReferenceEllipsoid ellipsoid, double latitude, double longitude)
  {
    latitude = ReferenceEllipsoid.normalizeLat(latitude);
    longitude = ReferenceEllipsoid.normalizeLon(longitude);
    // Both range tests see the normalized values; UTM is tried before UPS, and a position that
    // passes neither gets the out-of-range marker.
    if (UTMPoint.inRange(latitude, longitude, true))
      return utmFormat.formatLatLon(ellipsoid, latitude, longitude);
    else if (UPSPoint.isPolar(latitude, longitude, true))
      return upsFormat.formatLatLon(ellipsoid, latitude, longitude);
    else
      return outOfRangeMarker;
  }
}
