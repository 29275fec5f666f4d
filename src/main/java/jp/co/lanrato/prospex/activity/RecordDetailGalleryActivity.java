package jp.co.lanrato.prospex.activity;

import jp.co.lanrato.prospex.R;
import A0.BaseActivity;

import C0.GridPickerFragment;
import C0.ListPickerFragment;
import C0.PickerFragment;

import android.os.Bundle;

import androidx.fragment.app.K_2;
import androidx.fragment.app.a_2;

/**
 * Screen that hosts one picker fragment, starting with the list layout.
 */
public class RecordDetailGalleryActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427414);
        showPicker(1);
    }

    public final void showPicker(int i) {
        K_2 fragmentManager = i();
        a_2 transaction = new a_2(fragmentManager);
        // A value of 2 chooses the grid picker; any other value gives the list picker.
        PickerFragment pickerFragment = i == 2 ? new GridPickerFragment() : new ListPickerFragment();
        transaction.b = R.anim.slide_from_right;
        transaction.c = R.anim.slide_to_left;
        transaction.d = 0;
        transaction.e = 0;
        // Mode 2 replaces whatever fragment is already in the container. The commit is done with
        // state loss allowed.
        transaction.e(2131230880, pickerFragment, null, 2);
        transaction.d(true);
    }
}
