/*
 * Receives Binder callbacks from the maps service for the plan-detail screen and turns them into
 * changes to the selected climb plan and to the PlanDetailActivity form. One class serves three
 * callback roles: the constructor picks the role and stores it in mode, and dispatch switches on
 * mode and handles only transaction code 1. The map-ready path stores the map on the activity and
 * sets it up. It then registers a map-click instance and a marker-click instance of this class,
 * and fills the form either from the selected plan or from a template chosen by the launch intent.
 * The click and marker-click paths share state only through the plan at
 * ClimbPlanFiles.selectedIndex and the activity's fields.
 */
package app.climb;

import jp.co.lanrato.prospex.others.AppHelpers;

import jp.co.lanrato.prospex.R;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import checks.Preconditions;

import com.google.android.gms.maps.model.LatLng;

import common.DelegateHolder;
import common.MapReadyCallback;
import common.PlanMapListener;
import app.ui.PlanDetailRunnable;
import app.ui.ViewHelper;

import dynamic.ObjectWrapper;
import dynamic.WrappedObject;

import errors.RemoteRuntimeException;

import ipc.BinderProxy;
import ipc.BinderStub;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;

import mapbinder.MarkerDelegate;
import mapbinder.MarkerDelegateProxy;
import mapbinder.ParcelHelper;

import mapdelegate.CameraUpdates;
import mapdelegate.GoogleMapDelegateProxy;
import mapdelegate.UiSettingsDelegateProxy;

import mapmodel.MarkerSpec;

import mapwrapper.MapWrapper;
import maps.GoogleMapWrapper;

import app.settings.PlanData;

import app.sync.LocationHelper;

/**
 * Each instance answers one kind of remote callback; the constructor fixes that kind by setting
 * mode and the matching listener object in target.
 */
public final class MapEventListener extends BinderStub
{
  /**
   * Map-click role (mode 2): the PlanMapListener's activity receives the tapped position through
   * the default case of dispatch.
   */
  public MapEventListener(PlanMapListener listener)
  {
    super("com.google.android.gms.maps.internal.IOnMapClickListener", 1);
    this.mode = 2;
    this.target = listener;
  }
  
  /**
   * Returns true after writing a reply when it handled code 1, and false for any other code
   * without reading the parcel. Each case reads the parcel in the order the remote side wrote it,
   * so its reads must not be reordered.
   */
  @Override
  public final boolean dispatch(int code, Parcel parcel, Parcel reply)
  {
    // 0: marker click, 1: map ready, otherwise: map click
    switch (this.mode)
    {
      case 0: 
        if (code == 1)
        {
          // A null binder gives a null delegate, which the check below rejects.
          // queryLocalInterface returns the local object only when caller and listener share a
          // process; otherwise the binder is wrapped in a new proxy.
          IBinder binder = parcel.readStrongBinder();
          MarkerDelegate markerDelegate;
          if (binder == null) {
            markerDelegate = null;
          } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
            if ((localInterface instanceof MarkerDelegate)) {
              markerDelegate = (MarkerDelegate)localInterface;
            } else {
              markerDelegate = new MarkerDelegateProxy(binder);
            }
          }
          Preconditions.checkNotNull(markerDelegate);
          PlanMapListener listener = (PlanMapListener)this.target;
          try
          {
            BinderProxy proxy = (MarkerDelegateProxy)markerDelegate;
            // Forwards a parameterless code-1 call to the tapped marker's delegate; a
            // RemoteException is rethrown unchecked as RemoteRuntimeException.
            proxy.send(proxy.obtainData(), 1);
          }
          catch (RemoteException e)
          {
            throw new RemoteRuntimeException(e);
          }
          PlanDetailActivity localPlanDetailActivity = listener.activity;
          // The coordinate labels fall back to placeholders and the selected plan is marked as
          // having no summit. To match, the time zone field, DST switch and status label are
          // greyed out and disabled.
          localPlanDetailActivity.latitudeLabel.setText(localPlanDetailActivity.getResources().getString(R.string.title_latitude) + " : --.-----");
          localPlanDetailActivity.longitudeLabel.setText(localPlanDetailActivity.getResources().getString(R.string.title_longitude) + " : --.-----");
          ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).summitMissing = true;
          localPlanDetailActivity.setDefaultTimeZone();
          localPlanDetailActivity.timeZoneEdit.setEnabled(false);
          localPlanDetailActivity.timeZoneEdit.setTextColor(localPlanDetailActivity.getResources().getColor(R.color.plan_text_disabled));
          localPlanDetailActivity.editSwitch.setChecked(false);
          localPlanDetailActivity.editSwitch.setEnabled(false);
          localPlanDetailActivity.statusLabel.setTextColor(localPlanDetailActivity.getResources().getColor(R.color.plan_text_disabled));
          // Writes 1 as the reply value after the no-exception header.
          reply.writeNoException();
          reply.writeInt(1);
          return true;
        }
        return false;
      case 1: 
          if (code == 1)
          {
            // Same lookup as for the marker: a local delegate is used directly, any other binder
            // gets a GoogleMapDelegateProxy, and null stays null.
            IBinder binder = parcel.readStrongBinder();
            GoogleMapDelegateProxy mapDelegate;
            if (binder == null) {
              mapDelegate = null;
            } else {
              IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
              mapDelegate = localInterface instanceof GoogleMapDelegateProxy ? (GoogleMapDelegateProxy)localInterface : new GoogleMapDelegateProxy(binder);
            }
            // The map reference must be stored on the activity first, because every step below
            // reads localPlanDetailActivity.googleMap instead of localMap.
            MapWrapper localMap = new MapWrapper(mapDelegate);
            PlanDetailActivity localPlanDetailActivity = ((MapReadyCallback)this.target).activity;
            localPlanDetailActivity.googleMap = localMap;
            try
            {
              // Sends code 16 with the single argument 1 to the new map before any marker or
              // camera work.
              BinderProxy proxy = (GoogleMapDelegateProxy)localMap.delegate;
              Parcel data = proxy.obtainData();
              data.writeInt(1);
              proxy.send(data, 16);
            }
            catch (RemoteException e)
            {
              throw new RemoteRuntimeException(e);
            }
            try
            {
              // Skipped when the selected plan has hideInitialMarker set or when the activity has
              // no location yet. Otherwise a marker is placed at that location, stored in marker,
              // and the camera is moved there.
              if (!((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).hideInitialMarker)
              {
                LatLng location = localPlanDetailActivity.location;
                if (location != null)
                {
                  GoogleMapWrapper map = localPlanDetailActivity.googleMap;
                  MarkerSpec markerSpec = new MarkerSpec();
                  markerSpec.position = location;
                  localPlanDetailActivity.marker = map.addMarker(markerSpec);
                  localPlanDetailActivity.googleMap.moveCamera(CameraUpdates.newLatLng(localPlanDetailActivity.location));
                }
              }
              // densityDpi comes from the real metrics of the default display, read through the
              // window manager service.
              DisplayMetrics metrics = new DisplayMetrics();
              ((WindowManager)localPlanDetailActivity.getApplicationContext().getSystemService("window")).getDefaultDisplay().getRealMetrics(metrics);
              int densityDpi = metrics.densityDpi;
              GoogleMapWrapper map = localPlanDetailActivity.googleMap;
              // Integer scaling of a base of 120 at 560 dpi: densityDpi 560 gives 120, 420 gives
              // 90 and 280 gives 60. The division truncates, so 400 gives 85 rather than 85.7.
              int padding = densityDpi * 120 / 560;
              try
              {
                BinderProxy proxy = (GoogleMapDelegateProxy)map.delegate;
                Parcel data = proxy.obtainData();
                // Code 39 carries four ints in this order, and only the last one, the scaled
                // value, is non-zero.
                data.writeInt(0);
                data.writeInt(0);
                data.writeInt(0);
                data.writeInt(padding);
                proxy.send(data, 39);
              }
              catch (RemoteException e)
              {
                throw new RemoteRuntimeException(e);
              }

              DelegateHolder uiSettings = localPlanDetailActivity.googleMap.getUiSettings();
              try
              {
                BinderProxy proxy = (UiSettingsDelegateProxy)uiSettings.delegate;
                Parcel data = proxy.obtainData();
                // The map's UI settings delegate gets code 18 with the argument 0.
                data.writeInt(0);
                proxy.send(data, 18);
              }
              catch (RemoteException e)
              {
                throw new RemoteRuntimeException(e);
              }

              GoogleMapWrapper clickMap = localPlanDetailActivity.googleMap;
              // A fresh PlanMapListener wraps the same activity. Inside a mode-2 MapEventListener
              // it is registered on the map with code 28, so later taps reach the default case of
              // dispatch.
              PlanMapListener clickListener = new PlanMapListener(localPlanDetailActivity);
              BinderProxy clickProxy = (GoogleMapDelegateProxy)clickMap.delegate;
              try
              {
                MapEventListener mapClickListener = new MapEventListener(clickListener);
                Parcel data = clickProxy.obtainData();
                ParcelHelper.writeInterface(data, mapClickListener);
                clickProxy.send(data, 28);
              }
              catch (RemoteException e)
              {
                throw new RemoteRuntimeException(e);
              }

              GoogleMapWrapper markerMap = localPlanDetailActivity.googleMap;
              // Same pattern for the marker role: the byte overload yields mode 0, and
              // registration uses code 30.
              PlanMapListener markerListener = new PlanMapListener(localPlanDetailActivity);
              BinderProxy markerProxy = (GoogleMapDelegateProxy)markerMap.delegate;
              try
              {
                MapEventListener markerClickListener = new MapEventListener(markerListener, (byte)0);
                Parcel data = markerProxy.obtainData();
                ParcelHelper.writeInterface(data, markerClickListener);
                markerProxy.send(data, 30);
              }
              catch (RemoteException e)
              {
                throw new RemoteRuntimeException(e);
              }
            }
            catch (Exception localException)
            {
              // Any Exception from the marker, padding, UI-settings or listener steps is only
              // printed. The intent handling, animation loading and snapshots below still run,
              // even if some of those steps did not complete.
              localException.printStackTrace();
            }
            // When getIntent returns null the form is left as it is, but the animations and text
            // snapshots below are still set up.
            Intent intent = localPlanDetailActivity.getIntent();
            if (intent != null)
            {
              // An absent extra defaults to true, so only an explicit false loads the selected
              // plan into the form; otherwise the plan extra picks a template.
              if (!intent.getBooleanExtra("data plan is empty", true))
              {
                PlanData localPlanData = (PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex);
                // An empty title hides nameLabel (INVISIBLE is 4, VISIBLE is 0). Each optional
                // field below follows one rule: when its missing flag is false its value goes into
                // the edit field, otherwise only its label is hidden and the edit text is left as
                // it was.
                localPlanDetailActivity.nameEdit.setText(localPlanData.title);
                if (localPlanData.title.equals("")) {
                  localPlanDetailActivity.nameLabel.setVisibility(4);
                } else {
                  localPlanDetailActivity.nameLabel.setVisibility(0);
                }
                // The clock icon shows only for a PRESET plan whose start date, start time and end
                // time are all missing; any other combination hides it.
                if ((!localPlanData.createdFrom.equals("PRESET")) || (!localPlanData.startDateMissing) || (!localPlanData.startTimeMissing) || (!localPlanData.endTimeMissing)) {
                  localPlanDetailActivity.timeIconImage.setVisibility(4);
                } else {
                  localPlanDetailActivity.timeIconImage.setVisibility(0);
                }
                if (!localPlanData.startDateMissing)
                {
                  Calendar calendar = Calendar.getInstance();
                  // clear() drops the current time so only the date set next counts; Calendar
                  // months are zero-based, hence month - 1.
                  calendar.clear();
                  int year = localPlanData.startYear;
                  int month = localPlanData.startMonth;
                  int day = localPlanData.startDay;
                  calendar.set(year, month - 1, day);
                  Locale locale = Locale.US;
                  // Fields 7 and 1 are Calendar.DAY_OF_WEEK and Calendar.SHORT, so this gives the
                  // short weekday name in US English, upper-cased.
                  String dayOfWeek = calendar.getDisplayName(7, 1, locale).toUpperCase(locale);
                  // A language type of 2 switches the weekday name to the Japanese locale, again
                  // upper-cased with that locale.
                  if (signature.StringArrays.getLanguageType(localPlanDetailActivity) == 2)
                  {
                    Locale japanese = Locale.JAPAN;
                    dayOfWeek = calendar.getDisplayName(7, 1, japanese).toUpperCase(japanese);
                  }
                  // Month and day are zero-padded to two digits: month 3 and day 7 give year/03/07
                  // followed by the weekday in parentheses.
                  localPlanDetailActivity.startDateEdit.setText(year + "/" + 
                          String.format("%02d",new Object[]{Integer.valueOf(month)}) + "/" + 
                          String.format("%02d",new Object[]{Integer.valueOf(day)}) + " (" + dayOfWeek + ")");
                }
                else
                {
                  localPlanDetailActivity.startDateLabel.setVisibility(4);
                }
                if (!localPlanData.startTimeMissing) {
                  // formatTime receives the activity together with the stored start hour and
                  // minute; the end time below uses the same call.
                  localPlanDetailActivity.startTimeEdit.setText(AppHelpers.formatTime(localPlanDetailActivity, localPlanData.startHour, localPlanData.startMinute));
                } else {
                  localPlanDetailActivity.startTimeLabel.setVisibility(4);
                }
                if (!localPlanData.endTimeMissing) {
                  localPlanDetailActivity.endTimeEdit.setText(AppHelpers.formatTime(localPlanDetailActivity, localPlanData.endHour, localPlanData.endMinute));
                } else {
                  localPlanDetailActivity.endTimeLabel.setVisibility(4);
                }
                if (!localPlanData.walkingTimeMissing) {
                  // Hours are not padded and minutes are padded to two digits: 3 hours 5 minutes
                  // gives 3:05, and 12 hours 40 minutes gives 12:40.
                  localPlanDetailActivity.travelTimeEdit.setText(localPlanData.walkingHours + ":" + 
                          String.format("%02d",new Object[]{Integer.valueOf(localPlanData.walkingMinutes)}));
                } else {
                  localPlanDetailActivity.travelTimeLabel.setVisibility(4);
                }
                if (!localPlanData.altitudeMissing) {
                  // Each value of this group is written with an m suffix; the pairing of getters
                  // to edit fields is fixed here and is read back by position near the end of the
                  // method.
                  localPlanDetailActivity.distanceEdit.setText(localPlanData.getAltitude() + "m");
                } else {
                  localPlanDetailActivity.distanceLabel.setVisibility(4);
                }
                if (!localPlanData.startAltitudeMissing) {
                  localPlanDetailActivity.altitudeEdit.setText(localPlanData.getStartAltitude() + "m");
                } else {
                  localPlanDetailActivity.altitudeLabel.setVisibility(4);
                }
                if (!localPlanData.endAltitudeMissing) {
                  localPlanDetailActivity.ascentEdit.setText(localPlanData.getEndAltitude() + "m");
                } else {
                  localPlanDetailActivity.ascentLabel.setVisibility(4);
                }
                if (!localPlanData.integratedUpMissing) {
                  localPlanDetailActivity.maxAltitudeEdit.setText(localPlanData.getIntegratedUp() + "m");
                } else {
                  localPlanDetailActivity.maxAltitudeLabel.setVisibility(4);
                }
                if (!localPlanData.integratedDownMissing) {
                  // Loss is shown negated; the minAltitudeEdit text read further down strips the "-" sign.
                  localPlanDetailActivity.minAltitudeEdit.setText(-localPlanData.getIntegratedDown().doubleValue() + "m");
                } else {
                  localPlanDetailActivity.minAltitudeLabel.setVisibility(4);
                }
                if (!localPlanData.horizonMissing) {
                  localPlanDetailActivity.descentEdit.setText(localPlanData.getHorizonDistance() + "m");
                } else {
                  localPlanDetailActivity.descentLabel.setVisibility(4);
                }
                // Runs once all seven metre-suffixed fields above are filled, just as the template
                // branches further down call it after their loaders.
                localPlanDetailActivity.updateDistanceLabels();
                if (!localPlanData.journeyNote.equals("")) {
                  localPlanDetailActivity.memoEdit.setText(localPlanData.journeyNote);
                } else {
                  localPlanDetailActivity.memoLabel.setVisibility(4);
                }
                if (!localPlanData.timeZoneMissing) {
                  // timeZoneIndex must be a valid index into the array from getTimeZoneNames. When
                  // timeZoneMissing is set, the field keeps its current text.
                  localPlanDetailActivity.timeZoneEdit.setText(app.lists.StringArrays.getTimeZoneNames(localPlanDetailActivity.getBaseContext())[localPlanData.timeZoneIndex]);
                }
                // The DST switch is copied from dstEnable, but the missing-summit branch below
                // turns it off and disables it.
                localPlanDetailActivity.editSwitch.setChecked(localPlanData.dstEnable);
                if (!localPlanData.summitMissing)
                {
                  // A stored summit becomes the activity location, gets a marker and the camera,
                  // and enables the DST switch. Coordinates use DecimalFormat with at most five
                  // fraction digits and no trailing zeros, so 35.3606 stays 35.3606 and 35.123456
                  // becomes 35.12346.
                  localPlanDetailActivity.location = new LatLng(localPlanData.getLatitude(), localPlanData.getLongitude());
                  GoogleMapWrapper map = localPlanDetailActivity.googleMap;
                  MarkerSpec markerSpec = new MarkerSpec();
                  markerSpec.position = localPlanDetailActivity.location;
                  localPlanDetailActivity.marker = map.addMarker(markerSpec);
                  localPlanDetailActivity.googleMap.moveCamera(CameraUpdates.newLatLng(localPlanDetailActivity.location));
                  localPlanDetailActivity.latitudeLabel.setText(localPlanDetailActivity.getResources().getString(R.string.title_latitude) + " : " + new DecimalFormat("##.#####").format(localPlanData.getLatitude()));
                  localPlanDetailActivity.longitudeLabel.setText(localPlanDetailActivity.getResources().getString(R.string.title_longitude) + " : " + new DecimalFormat("###.#####").format(localPlanData.getLongitude()));
                  localPlanDetailActivity.editSwitch.setEnabled(true);
                  localPlanDetailActivity.editSwitch.setClickable(true);
                  ViewHelper.setTextColorRes(localPlanDetailActivity, R.color.plan_subtitle_text, localPlanDetailActivity.statusLabel);
                }
                else
                {
                  LocationHelper tracker = new LocationHelper(localPlanDetailActivity);
                  // Without a summit, no marker is added. The camera centres on the device
                  // position when LocationHelper has one, and on the fixed fallback coordinate
                  // otherwise.
                  if (tracker.location != null) {
                    localPlanDetailActivity.location = new LatLng(tracker.getLatitude(), tracker.getLongitude());
                  } else {
                    localPlanDetailActivity.location = new LatLng(51.477811D, 0.0D);
                  }
                  localPlanDetailActivity.googleMap.moveCamera(CameraUpdates.newLatLng(localPlanDetailActivity.location));
                  localPlanDetailActivity.latitudeLabel.setText(localPlanDetailActivity.getResources().getString(R.string.title_latitude) + " : --.-----");
                  localPlanDetailActivity.longitudeLabel.setText(localPlanDetailActivity.getResources().getString(R.string.title_longitude) + " : --.-----");
                  localPlanDetailActivity.timeZoneEdit.setEnabled(false);
                  localPlanDetailActivity.timeZoneEdit.setTextColor(localPlanDetailActivity.getResources().getColor(R.color.plan_text_disabled));
                  localPlanDetailActivity.editSwitch.setChecked(false);
                  localPlanDetailActivity.editSwitch.setEnabled(false);
                  ViewHelper.setTextColorRes(localPlanDetailActivity, R.color.plan_text_disabled, localPlanDetailActivity.statusLabel);
                }
                localPlanDetailActivity.setRating(localPlanData.difficultyLevel);
                int updatedDay = localPlanData.updatedDay;
                int updatedMonth = localPlanData.updatedMonth;
                int updatedYear = localPlanData.updatedYear;
                int updatedHour = localPlanData.updatedHour;
                int updatedMinute = localPlanData.updatedMinute;
                int updatedSecond = localPlanData.updatedSecond;
                // The update stamp reads year/MM/DD HH:MM:SS with every part except the year
                // zero-padded; hour 9, minute 5 and second 0 give 09:05:00.
                localPlanDetailActivity.dateTimeLabel.setText(localPlanDetailActivity.getResources().getString(R.string.title_updated) + " : " + updatedYear + "/" + 
                        String.format("%02d",new Object[]{Integer.valueOf(updatedMonth)}) + "/" + 
                        String.format("%02d",new Object[]{Integer.valueOf(updatedDay)}) + " " + 
                        String.format("%02d",new Object[]{Integer.valueOf(updatedHour)}) + ":" + 
                        String.format("%02d",new Object[]{Integer.valueOf(updatedMinute)}) + ":" + 
                        String.format("%02d",new Object[]{Integer.valueOf(updatedSecond)}));
              }
              else
              {
                // An absent plan extra counts as 0 and resets the plan. A value of 1 loads the
                // preset. A value of 2 first centres on the device or fallback position and then
                // loads the recorded plan. Any other value resets the plan and hides the optional
                // fields.
                switch (intent.getIntExtra("plan", 0))
                {
                case 0: 
                  localPlanDetailActivity.resetPlan();
                  break;
                case 1: 
                  localPlanDetailActivity.loadPresetPlan();
                  // The loaders write metres; the labels are shown in the chosen unit.
                  localPlanDetailActivity.updateDistanceLabels();
                  break;
                case 2: 
                  LocationHelper tracker = new LocationHelper(localPlanDetailActivity);
                  if (tracker.location != null) {
                    localPlanDetailActivity.location = new LatLng(tracker.getLatitude(), tracker.getLongitude());
                  } else {
                    localPlanDetailActivity.location = new LatLng(51.477811D, 0.0D);
                  }
                  localPlanDetailActivity.googleMap.moveCamera(CameraUpdates.newLatLng(localPlanDetailActivity.location));
                  localPlanDetailActivity.latitudeLabel.setText(localPlanDetailActivity.getResources().getString(R.string.title_latitude) + " : --.-----");
                  localPlanDetailActivity.longitudeLabel.setText(localPlanDetailActivity.getResources().getString(R.string.title_longitude) + " : --.-----");
                  localPlanDetailActivity.loadRecordPlan();
                  localPlanDetailActivity.updateDistanceLabels();
                  break;
                default: 
                  localPlanDetailActivity.resetPlan();
                  localPlanDetailActivity.hideOptionalFields();
                }
                // dateSet is true only around this setCurrentDateTime call and is then cleared; it
                // is set true again near the end of the method.
                localPlanDetailActivity.dateSet = true;
                localPlanDetailActivity.setCurrentDateTime();
                localPlanDetailActivity.dateSet = false;
              }
            }
            // Both animations and both animators are loaded again on every map-ready call, and
            // both animators target overlayView.
            localPlanDetailActivity.slideInAnimation = AnimationUtils.loadAnimation(localPlanDetailActivity.getApplicationContext(), R.anim.slide_show);
            localPlanDetailActivity.slideOutAnimation = AnimationUtils.loadAnimation(localPlanDetailActivity.getApplicationContext(), R.anim.slide_hide);
            localPlanDetailActivity.showAnimator = AnimatorInflater.loadAnimator(localPlanDetailActivity, R.animator.plan_overlay_show);
            localPlanDetailActivity.showAnimator.setTarget(localPlanDetailActivity.overlayView);
            localPlanDetailActivity.hideAnimator = AnimatorInflater.loadAnimator(localPlanDetailActivity, R.animator.plan_overlay_hide);
            localPlanDetailActivity.hideAnimator.setTarget(localPlanDetailActivity.overlayView);
            // These snapshots are taken after the form has been filled, so originalName and
            // originalMemo hold the loaded or template text.
            localPlanDetailActivity.originalName = localPlanDetailActivity.nameEdit.getText().toString();
            localPlanDetailActivity.originalMemo = localPlanDetailActivity.memoEdit.getText().toString();
            localPlanDetailActivity.distanceEdit.getText().toString();
            localPlanDetailActivity.altitudeEdit.getText().toString();
            localPlanDetailActivity.ascentEdit.getText().toString();
            localPlanDetailActivity.minAltitudeEdit.getText().toString().replace("-", "");
            localPlanDetailActivity.maxAltitudeEdit.getText().toString();
            localPlanDetailActivity.descentEdit.getText().toString();
            // updateMemoExpansion runs only after memoEdit has its final text for this call.
            localPlanDetailActivity.updateMemoExpansion();
            localPlanDetailActivity.dateSet = true;

            // Posting to nameEdit runs the runnable later from the view's message queue, after
            // this callback has returned.
            localPlanDetailActivity.nameEdit.post(new PlanDetailRunnable(localPlanDetailActivity,1));

            // The map-ready reply carries only the no-exception header and no result value.
            reply.writeNoException();
            return true;
          }
         return false;
      default:
        if (code == 1)
        {
          Parcelable.Creator<LatLng> creator = LatLng.CREATOR;
          // A leading int of 0 means no LatLng follows. Any other value is followed by a parcelled
          // LatLng, read through LatLng.CREATOR.
          LatLng position = (LatLng)(parcel.readInt() == 0 ? null : (Parcelable)creator.createFromParcel(parcel));
          PlanMapListener listener = (PlanMapListener)this.target;
          // A latitude out of range is rejected before anything changes: no summit, marker or camera move.
          if ((position.latitude < -65.0D) || (position.latitude > 65.0D))
          {
            // The dialog gets the latitude title with -65 and 65 as its bounds, and the call is
            // still acknowledged with a no-exception reply.
            PlanDetailActivity.showRangeDialog(listener.activity, "", listener.activity.getResources().getString(R.string.title_latitude), "", -65, 65);
            reply.writeNoException();
            return true;
          }
          ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).summitMissing = false;
          // From here the tap is accepted: the plan gains a summit, the time zone field, DST
          // switch and status label are re-enabled, and the activity is flagged as modified with
          // the current date and time.
          PlanDetailActivity localPlanDetailActivity = listener.activity;
          localPlanDetailActivity.timeZoneEdit.setEnabled(true);
          localPlanDetailActivity.timeZoneEdit.setTextColor(localPlanDetailActivity.getResources().getColor(R.color.plan_subtitle_text));
          localPlanDetailActivity.editSwitch.setEnabled(true);
          ViewHelper.setTextColorRes(localPlanDetailActivity, R.color.plan_subtitle_text, localPlanDetailActivity.statusLabel);
          localPlanDetailActivity.modified = true;
          localPlanDetailActivity.setCurrentDateTime();
          // Keeps scrollView and its ancestors from intercepting the current touch sequence.
          localPlanDetailActivity.scrollView.requestDisallowInterceptTouchEvent(true);
          double latitude = position.latitude;
          if ((latitude >= -65.0D) && (latitude <= 65.0D))
          {
            PlanData localPlanData = (PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex);
            double d = position.latitude;
            localPlanData.latitude = d;
            // Everything from the first colon of the title resource onward is cut, so the
            // separator is not doubled; a title "Latitude:" with latitude 35.5 gives "Latitude :
            // 35.5".
            String str = localPlanDetailActivity.getResources().getString(R.string.title_latitude);
            int i = str.indexOf(":");
            if (i > -1) {
              str = str.substring(0, i);
            }
            localPlanDetailActivity.latitudeLabel.setText(str + " : " + new DecimalFormat("##.#####").format(d));
          }
          else
          {
            PlanDetailActivity.showRangeDialog(localPlanDetailActivity, "", localPlanDetailActivity.getResources().getString(R.string.title_latitude), "", -65, 65);
          }
          double longitude = position.longitude;
          // Longitude is accepted over the full range from -180 to 180, inclusive at both ends.
          // Outside it, the plan keeps its old longitude and a range dialog is shown.
          if ((longitude >= -180.0D) && (longitude <= 180.0D))
          {
            ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).longitude = longitude;
            String str = localPlanDetailActivity.getResources().getString(R.string.title_longitude);
            int i = str.indexOf(":");
            if (i > -1) {
              str = str.substring(0, i);
            }
            localPlanDetailActivity.longitudeLabel.setText(str + " : " + new DecimalFormat("###.#####").format(longitude));
          }
          else
          {
            PlanDetailActivity.showRangeDialog(localPlanDetailActivity, "", localPlanDetailActivity.getResources().getString(R.string.title_longitude), "", -180, 180);
          }
          // An existing marker gets the same parameterless code-1 call as in the marker-click
          // case. Then a new marker at the tapped position replaces the reference in marker.
          if (localPlanDetailActivity.marker != null) {
            try
            {
              BinderProxy proxy = (MarkerDelegateProxy)localPlanDetailActivity.marker.delegate;
              proxy.send(proxy.obtainData(), 1);
            }
            catch (RemoteException e)
            {
              throw new RemoteRuntimeException(e);
            }
          }
          GoogleMapWrapper map = localPlanDetailActivity.googleMap;
          MarkerSpec markerSpec = new MarkerSpec();
          markerSpec.position = position;
          localPlanDetailActivity.marker = map.addMarker(markerSpec);
          GoogleMapWrapper cameraMap = localPlanDetailActivity.googleMap;
          ObjectWrapper cameraUpdate;
          try
          {
            // The camera update is built through the shared CameraUpdates factory binder, which
            // must be set up already or the check fails with the given message. Code 8 takes the
            // position and returns the update's binder, and the result parcel is recycled after
            // that single read.
            BinderProxy factory = CameraUpdates.sharedRenderer;
            Preconditions.checkNotNullWithMessage(factory, "CameraUpdateFactory is not initialized");
            Parcel data = factory.obtainData();
            ParcelHelper.writeParcelable(data, position);
            Parcel result = factory.transact(data, 8);
            cameraUpdate = WrappedObject.asInterface(result.readStrongBinder());
            result.recycle();
            Preconditions.checkNotNull(cameraUpdate);
          }
          catch (RemoteException e)
          {
            throw new RemoteRuntimeException(e);
          }
          try
          {
            // The finished camera update is passed to the map delegate with code 5.
            BinderProxy proxy = (GoogleMapDelegateProxy)cameraMap.delegate;
            Parcel data = proxy.obtainData();
            ParcelHelper.writeInterface(data, cameraUpdate);
            proxy.send(data, 5);
          }
          catch (RemoteException e)
          {
            throw new RemoteRuntimeException(e);
          }
          // A tapped summit marks the plan as BLANK. The clock icon is hidden, in line with the
          // rule above that shows it only for PRESET plans.
          localPlanDetailActivity.timeIconImage.setVisibility(4);
          ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).createdFrom = "BLANK";
          // The DST switch becomes clickable now that the plan has a summit.
          localPlanDetailActivity.editSwitch.setClickable(true);
          reply.writeNoException();
          return true;
        }
        return false;
      }
    }
    
  /**
   * Holds either a PlanMapListener (modes 0 and 2) or a MapReadyCallback (mode 1). dispatch casts
   * it according to mode, so the two must stay matched.
   */
  public final Object target;
  /**
   * Set only by the constructors, each to its own value, together with the interface descriptor
   * passed to the base class.
   */
  public final int mode;
  
  /**
   * Marker-click role (mode 0); the byte argument only selects this overload and the constructor
   * never reads it.
   */
  public MapEventListener(PlanMapListener listener, byte unused)
  {
    super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 1);
    this.mode = 0;
    this.target = listener;
  }

  /**
   * Map-ready role (mode 1): target is the MapReadyCallback whose activity receives the map and
   * the filled form.
   */
  public MapEventListener(MapReadyCallback callback)
  {
    super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 1);
    this.mode = 1;
    this.target = callback;
  }
}
