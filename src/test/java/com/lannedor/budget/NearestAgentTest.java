package com.lannedor.budget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.lannedor.budget.activities.map.FindNearestAgentV1GPRSAct;
import com.lannedor.budget.activities.map.FindNearestAgentV1SMSAct;
import com.lannedor.budget.communication.CommunicationMode;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J25: the bank's agents near the phone's position, from the side menu, over SMS and on the map. */
@RunWith(RobolectricTestRunner.class)
public class NearestAgentTest {

    /** The side menu's item 7 in the given mode, its screen started and given one position fix. */
    private static <T extends Activity> T search(CommunicationMode mode, Class<T> type, double latitude, double longitude) throws InterruptedException {
        accountInApp(mode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(6);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The map the screen was handed (what a device would draw). */
    private static GoogleMap map(FindNearestAgentV1GPRSAct screen) throws Exception {
        Field map = FindNearestAgentV1GPRSAct.class.getDeclaredField("map");
        map.setAccessible(true);
        return (GoogleMap) map.get(screen);
    }

    @Test
    public void smsGivesTheNearestAgentsAddress() throws Exception {
        FindNearestAgentV1SMSAct screen = search(CommunicationMode.CM_SMS, FindNearestAgentV1SMSAct.class, 35.7012, 51.4003);
        waitFor(() -> screen.findViewById(R.id.txtBranchCode) != null);
        assertEquals("0105", text(screen, R.id.txtBranchCode));
        assertEquals("02166001122", text(screen, R.id.txtTel));
        assertEquals("Ferdowsi Square, Tehran", text(screen, R.id.txtAddress));
    }

    @Test
    public void mapShowsTheAgentsWithin1500Metres() throws Exception {
        FindNearestAgentV1GPRSAct screen = search(CommunicationMode.CM_GPRS, FindNearestAgentV1GPRSAct.class, 35.7012, 51.4003);
        GoogleMap map = map(screen);
        waitFor(() -> map.getMarkers().size() > 1);
        List<String> markers = new ArrayList<>();
        for (Marker marker : map.getMarkers())
            markers.add(marker.getTitle() + " " + marker.getSnippet() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        assertEquals(Arrays.asList(screen.getString(R.string.youAreHere) + " null 35.7012,51.4003",
                "Ferdowsi Square, Tehran 02166001122 35.7,51.4", "Enghelab Street 12, Tehran 02166223344 35.708,51.405"), markers);
    }

    @Test
    public void noAgentWithin1500MetresIsTheBanksRefusal() throws Exception {
        FindNearestAgentV1SMSAct screen = search(CommunicationMode.CM_SMS, FindNearestAgentV1SMSAct.class, 35.80, 51.50);
        waitFor(() -> text(screen, R.id.txtAddress).startsWith("No agent"));
        assertEquals("No agent of the bank is within 1.5 km of you.", text(screen, R.id.txtAddress));
        assertEquals(screen.getString(R.string.res_return), text(screen, R.id.btnCancel));
    }
}
