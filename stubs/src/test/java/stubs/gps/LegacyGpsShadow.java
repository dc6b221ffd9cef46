// Stand-in for the phone's GPS as an app targeting API 30 or lower meets it (this app targets 28):
// - the GPS provider gives fixes only to an app holding ACCESS_FINE_LOCATION (the platform's
//   "gps location provider requires ACCESS_FINE_LOCATION permission"); Robolectric's shadow also
//   accepts ACCESS_COARSE_LOCATION;
// - legacy GpsStatus listeners are refused only for targets above 30; Robolectric's shadow refuses them
//   on any API 31+ device whatever the target.
// Everything else is Robolectric's LocationManager shadow. Use with @Config(shadows = LegacyGpsShadow.class).
package stubs.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

@Implements(LocationManager.class)
public class LegacyGpsShadow extends ShadowLocationManager {
    private final Set<GpsStatus.Listener> listeners = new HashSet<>();

    @Implementation
    protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
        Context app = RuntimeEnvironment.getApplication();
        if (LocationManager.GPS_PROVIDER.equals(provider)
                && app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("\"gps\" location provider requires ACCESS_FINE_LOCATION permission.");
        }
        super.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
    }

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        refuseNewTargets();
        listeners.add(listener);
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        refuseNewTargets();
        listeners.remove(listener);
    }

    private static void refuseNewTargets() {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30) {
            throw new UnsupportedOperationException("GpsStatus APIs not supported, please use GnssStatus APIs instead");
        }
    }
}
