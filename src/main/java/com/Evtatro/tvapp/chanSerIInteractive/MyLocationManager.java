/*
 * Wraps the platform LocationManager to obtain one latitude/longitude fix and pass it to a
 * caller-supplied callback. The caller sets the callback, then calls requestLocation. That method
 * picks a provider, reports failure through the callback when the provider is disabled, and
 * otherwise registers this object for periodic updates. Each update is turned into a {latitude,
 * longitude} array. The first one with a non-zero latitude is delivered, and then updates are
 * removed. The callback field is read on both the request path and the listener path, so set it
 * before requesting.
 */
package com.Evtatro.tvapp.chanSerIInteractive;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.evmero.common.utils.LogUtils;

public class MyLocationManager implements LocationListener {

	private final LocationManager mLocationManager;
	/**
	 * Null until setLocationCallback is called; every use checks for null, so results and failures
	 * are silently dropped without it.
	 */
	private GetLocationCallback mGetLocationCallback;

	public interface GetLocationCallback {

		void onLocationResult(double[] result);

		void onLocationFailure(String reason);

	}

	public MyLocationManager(Context context) {
		mLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

	}

	public boolean isProviderEnable(String provider) {

		return mLocationManager.isProviderEnabled(provider);
	}

	public void setLocationCallback(GetLocationCallback getLocationCallback) {
		mGetLocationCallback = getLocationCallback;
	}

	/**
	 * The platform location calls below throw SecurityException when location permission is
	 * missing, and this method passes that exception on to its caller.
	 */
	public void requestLocation(String provider) throws SecurityException{
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		// 获取最佳服务地址
		if (provider == null || "".equals(provider)) {
			// With enabledOnly true, getBestProvider can return null when no enabled provider
			// fits, which makes providerEnabled false below.
			provider = mLocationManager.getBestProvider(criteria, true);
			LogUtils.d(
					LogUtils.TAG,
					"MyLocationManager--requestLocation getBestProvider provider="
							+ provider);
		}
		// The null check keeps isProviderEnabled from being called with a null provider name.
		boolean providerEnabled = provider != null && mLocationManager
				.isProviderEnabled(provider);
		LogUtils.d(LogUtils.TAG, "MyLocationManager--requestLocation provider="
				+ provider + " providerEnabled=" + providerEnabled);
		if (!providerEnabled) {
			if (mGetLocationCallback != null) {
				// When the provider is null, the message reads "null unavailable,need to
				// enable!!!".
				mGetLocationCallback.onLocationFailure(provider
						+ " unavailable,need to enable!!!");
			}
			return;
		}
		// 获取Location
		Location location = mLocationManager.getLastKnownLocation(provider);
		LogUtils.d(LogUtils.TAG,
				"MyLocationManager--requestLocation location=" + location);
		// minTime 10000 ms and minDistance 0 request an update about every 10 seconds, even if the
		// device does not move.
		mLocationManager.requestLocationUpdates(provider, 10000, 0, this);
	}

	/**
	 * Can be called to cancel a pending request before any fix arrives.
	 */
	public void stopLocationListener() {
		mLocationManager.removeUpdates(this);
	}

	/**
	 * Index 0 holds latitude and index 1 holds longitude; location must be non-null.
	 */
	public double[] getLatLng(Location location) {
		LogUtils.d(LogUtils.TAG, "MyLocationManager--getLatLng location="
				+ location);
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		LogUtils.d(LogUtils.TAG, "MyLocationManager--getLatLng latitude="
				+ latitude + " longitude=" + longitude);
		return new double[] { latitude, longitude };
	}

	@Override
	public void onLocationChanged(Location location) {
		LogUtils.d(LogUtils.TAG, "MyLocationManager--onLocationChanged ");
		double[] latLng = getLatLng(location);
		// a latitude of 0 is treated as no fix yet
		if (latLng[0] != 0) {
			if (mGetLocationCallback != null) {
				mGetLocationCallback.onLocationResult(latLng);
			}
			// Removing updates after delivery gives one result per request; call requestLocation
			// again to get another.
			stopLocationListener();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// 位置状态发生改变
		LogUtils.d(LogUtils.TAG, "MyLocationManager--onStatusChanged provider="
				+ provider + " status=" + status);
	}

	@Override
	public void onProviderEnabled(String provider) {
		LogUtils.d(LogUtils.TAG,
				"MyLocationManager--onProviderEnabled provider=" + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		LogUtils.d(LogUtils.TAG,
				"MyLocationManager--onProviderDisabled provider=" + provider);
	}
}
