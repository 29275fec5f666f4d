/*
 * Base for fragments that share a Handler and the root view their subclasses inflate. When a root
 * view exists, onActivityCreated hands it to AppHelpers.applyTypeface and, before API 21, to BaseActivity.setColorOnSwitch; onDestroy drops
 * every callback and message still queued on the handler.
 */
package app.guide;

import jp.co.lanrato.prospex.others.AppHelpers;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.BaseActivity;

public class BaseFragment extends Fragment {
    public final Handler handler = new Handler();
    public View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.rootView != null) {
            AppHelpers.applyTypeface(getActivity(), this.rootView);
            if (Build.VERSION.SDK_INT < 21) {
                BaseActivity.setColorOnSwitch(this.rootView);
            }
        }
    }

    @Override
    public void onDestroy() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
