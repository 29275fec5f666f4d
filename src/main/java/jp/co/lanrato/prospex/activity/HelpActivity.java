/*
 * Help menu screen. onCreate wires every row and the back button to this activity's onClick and
 * shows the app version, and onClick dispatches on the tapped view's id. Rows open tutorial
 * dialogs built with arguments 0 to 3, the license screen, or browser and PDF-viewer intents. The
 * instruction PDF is chosen from the watch model saved in preferences. Dialog and license rows
 * share a one-second tap guard, while link rows open at once.
 */
package jp.co.lanrato.prospex.activity;

import app.ui.BaseActivity;

import app.guide.TutorialDialogFragment;

import jp.co.lanrato.prospex.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ヘルプメニュー画面Activity
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Time of the last accepted guarded tap, shared by every guarded row. A tap on one row
     * therefore blocks all guarded rows for 1000 ms: a tap at 5000 ms followed by one at 5600 ms
     * is ignored, since 600 < 1000.
     */
    public long lastClickTime = 0;

    @Override
    public final View getContentView() {
        return findViewById(R.id.help_content);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before any lookup, because findViewById, including the one in
        // getContentView, finds nothing without it.
        setContentView(R.layout.activity_help);
        applyEdgeToEdgeInsets();

        TextView basicHandlingText = findViewById(R.id.help_basic_handling);
        basicHandlingText.setOnClickListener(this);

        ImageView backButton = findViewById(R.id.btn_header_back);
        backButton.setOnClickListener(this);

        TextView linkingWithApp = findViewById(R.id.help_linking_with_app);
        linkingWithApp.setOnClickListener(this);

        TextView privacyNoticeText = findViewById(R.id.help_privacy_notice);
        privacyNoticeText.setOnClickListener(this);

        TextView detailedSpecText = findViewById(R.id.help_detailed_spec);
        detailedSpecText.setOnClickListener(this);

        TextView aboutText = findViewById(R.id.help_about_term);
        aboutText.setOnClickListener(this);

        TextView batteryChangeText = findViewById(R.id.help_cr2412_battery);
        batteryChangeText.setOnClickListener(this);

        TextView faqAndTroubleshootingText = findViewById(R.id.help_faq_and_troubleshooting);
        faqAndTroubleshootingText.setOnClickListener(this);

        TextView licenseText = findViewById(R.id.help_app_license);
        licenseText.setOnClickListener(this);

        TextView versionText = findViewById(R.id.app_version);

        try {
            // Flag 0 asks for no extra package details. Only versionName is used, shown as "Ver."
            // followed by the name.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            versionText.setText("Ver." + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the trace is printed and the version label keeps its
            // layout text.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;

            case R.id.help_about_term:
                // elapsedRealtime is monotonic, so wall-clock changes cannot break the guard.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Tutorial dialog built with argument 2 and shown through show.
                TutorialDialogFragment.newInstance(2)
                        .show(getSupportFragmentManager(), "");
                break;

            case R.id.help_app_license:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // オープンソースライセンス（ライセンス種別）画面
                Intent licenseIntent = new Intent(HelpActivity.this, LicenseActivity.class);
                startActivity(licenseIntent);
                // Slide transition for the license screen, which enters from the right.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                break;

            case R.id.help_privacy_notice:
                // Link rows have no tap guard. ACTION_VIEW with CATEGORY_BROWSABLE hands the
                // address to whatever app can open it, and startActivity throws
                // ActivityNotFoundException if none can.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://www.brand.example/jp-ja/app_privacy"));
                startActivity(intent);
                break;

            case R.id.help_detailed_spec:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                TutorialDialogFragment.newInstance(1)
                        .show(getSupportFragmentManager(), "");
                break;

            case R.id.help_basic_handling:
                // 0 = S830
                // 1 = S810
                SharedPreferences settings = getSharedPreferences("app_setting", Context.MODE_PRIVATE);
                // Last saved watch model, defaulting to 0 when never stored. Models 0 and 1 each
                // pick an instruction PDF; any other value opens nothing.
                int watchModel = settings.getInt("last_watch_model", 0);

                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);

                try {
                    if (watchModel == 1) {
                        // setDataAndType sets the address and the application/pdf MIME type together,
                        // so an app that handles PDFs is chosen.
                        intent.setDataAndType(Uri.parse("https://www.brand.example/jp-ja/-/media/Files/Common/Brand/instructions/Japanese/S/S810/S810.pdf"), "application/pdf");
                        startActivity(intent);
                    } else {
                        if (watchModel == 0) {
                            intent.setDataAndType(Uri.parse("https://www.brand.example/jp-ja/-/media/Files/Common/Brand/instructions/Japanese/S/S830/S830.pdf"), "application/pdf");
                            startActivity(intent);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    // No app for PDF documents: the row opens nothing.
                }

                break;

            case R.id.help_cr2412_battery:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // The dialog argument is 0 here, 1 for the spec row, 2 for the term row and 3 for
                // the FAQ row.
                TutorialDialogFragment.newInstance(0)
                        .show(getSupportFragmentManager(), "");
                break;

            case R.id.help_linking_with_app:
                Intent tmpIntent = new Intent();
                tmpIntent.setAction(Intent.ACTION_VIEW);
                tmpIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                tmpIntent.setData(Uri.parse("https://www.brand.example/jp-ja"));
                startActivity(tmpIntent);
                break;

            case R.id.help_faq_and_troubleshooting:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                TutorialDialogFragment.newInstance(3)
                        .show(getSupportFragmentManager(), "");
                break;

            // Ids not listed above do nothing.
            default:
                break;
        }
    }
}
