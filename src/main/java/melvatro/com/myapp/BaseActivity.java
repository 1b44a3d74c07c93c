/*
 * Base activity for the app's screens, adding toast and log helpers. The debug-toast and log
 * methods have empty bodies, so calls to them have no effect, while the "Signed" methods show a
 * real Toast.
 */
package melvatro.com.myapp;

import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.Toast;

public class BaseActivity extends  FragmentActivity {
    public void logD(String message) {
    }
    public void showToastDebugLong(String message) {
    }
    public void showToastSignedShort(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    public void showToastSignedLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
    public void showToastDebugShort(String message) {
    }
    public void logE(String message) {
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is marked as handled by returning true, with no further action. Every
        // other item goes to the framework.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
