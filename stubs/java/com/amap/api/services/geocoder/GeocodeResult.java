// Stand-in for AMap's forward geocoding result; the replacement never gives one (see GeocodeSearch).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
