/*
 * Click handler for HomeFragment, chosen by kind. Kind 0 hides the info_popup view, and any other
 * value opens a fixed web page through an ACTION_VIEW intent.
 */
package app.guide;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentHostCallback;

import compat.ContextUtils;
import jp.co.lanrato.prospex.R;

public final class MenuClickListener implements View.OnClickListener {
    public final HomeFragment owner;
    public final int kind;

    public MenuClickListener(HomeFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.owner.rootView.findViewById(R.id.info_popup).setVisibility(View.GONE);
                return;
            default:
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.watchmaker.example/jp-ja/news/2025/importantnotice/20250304"));
                // When owner.t is null, the click throws an IllegalStateException naming the
                // fragment. Otherwise ContextUtils.startActivity receives activity.b and the
                // intent.
                FragmentHostCallback activity = this.owner.t;
                if (activity != null) {
                    ContextUtils.startActivity(activity.b, intent, null);
                    return;
                }
                throw new IllegalStateException("Fragment " + this.owner + " not attached to Activity");
        }
    }
}
