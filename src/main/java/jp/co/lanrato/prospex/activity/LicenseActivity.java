/*
 * License screen whose only control is the header back button, which finishes the activity;
 * getContentView points at the license_content view.
 */
package jp.co.lanrato.prospex.activity;

import app.ui.BaseActivity;

import jp.co.lanrato.prospex.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * オープンソースライセンス（ライセンス種別）画面Activity
 */
public class LicenseActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public final View getContentView() {
        return findViewById(R.id.license_content);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before insets are applied and before the back button is looked up.
        setContentView(R.layout.activity_license);
        applyEdgeToEdgeInsets();

        ImageView backButton = findViewById(R.id.btn_header_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;

            default:
                break;
        }
    }
}
