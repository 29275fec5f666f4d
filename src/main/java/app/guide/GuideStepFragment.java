/*
 * Fills a single guide step screen with an icon, a title and a body text, chosen from resources by
 * the pair pageType and stepIndex. That pair comes from the fields the caller set, or from the
 * fragment's arguments Bundle when one exists, which then overrides the fields. A static watch
 * model flag picks one of two parallel tables. Model 1 uses its own images and texts, and every
 * other value mostly uses the _default resources and has one extra mode step. Page types 0 to 3
 * each cover one section and build the title from stepIndex, while page type 4 runs through all
 * sections in one sequence with fixed title suffixes. A pair that no case matches leaves the
 * inflated layout untouched.
 */
package app.guide;

import jp.co.lanrato.prospex.others.AppHelpers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ViewHelper;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;

/**
 * Shows one step of a guide page. The caller sets pageType and stepIndex before the view is
 * created, because onCreateView reads them only once, and changing them later has no effect on a
 * view that already exists.
 */
public class GuideStepFragment extends BaseFragment {
    /**
     * Selects the section. By the resources each case loads, 0 is watch, 1 is mode, 2 is setting,
     * 3 is basic, and 4 is the combined sequence. Any other value matches no case.
     */
    public int pageType;
    /**
     * Zero-based position inside the page chosen by pageType. Its valid range depends on both
     * pageType and the watch model: for example 0 to 5 on page 2, but 0 to 13 (model 1) or 0 to 14
     * (other models) on page 4.
     */
    public int stepIndex;
    /**
     * These three view references are null until onCreateView has run. After that they point into
     * the tree it returns, and they are reassigned on every new creation.
     */
    public ImageView iconView;
    public TextView titleView;
    public TextView bodyView;

    /**
     * Runs the whole setup in one pass: resolve the pair, inflate, look up the three views, apply
     * the typeface, then fill the views from the branch for the current watch model. The branch is
     * picked at view creation, so a later change of LoadScreenActivity.watchModel is only seen by
     * views created after it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page restored by its pager has only its arguments to tell its step.
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key. An arguments Bundle that lacks these keys
            // therefore resets a caller-set pair to page 0, step 0 instead of keeping it.
            pageType = getArguments().getInt("pageType");
            stepIndex = getArguments().getInt("stepIndex");
        }
        // The layout is inflated with a null parent, so any layout params in its root are ignored.
        // The view is stored in rootView, the field this method returns.
        rootView = inflater.inflate(R.layout.guide_step, null);
        // The layout must hold an ImageView with id icon and TextViews with ids title and body.
        // Every branch below writes to them without a null check, and a view of another type fails
        // at these casts.
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        titleView = (TextView) rootView.findViewById(R.id.title);
        bodyView = (TextView) rootView.findViewById(R.id.body);
        // The typeface is applied once to the whole inflated tree, before any branch sets images
        // or texts. It relies on getActivity(), which is attached while onCreateView runs.
        AppHelpers.applyTypeface(getActivity().getApplicationContext(), rootView);
        // Watch model 1 uses its own images and texts
        if (LoadScreenActivity.watchModel == 1) {
            // Each page has its own inner switch on stepIndex, so a step is found by two lookups.
            // For example, page 2 with step 3 reaches the hands setting step.
            switch (pageType) {
                case 0:
                    // The watch page for model 1 has three steps, 0 to 2, each pairing one
                    // txt_icon image with one watch text.
                    switch (stepIndex) {
                        case 0: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon01, iconView);
                            // Every numbered step builds its title in a fresh StringBuilder. It
                            // starts with the section title string and the literal " 0", and
                            // ViewHelper.appendStepNumber then receives stepIndex, the value 1,
                            // the builder and titleView to finish it.
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_watch, builder, " 0");
                            // Page 4 shows this same step with the fixed suffix " 01", so
                            // stepIndex 0 here is its counterpart. The title code is identical in
                            // every numbered step; only the image, the title string and the body
                            // change.
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_watch_disc));
                            break;
                        }
                        case 1: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon02, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_watch, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            // Step 1 uses the rotating bezel text and step 2 the crystal text,
                            // each with the next txt_icon image.
                            bodyView.setText(getString(R.string.txt_guide_watch_rotatingbezel));
                            break;
                        }
                        case 2: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon03, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_watch, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_watch_crystal));
                            break;
                        }
                    }
                    // This break is required because the inner breaks only leave the inner switch.
                    // Without it, control would fall into the next page's case and overwrite the
                    // views.
                    break;
                case 1:
                    // The mode page for model 1 has three steps, 0 to 2. The default branch has a
                    // fourth at stepIndex 3, which matches nothing here and leaves the layout as
                    // inflated.
                    switch (stepIndex) {
                        case 0: {
                            // The mode images continue the txt_icon numbering at 05 and run to 07,
                            // the same numbers the default branch uses with a _default suffix.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon05, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_mode, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_watch));
                            break;
                        }
                        case 1: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon06, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_mode, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_stopwatch));
                            break;
                        }
                        case 2: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon07, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_mode, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_dive));
                            break;
                        }
                    }
                    break;
                case 2:
                    // The setting page has six steps, 0 to 5, using txt_icon_setting01 to 06 and
                    // the matching setting texts. It has the same count in both watch model
                    // branches.
                    switch (stepIndex) {
                        case 0: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting01, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_raise));
                            break;
                        }
                        case 1: {
                            // Step 1 is the light setting and step 2 the compass calibration. The
                            // image number is always stepIndex plus one within this page.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting02, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_light));
                            break;
                        }
                        case 2: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting03, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_compasscalibration));
                            break;
                        }
                        // Steps 3 to 5 follow the same pattern as 0 to 2. Page 4 keeps its own
                        // copy of each step, so a change here must be repeated there to stay
                        // consistent.
                        case 3: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting04, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_hands));
                            break;
                        }
                        case 4: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting05, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_bluetooth));
                            break;
                        }
                        case 5: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting06, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_general));
                            break;
                        }
                    }
                    break;
                case 3:
                    // The basic page has two steps, 0 and 1. Their body strings are numbered
                    // txt_guide_basic_1 and _2 rather than named by topic.
                    switch (stepIndex) {
                        case 0: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_basic01, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_basic, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_basic_1));
                            break;
                        }
                        case 1: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_basic02, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_basic, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_basic_2));
                            break;
                        }
                    }
                    break;
                // Page 4 runs the sections in an order different from their page numbers: basic
                // (0, 1), mode (2 to 4), watch (5 to 7), then setting (8 to 13). That makes
                // fourteen steps in all for model 1.
                case 4:
                    // All steps of the other pages in one sequence
                    switch (stepIndex) {
                        case 0:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_basic01, iconView);
                            // Here the title comes from a single call with a fixed suffix, not
                            // from appendStepNumber. stepIndex counts across all sections, while
                            // the title counts within one section, so stepIndex 0 gets " 01".
                            ViewHelper.setText(this, R.string.txt_guide_basic, new StringBuilder(), " 01", titleView);
                            bodyView.setText(getString(R.string.txt_guide_basic_1));
                            break;
                        case 1:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_basic02, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_basic, new StringBuilder(), " 02", titleView);
                            bodyView.setText(getString(R.string.txt_guide_basic_2));
                            break;
                        case 2:
                            // stepIndex 2 starts the mode section, so its suffix restarts at "
                            // 01". Its image, title string and body are the same as page 1, step
                            // 0.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon05, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_mode, new StringBuilder(), " 01", titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_watch));
                            break;
                        case 3:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon06, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_mode, new StringBuilder(), " 02", titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_stopwatch));
                            break;
                        case 4:
                            // The mode suffix number in this block is stepIndex minus 1, so 4
                            // gives " 03", the dive step.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon07, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_mode, new StringBuilder(), " 03", titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_dive));
                            break;
                        case 5:
                            // The watch section sits at 5 to 7. stepIndex 5 shows what page 0,
                            // step 0 shows, so within this block the page 4 index is the page 0
                            // index plus 5.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon01, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_watch, new StringBuilder(), " 01", titleView);
                            bodyView.setText(getString(R.string.txt_guide_watch_disc));
                            break;
                        case 6:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon02, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_watch, new StringBuilder(), " 02", titleView);
                            bodyView.setText(getString(R.string.txt_guide_watch_rotatingbezel));
                            break;
                        case 7:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon03, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_watch, new StringBuilder(), " 03", titleView);
                            bodyView.setText(getString(R.string.txt_guide_watch_crystal));
                            break;
                        case 8:
                            // The setting section sits at 8 to 13. Its suffix number is stepIndex
                            // minus 7, so 8 gives " 01" and 13 gives " 06", matching page 2, steps
                            // 0 to 5.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting01, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 01", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_raise));
                            break;
                        case 9:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting02, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 02", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_light));
                            break;
                        case 10:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting03, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 03", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_compasscalibration));
                            break;
                        case 11:
                            // stepIndex 11 corresponds to page 2, step 3 (hands). The suffix " 04"
                            // is one more than that page-2 index.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting04, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 04", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_hands));
                            break;
                        case 12:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting05, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 05", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_bluetooth));
                            break;
                        case 13:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting06, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 06", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_general));
                            break;
                        // Any other stepIndex sets nothing, including 14, which exists only in the
                        // default branch. The views keep their inflated state.
                        default:
                            break;
                    }
                    break;
            }
        } else {
            // Any watchModel other than 1 takes this branch. It mirrors the model 1 tables step
            // for step but loads the _default drawables and strings. Its mode page and its
            // combined page each have one extra step.
            switch (pageType) {
                case 0:
                    switch (stepIndex) {
                        case 0: {
                            // The title construction is the same as in the model 1 branch, so the
                            // two models share the title text and differ only in image and body
                            // resources.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon01_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_watch, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_watch_disc_default));
                            break;
                        }
                        case 1: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon02_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_watch, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_watch_rotatingbezel_default));
                            break;
                        }
                        case 2: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon03_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_watch, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_watch_crystal_default));
                            break;
                        }
                    }
                    break;
                case 1:
                    // The mode page has four steps here, 0 to 3. Step 3 is the mode settings step,
                    // which model 1 does not have.
                    switch (stepIndex) {
                        case 0: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon05_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_mode, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            // Steps 0 to 2 mirror model 1's mode steps with the _default images 05
                            // to 07 and the _default texts.
                            bodyView.setText(getString(R.string.txt_guide_mode_watch_default));
                            break;
                        }
                        case 1: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon06_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_mode, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_stopwatch_default));
                            break;
                        }
                        case 2: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon07_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_mode, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_dive_default));
                            break;
                        }
                        case 3: {
                            // txt_icon08 and txt_guide_mode_settings carry no _default suffix and
                            // appear only in this branch. The extra step therefore looks the same
                            // on page 1 and on page 4.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon08, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_mode, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_settings));
                            break;
                        }
                    }
                    break;
                case 2:
                    switch (stepIndex) {
                        case 0: {
                            // Setting steps 0 to 5 load the _default setting images and texts.
                            // Their numbering matches model 1's setting page exactly, so a given
                            // stepIndex means the same setting on both models.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting01_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_raise_default));
                            break;
                        }
                        case 1: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting02_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_light_default));
                            break;
                        }
                        case 2: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting03_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_compasscalibration_default));
                            break;
                        }
                        case 3: {
                            // Step 3 is the hands setting, as on model 1. Only the _default
                            // resources differ.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting04_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_hands_default));
                            break;
                        }
                        case 4: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting05_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_bluetooth_default));
                            break;
                        }
                        case 5: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting06_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_setting, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_general_default));
                            break;
                        }
                    }
                    break;
                case 3:
                    switch (stepIndex) {
                        case 0: {
                            // The basic page has the same two steps as model 1, using the _default
                            // image and body resources.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_basic01_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_basic, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_basic_1_default));
                            break;
                        }
                        case 1: {
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_basic02_default, iconView);
                            StringBuilder builder = new StringBuilder();
                            ViewHelper.appendText(this, R.string.txt_guide_basic, builder, " 0");
                            ViewHelper.appendStepNumber(stepIndex, 1, builder, titleView);
                            bodyView.setText(getString(R.string.txt_guide_basic_2_default));
                            break;
                        }
                    }
                    break;
                // This uses the same section order as model 1's page 4, but mode spans 2 to 5.
                // Watch therefore moves to 6 to 8 and setting to 9 to 14, fifteen steps in all.
                case 4:
                    // All steps of the other pages in one sequence
                    switch (stepIndex) {
                        case 0:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_basic01_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_basic, new StringBuilder(), " 01", titleView);
                            bodyView.setText(getString(R.string.txt_guide_basic_1_default));
                            break;
                        case 1:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_basic02_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_basic, new StringBuilder(), " 02", titleView);
                            bodyView.setText(getString(R.string.txt_guide_basic_2_default));
                            break;
                        case 2:
                            // The mode suffix number is stepIndex minus 1 here as well, so 2 gives
                            // " 01" and 5 gives " 04".
                            ViewHelper.setImageRes(this, R.drawable.txt_icon05_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_mode, new StringBuilder(), " 01", titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_watch_default));
                            break;
                        case 3:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon06_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_mode, new StringBuilder(), " 02", titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_stopwatch_default));
                            break;
                        case 4:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon07_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_mode, new StringBuilder(), " 03", titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_dive_default));
                            break;
                        case 5:
                            // stepIndex 5 is the extra mode settings step, with suffix " 04". From
                            // here on, each index is one higher than in the model 1 table for the
                            // same content; for example, the crystal step is 8 here and 7 there.
                            ViewHelper.setImageRes(this, R.drawable.txt_icon08, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_mode, new StringBuilder(), " 04", titleView);
                            bodyView.setText(getString(R.string.txt_guide_mode_settings));
                            break;
                        case 6:
                            // In the watch section the suffix number is stepIndex minus 5, so 6
                            // gives " 01" and 8 gives " 03".
                            ViewHelper.setImageRes(this, R.drawable.txt_icon01_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_watch, new StringBuilder(), " 01", titleView);
                            bodyView.setText(getString(R.string.txt_guide_watch_disc_default));
                            break;
                        case 7:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon02_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_watch, new StringBuilder(), " 02", titleView);
                            bodyView.setText(getString(R.string.txt_guide_watch_rotatingbezel_default));
                            break;
                        case 8:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon03_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_watch, new StringBuilder(), " 03", titleView);
                            bodyView.setText(getString(R.string.txt_guide_watch_crystal_default));
                            break;
                        case 9:
                            // In the setting section the suffix number is stepIndex minus 8, so 9
                            // gives " 01" and 14 gives " 06".
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting01_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 01", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_raise_default));
                            break;
                        case 10:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting02_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 02", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_light_default));
                            break;
                        case 11:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting03_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 03", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_compasscalibration_default));
                            break;
                        case 12:
                            // stepIndex 12 is the hands setting, the counterpart of page 2, step
                            // 3, with suffix " 04".
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting04_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 04", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_hands_default));
                            break;
                        case 13:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting05_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 05", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_bluetooth_default));
                            break;
                        case 14:
                            ViewHelper.setImageRes(this, R.drawable.txt_icon_setting06_default, iconView);
                            ViewHelper.setText(this, R.string.txt_guide_setting, new StringBuilder(), " 06", titleView);
                            bodyView.setText(getString(R.string.txt_guide_setting_general_default));
                            break;
                        // Indices below 0 or above 14 set nothing, so the views show whatever the
                        // guide_step layout defines.
                        default:
                            break;
                    }
                    break;
            }
        }
        // The view is returned even when no case matched, so an unknown pair still yields a
        // displayable step rather than an error.
        return rootView;
    }
}
