/*
 * Supplies the two pages of a ViewPager: a new received-messages fragment for index 0 and a new
 * sent-messages fragment for any other index.
 */
package melvatro.com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import melvatro.com.fragments.RecieveSMSFragment;
import melvatro.com.fragments.SentSMSFragment;

/**
 * Pages of the messages screen, in the order of its tabs: received, then sent.
 */
public class ActionTabAdaper extends FragmentPagerAdapter {

    public ActionTabAdaper(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // Every index except 0 falls to the sent page, so getCount has to stay 2 for the received
        // page to be reached only at index 0.
        switch (index) {
            case 0:
                return new RecieveSMSFragment();
            default:
                return new SentSMSFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
