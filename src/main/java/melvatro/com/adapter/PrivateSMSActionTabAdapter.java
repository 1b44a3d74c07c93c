/*
 * Supplies the three pages of the private-box ViewPager, building a new fragment for each index
 * the pager asks for.
 */
package melvatro.com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import melvatro.com.fragments.PrivateCallLogsFragment;
import melvatro.com.fragments.ReceivePrivateBoxFragment;
import melvatro.com.fragments.SentPrivateBoxFragement;

/**
 * Pages of the private box, in the order of its tabs: received, sent, then the call logs.
 */
public class PrivateSMSActionTabAdapter extends FragmentPagerAdapter {

    public PrivateSMSActionTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // Index 2 and any higher index go to the call-log page, so getCount returning 3 limits the
        // pager to indices 0, 1 and 2.
        switch (index) {
            case 0:
                return new ReceivePrivateBoxFragment();
            case 1:
                return new SentPrivateBoxFragement();
            default:
                return new PrivateCallLogsFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
