/*
 * Checks that opening the dashboard starts ServiceForCalls, that each tile and the settings icon
 * start their own screens, and that the ad view ends up hidden.
 */
package melvatro.com.myapp;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melvatro.com.receiver.ServiceForCalls;

import static melvatro.com.myapp.PasscodeTest.idle;
import static melvatro.com.myapp.PasscodeTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    @Test
    public void tilesAndSettingsStartTheirScreensAndTheCallServiceRuns() {
        DashBoardActivity dashboard = Robolectric.setupActivity(DashBoardActivity.class);
        assertEquals(ServiceForCalls.class.getName(), shadowOf(dashboard).getNextStartedService().getComponent().getClassName());

        // tiles and screens are paired by index. next takes each started intent off the queue, so
        // every click is checked before the next one.
        int[] tiles = {R.id.add_number_ll, R.id.hide_call_log_ll, R.id.call_log_fl, R.id.private_list_fl,
                R.id.contact_list_fl, R.id.hide_meessage_layout, R.id.private_box_fl};
        Class<?>[] screens = {AddNumberActivity.class, CallLogPrivateActivty.class, CallLogsActivity.class,
                PrivateContactListActivity.class, ContactListActivity.class, SMSListActivity.class, PrivateLogsActivty.class};
        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            next(dashboard, screens[i].asSubclass(Activity.class));
        }
        // The settings icon sits in the action bar's custom view, not in the activity layout.
        dashboard.getActionBar().getCustomView().findViewById(R.id.setting_icon).performClick();
        next(dashboard, SettingActivity.class);

        // The main looper is moved 100 ms forward so delayed work on the ad view finishes before
        // its visibility is read.
        idle(100);
        assertEquals(View.GONE, dashboard.findViewById(R.id.adView).getVisibility());
    }
}
