/*
 * Click handler for HomeFragment, chosen by kind. Kind 0 hides the help_screen_s830 popup, and any other
 * value opens a fixed web page through an ACTION_VIEW intent.
 */
package app.guide;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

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
                this.owner.rootView.findViewById(R.id.help_screen_s830).setVisibility(View.GONE);
                return;
            default:
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.watchmaker.example/jp-ja/news/2025/importantnotice/20250304"));
                // When the fragment is detached, the click throws an IllegalStateException naming
                // the fragment. Otherwise the fragment starts the intent.
                FragmentActivity activity = this.owner.getActivity();
                if (activity != null) {
                    this.owner.startActivity(intent);
                    return;
                }
                throw new IllegalStateException("Fragment " + this.owner + " not attached to Activity");
        }
    }
}
