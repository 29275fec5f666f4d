/*
 * Hosts a single picker fragment in one container: onCreate shows the thumbnail gallery, and
 * showPicker swaps in a photo gallery when passed 2 or a thumbnail gallery for any other value,
 * sliding it in from the right.
 */
package jp.co.lanrato.prospex.activity;

import jp.co.lanrato.prospex.R;
import app.ui.BaseActivity;

import app.guide.PhotoGalleryFragment;
import app.guide.ThumbnailGalleryFragment;
import app.guide.PickerFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class RecordDetailGalleryActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427414);
        showPicker(1);
    }

    public final void showPicker(int i) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PickerFragment pickerFragment = i == 2 ? new PhotoGalleryFragment() : new ThumbnailGalleryFragment();
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, 0, 0);
        transaction.replace(2131230880, pickerFragment);
        // commitAllowingStateLoss lets the swap go ahead even after the activity's state was
        // saved, though the change is then lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
