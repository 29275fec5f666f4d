/*
 * Shows and edits the entry at AppHelpers.selectedIndex in the shared record list. onCreate sizes
 * the photo header from the screen width and fills the title, note and comment inputs. It builds
 * the photo pager over the non-empty photo slots only, and formats the date, altitude, time, speed
 * and energy figures in metres or feet and kcal or kJ according to WatchSettings. saveRecord
 * copies the three texts and the shown photo's slot back into that list entry; it runs on pause
 * and before each screen change started from onClick or the back key, and onStop then passes the
 * index to AppHelpers.saveRecord. The orientation listener exists only when isS810 is false; it is
 * enabled on resume and disabled on pause.
 */
package jp.co.lanrato.prospex.activity;

import jp.co.lanrato.prospex.R;
import app.ui.BaseActivity;
import app.ui.DialogStyleListener;
import app.ui.DispatchRunnable;
import app.ui.ExpandToggleListener;
import app.ui.ListSelectionListener;
import app.ui.PageChangeListener;
import app.ui.RecordDetailOrientationListener;
import app.ui.RecordDetailPagerAdapter;
import app.ui.RecordImageAdapter;
import app.ui.ScrollHighlightListener;
import app.ui.TextChangeWatcher;
import app.ui.TouchHandlerListener;
import app.ui.ViewHelper;

import app.settings.RecordData;
import app.settings.RecordItem;
import app.settings.WatchSettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import signature.StringArrays;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.lanrato.prospex.view.CustomEditText;

import util.PlanUtils;

/**
 * Detail screen for one stored record, read through AppHelpers.getRecords().get(AppHelpers.selectedIndex). It shows the record's
 * title, note, comment, photos, colours and altitude figures, and writes the edits back into that
 * same list entry when it saves.
 */
public class RecordDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    public static boolean sInitialized = true;
    public CustomEditText noteInput;
    public CustomEditText commentInput;
    public ViewPager photoPager;
    public ImageView weather1Icon;
    public ImageView weather2Icon;
    public ImageView prevButton;
    public ImageView nextButton;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public LinearLayout footerLayout;
    public ImageView noPhotoIcon;
    public ImageView photoButton;
    public RelativeLayout photoNavLayout;
    public RecordDetailOrientationListener orientationListener;
    /**
     * Maps pager position to photo-slot number: entry n is the slot of the n-th non-empty photo
     * path, so the pager never pages onto an empty slot and saveRecord can turn a position back
     * into a slot.
     */
    public ArrayList photoIndices;
    public TextView noteExpandArrow;
    public TextView noteCollapseArrow;
    /**
     * Whether the note is shown at full length; updateNoteExpandState reads it to pick which arrow
     * is visible and clears it whenever the note fits in four lines.
     */
    public boolean noteExpanded;
    public boolean commentExpanded;
    public TextView commentExpandArrow;
    public TextView commentCollapseArrow;
    public float touchStartX;
    public float touchStartY;
    public boolean touchMoved;
    /**
     * Taken once in onCreate to fill the screen; saveRecord writes through AppHelpers.getRecords()
     * again rather than through this field, so the target is whatever entry sits at selectedIndex
     * when it runs.
     */
    public RecordData record;
    public TextView titleLabel;
    public TextView noteLabel;
    public TextView commentLabel;
    public EditText titleInput;
    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity; onResume uses it for a delayed post.
     */
    public final Handler handler = new Handler();
    /**
     * Set to false just before the graph screen is opened from the footer.
     */
    public boolean isActive = true;
    /**
     * elapsedRealtime of the last accepted photo-button tap, used for the one-second debounce in
     * onClick; starting at 0 lets the first tap through.
     */
    public long lastClickTime = 0L;

    /**
     * Pairs finishing with the slide-back animation, in from the left and out to the right, the
     * reverse of the slide used when the graph and photo screens are opened.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public final View getContentView() {
        return findViewById(2131231114);
    }

    @Override
    public final void onBackPressed() {
        // No save is made here; onPause, which runs as the activity leaves, calls saveRecord, but
        // no list screen is started as the back key does in onKeyDown.
        super.finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the ids belong to the views wired in onCreate: the
        // return-to-list view, the footer, the photo button, the prev and next arrows, the
        // no-photo icon and the weather row.
        switch (view.getId()) {
            case 2131231059:
                // Saves first so the edits are in the shared list before the list screen is
                // opened.
                saveRecord();
                startActivity(new Intent(getApplicationContext(), RecordListActivity.class));
                super.finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                break;
            case 2131231060:
                // A footer tap opens the graph screen only when isS810 is false; only then was
                // orientationListener created in onCreate, so disable() here is never called on
                // null.
                if (!WatchSettings.getInstance().isS810) {
                    saveRecord();
                    this.orientationListener.disable();
                    this.isActive = false;
                    startActivity(new Intent(getApplicationContext(), RecordDetailGraphActivity.class));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
                break;
            case 2131231061:
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                saveRecord();
                startActivity(new Intent(getApplicationContext(), RecordSelectPhotoActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                // Ends this screen through finishWithoutTransition rather than this class's
                // finish(), which would follow with the slide-back animation after the slide-in
                // just set.
                finishWithoutTransition();
                break;
            case 2131231063: {
                // Steps back one photo unless already on the first, then refreshes both arrows;
                // here the arrows at the ends go INVISIBLE and keep their layout space.
                int currentItem2 = this.photoPager.getCurrentItem();
                if (currentItem2 != 0) {
                    this.photoPager.setCurrentItem(currentItem2 - 1);
                }
                if (this.photoPager.getCurrentItem() == 0) {
                    this.prevButton.setVisibility(4);
                } else {
                    this.prevButton.setVisibility(0);
                }
                // Example with three photos: at position 2, 2 + 1 >= 3, so the next arrow hides.
                if (this.photoPager.getCurrentItem() + 1 >= this.photoIndices.size()) {
                    this.nextButton.setVisibility(4);
                    break;
                }
                this.nextButton.setVisibility(0);
                break;
            }
            case 2131231064: {
                // Advances only while the next position exists; with two photos, at position 1 the
                // target is 2, which is not below 2, so the pager stays.
                int currentItem = this.photoPager.getCurrentItem() + 1;
                if (currentItem < this.photoIndices.size()) {
                    this.photoPager.setCurrentItem(currentItem);
                }
                if (this.photoPager.getCurrentItem() == 0) {
                    // This branch hides the arrows with GONE (8) rather than INVISIBLE (4), so a
                    // hidden arrow also gives up its layout space.
                    this.prevButton.setVisibility(8);
                } else {
                    this.prevButton.setVisibility(0);
                }
                if (this.photoPager.getCurrentItem() + 1 >= this.photoIndices.size()) {
                    this.nextButton.setVisibility(8);
                    break;
                }
                this.nextButton.setVisibility(0);
                break;
            }
            case 2131231082: {
                // The no-photo icon reuses the photo button's click path, so it gets the same
                // one-second debounce and the same save.
                this.photoButton.performClick();
                break;
            }
            case 2131231086: {
                // Builds a dialog with two lists for picking weather1 and weather2 and a custom
                // title.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View inflate = getLayoutInflater().inflate(2131427420, null);
                ListView listView = (ListView) inflate.findViewById(2131231115);
                ListView listView2 = (ListView) inflate.findViewById(2131231116);
                ArrayList arrayList = new ArrayList<>();
                // The same four icons fill both lists, but each list gets its own RecordItem
                // objects and its own adapter.
                int[] iArr = {2131165416, 2131165413, 2131165414, 2131165415};
                arrayList.add(new RecordItem(iArr[0]));
                arrayList.add(new RecordItem(iArr[1]));
                arrayList.add(new RecordItem(iArr[2]));
                arrayList.add(new RecordItem(iArr[3]));
                RecordImageAdapter control = new RecordImageAdapter(this, arrayList);
                listView.setAdapter(control);
                listView.setDivider(null);
                listView.setDividerHeight(0);
                // Scrolls the first list to the selected record's weather1 position, as mapped by
                // RecordData.indexOfWeather; the second list does the same for weather2.
                listView.setSelection(RecordData.indexOfWeather(((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).weather1));
                ArrayList arrayList2 = new ArrayList<>();
                arrayList2.add(new RecordItem(iArr[0]));
                arrayList2.add(new RecordItem(iArr[1]));
                arrayList2.add(new RecordItem(iArr[2]));
                arrayList2.add(new RecordItem(iArr[3]));
                RecordImageAdapter control2 = new RecordImageAdapter(this, arrayList2);
                listView2.setAdapter(control2);
                listView2.setDivider(null);
                listView2.setDividerHeight(0);
                listView2.setSelection(RecordData.indexOfWeather(((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).weather2));
                // On API levels below 21 this view of the dialog layout is removed (GONE).
                if (Build.VERSION.SDK_INT < 21) {
                    inflate.findViewById(2131231293).setVisibility(8);
                }
                builder.setView(inflate);
                TextView textView = new TextView(this);
                textView.setText(getString(2131558665));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which fits because getDimension already
                // returns pixels.
                textView.setTextSize(0, getResources().getDimension(2131099922));
                textView.setPadding(getResources().getDimensionPixelSize(2131099952),
                        getResources().getDimensionPixelSize(2131099953), 0,
                        getResources().getDimensionPixelSize(2131099953));
                textView.setBackgroundColor(getResources().getColor(2131034268));
                textView.setTextColor(getResources().getColor(2131034173));
                builder.setCustomTitle(textView);
                // OK hands both adapters to ListSelectionListener; Cancel has no listener, so it
                // only closes the dialog.
                builder.setPositiveButton("OK", new ListSelectionListener(this, control, control2));
                builder.setNegativeButton(getString(2131558467), null);
                Dialog create = builder.create();
                create.setOnShowListener(new DialogStyleListener(this, create, 2));
                create.show();
                // The window size is set after show(), when the dialog's window already exists.
                create.getWindow().setLayout(getResources().getDimensionPixelSize(2131099914),
                        getResources().getDimensionPixelOffset(2131099951));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427412);
        applyEdgeToEdgeInsets();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(2131231081);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = relativeLayout.getLayoutParams().height;
        // The photo area height keeps a 123:166 ratio to screen width using integer division; a
        // screen 1080 px wide gives 132840 / 166 = 800.
        int photoHeight = displayMetrics.widthPixels * 123 / 166;
        // The header gets the photo height plus a fixed dimension, and is resized to that height
        // at full width (-1 is MATCH_PARENT).
        int separatorHeight = getResources().getDimensionPixelSize(2131099730) + photoHeight;
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, separatorHeight));
        // A negative top margin of header height minus a fixed dimension makes the content start
        // that fixed dimension below the top of the header.
        int dimensionPixelSize = separatorHeight - getResources().getDimensionPixelSize(2131099828);
        LinearLayout linearLayout = (LinearLayout) findViewById(2131231093);
        ViewGroup.MarginLayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        // Pull the content up so that it overlaps the photo area
        layoutParams2.setMargins(0, 0 - dimensionPixelSize, 0, 0);
        linearLayout.setLayoutParams(layoutParams2);
        // i is the photo button's side length, 176/788 of screen width; 1080 px gives 190080 / 788
        // = 241 after truncation.
        int i = displayMetrics.widthPixels * 176 / 788;
        // Top padding equals the overlap minus the button size and two fixed dimensions.
        int dimensionPixelSize3 = dimensionPixelSize - getResources().getDimensionPixelSize(2131099911) - i
                - getResources().getDimensionPixelSize(2131099730);
        ((RelativeLayout) findViewById(2131231067)).setPadding(0, dimensionPixelSize3, 0, 0);
        this.footerLayout = (LinearLayout) findViewById(2131231060);
        this.titleLabel = (TextView) findViewById(2131231112);
        this.noteLabel = (TextView) findViewById(2131231113);
        this.commentLabel = (TextView) findViewById(2131231111);
        this.titleInput = (EditText) findViewById(2131231070);
        this.noteExpandArrow = (TextView) findViewById(2131231074);
        this.noteCollapseArrow = (TextView) findViewById(2131231066);
        this.commentExpandArrow = (TextView) findViewById(2131231073);
        this.commentCollapseArrow = (TextView) findViewById(2131231065);
        // Each text field gets a TextChangeWatcher with its own code: 0 for the title, 1 for the
        // note, 2 for the comment.
        this.titleInput.addTextChangedListener(new TextChangeWatcher(this, 0));
        this.noteInput = (CustomEditText) findViewById(2131231071);
        this.noteInput.setFooterView(this.footerLayout);
        this.noteInput.setFocusable(true);
        this.noteInput.addTextChangedListener(new TextChangeWatcher(this, 1));
        this.commentInput = (CustomEditText) findViewById(2131231069);
        this.commentInput.setFooterView(this.footerLayout);
        this.commentInput.setFocusable(true);
        this.commentInput.addTextChangedListener(new TextChangeWatcher(this, 2));
        // All three inputs share onFocusChange, which recolours their labels and shows or hides
        // the footer.
        this.titleInput.setOnFocusChangeListener(this);
        this.commentInput.setOnFocusChangeListener(this);
        this.noteInput.setOnFocusChangeListener(this);
        ImageView imageView = (ImageView) findViewById(2131231082);
        this.noPhotoIcon = imageView;
        imageView.setOnClickListener(this);
        this.photoNavLayout = (RelativeLayout) findViewById(2131231092);
        ImageView imageView2 = (ImageView) findViewById(2131231059);
        this.prevButton = (ImageView) findViewById(2131231063);
        this.nextButton = (ImageView) findViewById(2131231064);
        this.photoButton = (ImageView) findViewById(2131231061);
        // The photo button is a square of side i, centred horizontally (rule 14 is
        // RelativeLayout.CENTER_HORIZONTAL).
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(i, i);
        layoutParams3.addRule(14);
        this.photoButton.setLayoutParams(layoutParams3);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(2131231086);
        this.weather1Icon = (ImageView) findViewById(2131231087);
        this.weather2Icon = (ImageView) findViewById(2131231088);
        this.contentLayout = (LinearLayout) findViewById(2131231057);
        this.scrollView = (ScrollView) findViewById(2131231108);
        // 131072 is ViewGroup.FOCUS_BEFORE_DESCENDANTS, so the scroll view is offered focus ahead
        // of the text fields inside it.
        this.scrollView.setDescendantFocusability(131072);
        this.scrollView.setFocusable(true);
        this.scrollView.setFocusableInTouchMode(true);
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollHighlightListener(this));
        this.scrollView.setOnTouchListener(new TouchHandlerListener(1, this));
        this.record = (RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex);
        // An empty string hides the field's label (INVISIBLE) and leaves the input unfilled; a
        // non-empty one shows the label and loads the text.
        if (!this.record.title.equals("")) {
            this.titleLabel.setVisibility(0);
            this.titleInput.setText(this.record.title);
        } else {
            this.titleLabel.setVisibility(4);
        }
        if (!this.record.memo.equals("")) {
            this.noteLabel.setVisibility(0);
            this.noteInput.setText(this.record.memo);
        } else {
            this.noteLabel.setVisibility(4);
        }
        if (!this.record.comment.equals("")) {
            this.commentLabel.setVisibility(0);
            this.commentInput.setText(this.record.comment);
        } else {
            this.commentLabel.setVisibility(4);
        }
        // Indices of the photo slots that actually hold a photo
        ArrayList arrayList = new ArrayList<>();
        // Photo paths ["a", "", "b"] give indices [0, 2]; a record with no photos gives an empty
        // list, which saveRecord treats as slot 0.
        for (int i2 = 0; i2 < ((ArrayList) ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos()).size(); i2++) {
            if (!((String) ((ArrayList) ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos()).get(i2)).equals("")) {
                arrayList.add(Integer.valueOf(i2));
            }
        }
        this.photoIndices = arrayList;
        ViewPager viewPager = (ViewPager) findViewById(2131231083);
        this.photoPager = viewPager;
        PageChangeListener pageChangeListener = new PageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        Intent intent = getIntent();
        if (intent != null) {
            // A non-zero "type" extra shows the pager; zero hides it and shows the no-photo icon
            // instead, leaving the pager without an adapter.
            if (intent.getExtras().getInt("type") != 0) {
                this.photoPager.setAdapter(new RecordDetailPagerAdapter(this, getSupportFragmentManager()));
                // Finds the pager position of the record's saved photoIndex; indices [0, 2] with
                // photoIndex 2 give position 1, and a slot missing from the list falls back to
                // position 0.
                int selectedPhoto = this.record.photoIndex;
                int i5 = 0;
                while (true) {
                    if (i5 >= this.photoIndices.size()) {
                        i5 = 0;
                        break;
                    }
                    if (((Integer) this.photoIndices.get(i5)).intValue() == selectedPhoto) {
                        break;
                    }
                    i5++;
                }
                this.photoPager.setCurrentItem(i5);
                // With a single photo, the whole container of the prev and next arrows is hidden.
                if (this.photoIndices.size() == 1) {
                    this.photoNavLayout.setVisibility(4);
                }
                if (this.photoPager.getCurrentItem() == 0) {
                    this.prevButton.setVisibility(4);
                } else {
                    this.prevButton.setVisibility(0);
                }
                if (this.photoPager.getCurrentItem() + 1 >= this.photoIndices.size()) {
                    this.nextButton.setVisibility(4);
                } else {
                    this.nextButton.setVisibility(0);
                }
            } else {
                this.photoPager.setVisibility(8);
                this.photoNavLayout.setVisibility(4);
                this.noPhotoIcon.setVisibility(0);
            }
        }
        TextView textView4 = (TextView) findViewById(2131231109);
        Calendar instance = Calendar.getInstance();
        RecordData recordData = this.record;
        // Calendar months are zero-based, hence month - 1; the time of day stays at now, which
        // does not change the weekday.
        instance.set(recordData.year, recordData.month - 1, recordData.day);
        Locale locale = Locale.US;
        // 7 and 1 are Calendar.DAY_OF_WEEK and Calendar.SHORT, so this is the abbreviated weekday
        // in US English, upper-cased; language type 2 switches it to the Japanese name.
        String upperCase = instance.getDisplayName(7, 1, locale).toUpperCase(locale);
        if (StringArrays.getLanguageType(this) == 2) {
            Locale locale1 = Locale.JAPAN;
            upperCase = instance.getDisplayName(7, 1, locale1).toUpperCase(locale1);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.record.year);
        sb.append("/");
        ViewHelper.appendFormatted("%02d", new Object[]{Integer.valueOf(this.record.month)}, sb, "/");
        // The day is zero-padded to two digits, so 5 shows as 05, and the text reads
        // year/month/day followed by the weekday in brackets.
        sb.append(String.format("%02d", Integer.valueOf(this.record.day)));
        sb.append(" (");
        sb.append(upperCase);
        sb.append(")");
        textView4.setText(sb.toString());
        // Short.MIN_VALUE marks a missing altitude value
        TextView textView5 = (TextView) findViewById(2131231110);
        StringBuilder sb2 = new StringBuilder();
        // Each altitude line reads the value, then "m / ", then the time from
        // AppHelpers.formatTime.
        sb2.append(this.record.maxAltitude == Short.MIN_VALUE ? "----" : Integer.toString(this.record.maxAltitude));
        sb2.append("m / ");
        sb2.append(AppHelpers.formatTime(this, this.record.maxAltitudeHour, this.record.maxAltitudeMinute));
        textView5.setText(sb2.toString());
        TextView textView6 = (TextView) findViewById(2131231072);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(this.record.minAltitude == Short.MIN_VALUE ? "----" : Integer.toString(this.record.minAltitude));
        sb3.append("m / ");
        sb3.append(AppHelpers.formatTime(this, this.record.minAltitudeHour, this.record.minAltitudeMinute));
        textView6.setText(sb3.toString());
        ((TextView) findViewById(2131231090)).setText(this.record.activeHours + ":" + String.format("%02d", Integer.valueOf(this.record.activeMinutes)));
        ((TextView) findViewById(2131231085)).setText(this.record.ascent + "m");
        ((TextView) findViewById(2131231084)).setText((this.record.descent * -1) + "m");
        TextView textView7 = (TextView) findViewById(2131231091);
        StringBuilder sb4 = new StringBuilder();
        sb4.append(this.record.startAltitude == Short.MIN_VALUE ? "----" : Integer.toString(this.record.startAltitude));
        sb4.append("m / ");
        sb4.append(AppHelpers.formatTime(this, this.record.startAltitudeHour, this.record.startAltitudeMinute));
        textView7.setText(sb4.toString());
        TextView textView8 = (TextView) findViewById(2131231089);
        StringBuilder sb5 = new StringBuilder();
        sb5.append(this.record.endAltitude == Short.MIN_VALUE ? "----" : Integer.toString(this.record.endAltitude));
        sb5.append("m / ");
        sb5.append(AppHelpers.formatTime(this, this.record.goalAltitudeHour, this.record.goalAltitudeMinute));
        textView8.setText(sb5.toString());
        ((TextView) findViewById(2131231058)).setText(this.record.ascentSpeed + "m/h");
        ((TextView) findViewById(2131231068)).setText(this.record.descentSpeed + "m/h");
        TextView textView9 = (TextView) findViewById(2131231062);
        // energyUnit 0 shows kcal; any other value converts to kJ, so 500 kcal becomes 2092 kJ
        // after truncation to int.
        if (WatchSettings.getInstance().energyUnit == 0) {
            textView9.setText(this.record.calories + "kcal");
        } else {
            // 1 kcal = 4.184 kJ
            textView9.setText((int) (double) (this.record.calories * 4.184F) + "kJ");
        }
        imageView2.setOnClickListener(this);
        this.prevButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.photoButton.setOnClickListener(this);
        this.footerLayout.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        // With watchModel 1 the footer is removed from the layout (GONE).
        if (LoadScreenActivity.watchModel == 1) {
            this.footerLayout.setVisibility(8);
        }
        // Weather icons are looked up by the index RecordData.indexOfWeather gives for each stored
        // weather value, the same index used to preselect the dialog lists.
        int[] weatherIconIds = RecordData.WEATHER_ICON_IDS;
        this.weather1Icon.setImageResource(weatherIconIds[RecordData.indexOfWeather(this.record.weather1)]);
        this.weather2Icon.setImageResource(weatherIconIds[RecordData.indexOfWeather(this.record.weather2)]);
        if (!WatchSettings.getInstance().isS810) {
            // Created only when isS810 is false, so orientationListener stays null otherwise;
            // onPause and onResume check for null.
            this.orientationListener = new RecordDetailOrientationListener(this, this, 0);
            // Enabled only if the device can report orientation.
            if (this.orientationListener.canDetectOrientation()) {
                this.orientationListener.enable();
            } else {
                this.orientationListener.disable();
            }
        }
        // When feet are selected, the metre strings set above are overwritten. Times here are
        // built inline as H:MM instead of with AppHelpers.formatTime.
        if (WatchSettings.getInstance().altitudeUnit == 1) {
            // Show altitudes in feet
            TextView textView10 = (TextView) findViewById(2131231110);
            StringBuilder sb6 = new StringBuilder();
            // 1 m = 3.28084 ft; for example, 1000 m gives 3280.84 before rounding.
            sb6.append(this.record.maxAltitude == Short.MIN_VALUE ? "----" : String.valueOf(PlanUtils.round(this.record.maxAltitude * 3.28084F)));
            sb6.append("ft / ");
            sb6.append(this.record.maxAltitudeHour);
            sb6.append(":");
            sb6.append(String.format("%02d", Integer.valueOf(this.record.maxAltitudeMinute)));
            textView10.setText(sb6.toString());
            TextView textView11 = (TextView) findViewById(2131231072);
            StringBuilder sb7 = new StringBuilder();
            sb7.append(this.record.minAltitude == Short.MIN_VALUE ? "----" : String.valueOf(PlanUtils.round(this.record.minAltitude * 3.28084F)));
            sb7.append("ft / ");
            sb7.append(this.record.minAltitudeHour);
            sb7.append(":");
            sb7.append(String.format("%02d", Integer.valueOf(this.record.minAltitudeMinute)));
            textView11.setText(sb7.toString());
            ((TextView) findViewById(2131231085)).setText(PlanUtils.round(this.record.ascent * 3.28084F) + "ft");
            ((TextView) findViewById(2131231084)).setText(PlanUtils.round(this.record.descent * 3.28084F * -1.0F) + "ft");
            TextView textView12 = (TextView) findViewById(2131231091);
            StringBuilder sb8 = new StringBuilder();
            sb8.append(this.record.startAltitude == Short.MIN_VALUE ? "----" : String.valueOf(PlanUtils.round(this.record.startAltitude * 3.28084F)));
            sb8.append("ft / ");
            sb8.append(this.record.startAltitudeHour);
            sb8.append(":");
            sb8.append(String.format("%02d", Integer.valueOf(this.record.startAltitudeMinute)));
            textView12.setText(sb8.toString());
            TextView textView13 = (TextView) findViewById(2131231089);
            StringBuilder sb9 = new StringBuilder();
            sb9.append(this.record.endAltitude != Short.MIN_VALUE ? String.valueOf(PlanUtils.round(this.record.endAltitude * 3.28084F)) : "----");
            sb9.append("ft / ");
            sb9.append(this.record.goalAltitudeHour);
            sb9.append(":");
            sb9.append(String.format("%02d", Integer.valueOf(this.record.goalAltitudeMinute)));
            textView13.setText(sb9.toString());
            ((TextView) findViewById(2131231058)).setText(PlanUtils.round(this.record.ascentSpeed * 3.28084F) + "ft/h");
            ((TextView) findViewById(2131231068)).setText(PlanUtils.round(this.record.descentSpeed * 3.28084F) + "ft/h");
        }
        // Codes 1 and 2 go to the note's collapse and expand arrows, 3 and 0 to the comment's;
        // ExpandToggleListener decides what each code does.
        this.noteCollapseArrow.setOnClickListener(new ExpandToggleListener(this, 1));
        this.noteExpandArrow.setOnClickListener(new ExpandToggleListener(this, 2));
        this.commentCollapseArrow.setOnClickListener(new ExpandToggleListener(this, 3));
        this.commentExpandArrow.setOnClickListener(new ExpandToggleListener(this, 0));
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // On gaining focus the matching label takes a highlight colour, and the note and comment
        // inputs also remove the footer (GONE).
        if (z) {
            int id = view.getId();
            if (id == 2131231069) {
                this.commentLabel.setTextColor(getResources().getColor(2131034149));
                this.footerLayout.setVisibility(8);
            } else if (id == 2131231071) {
                this.noteLabel.setTextColor(getResources().getColor(2131034149));
                this.footerLayout.setVisibility(8);
            } else if (id == 2131231070) {
                this.titleLabel.setTextColor(getResources().getColor(2131034149));
            }
        } else {
            // On losing focus the labels return to their normal colour; with watchModel 1 the
            // footer is set INVISIBLE, and leaving the note also refreshes its expand arrows.
            int id2 = view.getId();
            if (id2 == 2131231069) {
                this.commentLabel.setTextColor(getResources().getColor(2131034199));
                if (LoadScreenActivity.watchModel == 1) {
                    this.footerLayout.setVisibility(4);
                }
            } else if (id2 == 2131231071) {
                updateNoteExpandState();
                this.noteLabel.setTextColor(getResources().getColor(2131034199));
                if (LoadScreenActivity.watchModel == 1) {
                    this.footerLayout.setVisibility(4);
                }
            } else if (id2 == 2131231070) {
                this.titleLabel.setTextColor(getResources().getColor(2131034199));
            }
        }
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK, handled like the return-to-list view: save, open
        // RecordListActivity and finish; returning true stops any further handling of the key.
        if (i == 4) {
            saveRecord();
            startActivity(new Intent(getApplicationContext(), RecordListActivity.class));
            super.finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final void onPause() {
        // Stops orientation callbacks while in the background, then copies the edited text into
        // the shared record.
        if (!WatchSettings.getInstance().isS810) {
            OrientationEventListener orientationEventListener = this.orientationListener;
            if (orientationEventListener != null) {
                orientationEventListener.disable();
            }
        }
        saveRecord();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-applies the app's locale each time the screen returns.
        WatchSettings.applyLocale(getApplicationContext());
        if (!WatchSettings.getInstance().isS810) {
            OrientationEventListener orientationEventListener = this.orientationListener;
            if (orientationEventListener != null) {
                orientationEventListener.enable();
                // After re-enabling the listener, posts DispatchRunnable with code 2 to run one
                // second later on handler.
                this.handler.postDelayed(new DispatchRunnable(2, this), 1000L);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The record list is given to AppHelpers.saveRecord when the screen stops.
        AppHelpers.saveRecord(AppHelpers.selectedIndex);
    }

    public final void saveRecord() {
        // Maps the pager position back to a photo slot: with indices [0, 2] and position 1,
        // photoIndex becomes 2; with no photos it is 0 and the pager is not read.
        int currentItem = this.photoIndices.size() != 0 ? ((Integer) this.photoIndices.get(this.photoPager.getCurrentItem())).intValue() : 0;
        // A null Editable is stored as an empty string, which onCreate later reads as no title and
        // hides the label for.
        String obj = this.titleInput.getText() != null ? this.titleInput.getText().toString() : "";
        ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).title = obj;
        String obj2 = this.noteInput.getText() != null ? this.noteInput.getText().toString() : "";
        ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).memo = obj2;
        String str = this.commentInput.getText() != null ? this.commentInput.getText().toString() : "";
        ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).comment = str;
        ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).photoIndex = currentItem;
    }

    public final void updateNoteExpandState() {
        // Above four lines, only the collapse arrow shows when noteExpanded is true and only the
        // expand arrow otherwise; at four or fewer, the flag is cleared, the height is set to the
        // current line count with up to four allowed, and both arrows are removed.
        if (this.noteInput.getLineCount() > 4) {
            if (this.noteExpanded) {
                this.noteExpandArrow.setVisibility(4);
                this.noteCollapseArrow.setVisibility(0);
            } else {
                this.noteExpandArrow.setVisibility(0);
                this.noteCollapseArrow.setVisibility(4);
            }
        } else {
            this.noteExpanded = false;
            this.noteInput.setLines(this.noteInput.getLineCount());
            this.noteInput.setMaxLines(4);
            this.noteCollapseArrow.setVisibility(8);
            this.noteExpandArrow.setVisibility(8);
        }
    }

    public final void updateCommentExpandState() {
        // Same rule as updateNoteExpandState, applied to the comment input and commentExpanded.
        if (this.commentInput.getLineCount() > 4) {
            if (this.commentExpanded) {
                this.commentExpandArrow.setVisibility(4);
                this.commentCollapseArrow.setVisibility(0);
            } else {
                this.commentExpandArrow.setVisibility(0);
                this.commentCollapseArrow.setVisibility(4);
            }
        } else {
            this.commentExpanded = false;
            this.commentInput.setLines(this.commentInput.getLineCount());
            this.commentInput.setMaxLines(4);
            this.commentCollapseArrow.setVisibility(8);
            this.commentExpandArrow.setVisibility(8);
        }
    }
}
