package com.zalveza.minimovies.utils.network.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Listens to the GPS and network providers from construction until stopUsingGPS. The last known
 * fix is taken first; latitude and longitude stay 0 until a fix arrives.
 */
public class LocationDetector implements LocationListener {

	/**
	 * Told of every new fix.
	 */
	public interface ManishLocationChangeListener {
		void locationChanged(Location location);
	}

	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

	private final LocationManager locationManager;
	private final ManishLocationChangeListener listener;
	private Location location;

	public LocationDetector(Context context, ManishLocationChangeListener listener) {
		this.listener = listener;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			try {
				Location lastKnown = locationManager.getLastKnownLocation(provider);
				if (lastKnown != null && (location == null || lastKnown.getTime() > location.getTime())) {
					location = lastKnown;
				}
				locationManager.requestLocationUpdates(provider, 0, 0, this);
			} catch (SecurityException | IllegalArgumentException e) {
				// Without the location permission, or without this provider, no fix comes from it.
			}
		}
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	public void stopUsingGPS() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		location = newLocation;
		listener.locationChanged(newLocation);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
