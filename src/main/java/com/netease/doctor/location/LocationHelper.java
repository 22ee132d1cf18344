/*
 * Static wrappers over LocationManager. init_location fetches the service and builds one listener,
 * and start_update_location registers that listener with the GPS and network providers.
 * stop_update_location unregisters it, and the getters read the last known fix. The listener
 * ignores every callback, so coordinates come only from getLastKnownLocation. manager is set only
 * in init_location, so that method must run before any of the others.
 */
package com.netease.doctor.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.netease.doctor2.DoctorTheGame;

public class LocationHelper {
	private static LocationManager manager;
	private static MyLocationListener loc_listener;
	/**
	 * Never reset, so Looper.prepare runs at most once per process, on whichever thread first
	 * starts updates.
	 */
	private static boolean isPrepare = false;

	public static void init_location() {
		manager = (LocationManager) DoctorTheGame.getApp()
				.getSystemService(Context.LOCATION_SERVICE);

		// MyLocationListener is a non-static inner class, so a throwaway LocationHelper instance
		// is needed to create it.
		loc_listener = (new LocationHelper()).new MyLocationListener();
	}

	/**
	 * Returns false when is_gps_open fails; otherwise returns true if the device lists the GPS or
	 * the network provider, and err only records that one was registered.
	 */
	public static boolean start_update_location() {

		int err = 0;
		boolean ret = false;

		if (is_gps_open()) {

			if (!isPrepare) {
				Looper.prepare();
				isPrepare = true;
			}

			err = 0;

			if (manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
				// Asks for at least 600000 ms, ten minutes, and 500 m between updates.
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						600000, 500, loc_listener);
				err = 1;
			}

			if (manager.getAllProviders().contains(
					LocationManager.NETWORK_PROVIDER)) {
				manager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 600000, 500,
						loc_listener);
				err = 1;
			}

			if (0 != err) {
				ret = true;
			}
		}
		return ret;
	}

	public static void stop_update_location() {
		manager.removeUpdates(loc_listener);
	}

	/**
	 * Prefers the last GPS fix, falls back to the network fix, and returns 0.0 when neither
	 * exists.
	 */
	public static double get_current_longitude() {
		double longitude = 0.0;
		Location my_location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (my_location != null) {
			longitude = my_location.getLongitude();
		} else {
			my_location = manager.getLastKnownLocation(
					LocationManager.NETWORK_PROVIDER);
			if (my_location != null) {
				longitude = my_location.getLongitude();
			}
		}

		return longitude;
	}

	/**
	 * Same lookup order and 0.0 default as get_current_longitude.
	 */
	public static double get_current_latitude() {
		double latitude = 0.0;
		Location my_location = manager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (my_location != null) {

			latitude = my_location.getLatitude();

		} else {
			my_location = manager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (my_location != null) {
				latitude = my_location.getLatitude();
			}
		}

		return latitude;
	}

	/**
	 * True only when ACCESS_FINE_LOCATION is granted and at least one of the GPS or network
	 * providers is enabled.
	 */
	public static boolean is_gps_open() {
		boolean isOpen = false;
		String pkg_name;
		boolean isAccessFineLocation;
		pkg_name = DoctorTheGame.getApp().getPackageName();
		isAccessFineLocation = (PackageManager.PERMISSION_GRANTED == DoctorTheGame.getApp()
				.getPackageManager().checkPermission(
						android.Manifest.permission.ACCESS_FINE_LOCATION,
						pkg_name));

		if (isAccessFineLocation
				&& (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
			isOpen = true;
		}

		return isOpen;
	}

	private class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
