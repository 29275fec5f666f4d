/*
 * Posted action for HomeFragment, chosen by kind. Kind 0 sets menuEnabled, kind 1 shows the
 * help_screen_s830 popup in rootView, and any other value clears the transitioning flag.
 */
package app.guide;

import android.view.View;

import jp.co.lanrato.prospex.R;

public final class MenuRunnable implements Runnable {
    public final HomeFragment owner;
    public final int kind;

    public MenuRunnable(HomeFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.menuEnabled = true;
                return;
            case 1:
                this.owner.rootView.findViewById(R.id.help_screen_s830).setVisibility(View.VISIBLE);
                return;
            default:
                this.owner.transitioning = false;
                return;
        }
    }
}
