/*
 * Checks the location bridge that native code calls, using Robolectric's shadow location manager.
 * Each test starts the game activity and sets last-known fixes and provider states through the
 * shadow. It then calls the static LocationHelper entry points and reads back the registered
 * update listeners and the coordinates the helper reports.
 */
package com.netease.doctor.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import com.netease.doctor2.DoctorTheGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
	private DoctorTheGame game;
	private ShadowLocationManager locations;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(DoctorTheGame.class).setup().get();
		// The shadow wraps the manager the game uses. Through it the tests set fixes, enable or
		// remove providers and count update listeners.
		locations = shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE));
	}

	/** Native code calls in on the GL thread. */
	private boolean startOnGLThread() throws Exception {
		// The FutureTask carries the boolean from start_update_location back to the test thread.
		// get waits at most five seconds and throws a TimeoutException if the GL thread never runs
		// the task.
		FutureTask<Boolean> start = new FutureTask<>(LocationHelper::start_update_location);
		game.runOnGLThread(start);
		return start.get(5, TimeUnit.SECONDS);
	}

	private static Location fix(String provider, double longitude, double latitude) {
		Location l = new Location(provider);
		l.setLongitude(longitude);
		l.setLatitude(latitude);
		return l;
	}

	@Test
	public void updatesAreAskedOfEachProviderAndTheGpsFixIsRead() throws Exception {
		// Both providers hold a fix with different coordinates, so the reported values show which
		// one was read: 120.1/30.2 comes from GPS, while 1/2 would come from network.
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 120.1, 30.2));
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1, 2));
		assertTrue(startOnGLThread());
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		assertEquals(120.1, LocationHelper.get_current_longitude(), 0);
		assertEquals(30.2, LocationHelper.get_current_latitude(), 0);
		// Stopping must unregister the listeners of every provider, so the shadow holds none
		// afterwards.
		LocationHelper.stop_update_location();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void gpsIsOpenOnlyWithPermissionAndAnEnabledProvider() {
		PackageInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
		String[] held = info.requestedPermissions;
		// With no requested permissions, the helper reports location as off and refuses to start.
		// Here start is called on the test thread, not through startOnGLThread.
		info.requestedPermissions = new String[0];
		assertFalse(LocationHelper.is_gps_open());
		assertFalse(LocationHelper.start_update_location());
		info.requestedPermissions = held;
		assertTrue(LocationHelper.is_gps_open());
		// Disabling both providers turns the result false even with permissions restored. Enabling
		// the network provider alone turns it back to true.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertFalse(LocationHelper.is_gps_open());
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		assertTrue(LocationHelper.is_gps_open());
	}

	@Test
	public void networkStandsInForMissingGps() throws Exception {
		// Before any start in this test, the helper reports 0.0 for both coordinates.
		assertEquals(0.0, LocationHelper.get_current_longitude(), 0);
		assertEquals(0.0, LocationHelper.get_current_latitude(), 0);
		// With GPS removed, only the network provider can take a listener. So exactly one listener
		// is registered, and its fix, 1.5/2.5, is what the helper reports.
		locations.removeProvider(LocationManager.GPS_PROVIDER);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1.5, 2.5));
		assertTrue(startOnGLThread());
		assertEquals(1, locations.getLocationUpdateListeners().size());
		assertEquals(1.5, LocationHelper.get_current_longitude(), 0);
		assertEquals(2.5, LocationHelper.get_current_latitude(), 0);
	}
}
