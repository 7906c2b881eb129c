/*
 * Headless fragment, found or added under the tag RequestFragment, that starts activities for a
 * result. Each result goes to the callback registered under its request code. getFragment runs the
 * add transaction at once, so the fragment is attached before startActivityForResult is called on
 * it.
 */
package com.selvizo.common.ui.base.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class RequestFragment extends Fragment {
    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }


    /**
     * Callbacks are keyed by request code and live only in this instance.
     */
    private Map<Integer, ActivityResultCallback> requestCallback = new HashMap();

    public RequestFragment() {
    }

    public static RequestFragment getFragment(FragmentActivity activity) {

        RequestFragment fragment = (RequestFragment) activity.getSupportFragmentManager().findFragmentByTag("RequestFragment");
        if (fragment == null) {
            fragment = new RequestFragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "RequestFragment").commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        return fragment;
    }

    public void requestIntent(int requestCode, Intent intent, ActivityResultCallback callback) {

        // Reusing a request code before its result arrives replaces the earlier callback.
        requestCallback.put(requestCode, callback);
        startActivityForResult(intent, requestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no registered code are ignored; a matched callback is removed after it
        // runs, so it fires only once.
        if (requestCallback.get(requestCode) != null) {
            requestCallback.get(requestCode).onActivityResult(requestCode, resultCode, data);
            requestCallback.remove(requestCode);
        }
    }
}
