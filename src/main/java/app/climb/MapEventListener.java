package app.climb;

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
import common.PostedTask;
import common.ViewUtils;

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

import app.settings.PlanData;

import positioning.LocationTracker;

import util.AppUtils;

/**
 * Binder stub serving three Maps callback interfaces. The constructor chosen fixes the descriptor
 * and mode, and dispatch branches on that mode.
 */
public final class MapEventListener extends BinderStub
{
  /**
   * Map-click listener: mode 2 falls to the default branch of dispatch.
   */
  public MapEventListener(PlanMapListener listener)
  {
    super("com.google.android.gms.maps.internal.IOnMapClickListener", 1);
    this.mode = 2;
    this.target = listener;
  }
  
  /**
   * Only transaction code 1 is handled in every mode. Any other code returns false so the base
   * stub can answer it.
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
          // A null binder yields a null delegate, and the precondition check below rejects it
          // before use.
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
            // The cast assumes a remote proxy. A delegate found through queryLocalInterface that
            // is not a MarkerDelegateProxy would fail here.
            BinderProxy proxy = (MarkerDelegateProxy)markerDelegate;
            proxy.send(proxy.obtainData(), 1);
          }
          catch (RemoteException e)
          {
            throw new RemoteRuntimeException(e);
          }
          // A marker click clears the chosen location. The coordinate texts are reset to
          // placeholders and the location-dependent controls are disabled and greyed.
          PlanDetailActivity localPlanDetailActivity = listener.activity;
          localPlanDetailActivity.latitudeText.setText(localPlanDetailActivity.getResources().getString(2131558618) + " : --.-----");
          localPlanDetailActivity.longitudeText.setText(localPlanDetailActivity.getResources().getString(2131558628) + " : --.-----");
          ((PlanData)BaseActivity.getContentView().get(BaseActivity.selectedPlanIndex)).locationUnset = true;
          localPlanDetailActivity.onLocationCleared();
          localPlanDetailActivity.optionText.setEnabled(false);
          localPlanDetailActivity.optionText.setTextColor(localPlanDetailActivity.getResources().getColor(2131034199));
          localPlanDetailActivity.locationSwitch.setChecked(false);
          localPlanDetailActivity.locationSwitch.setEnabled(false);
          localPlanDetailActivity.locationSwitchLabel.setTextColor(localPlanDetailActivity.getResources().getColor(2131034199));
          // Reply for the marker-click callback: no exception, then int 1 as the handled result.
          reply.writeNoException();
          int ensureLoaded = ParcelHelper.loaded;
          reply.writeInt(1);
          return true;
        }
        return false;
      case 1: 
          if (code == 1)
          {
            IBinder binder = parcel.readStrongBinder();
            GoogleMapDelegateProxy mapDelegate;
            if (binder == null) {
              mapDelegate = null;
            } else {
              IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
              mapDelegate = localInterface instanceof GoogleMapDelegateProxy ? (GoogleMapDelegateProxy)localInterface : new GoogleMapDelegateProxy(binder);
            }
            // The map reference must be stored on the activity first, because every step below
            // reads localPlanDetailActivity.map instead of localMap.
            MapWrapper localMap = new MapWrapper(mapDelegate);
            PlanDetailActivity localPlanDetailActivity = ((MapReadyCallback)this.target).activity;
            localPlanDetailActivity.map = localMap;
            try
            {
              BinderProxy proxy = (GoogleMapDelegateProxy)localMap.delegate;
              Parcel data = proxy.obtainData();
              data.writeInt(1);
              proxy.send(data, 16);
            }
            catch (RemoteException e)
            {
              throw new RemoteRuntimeException(e);
            }
            // Any failure in this block is printed and swallowed, so plan fields and animations
            // below still get set up even if map configuration fails.
            try
            {
              // The stored location gets a marker here unless the selected plan asks to hide the
              // initial one. The plan-loading branch further down may add another marker.
              if (!((PlanData)BaseActivity.getContentView().get(BaseActivity.selectedPlanIndex)).hideInitialMarker)
              {
                LatLng location = localPlanDetailActivity.location;
                if (location != null)
                {
                  MapWrapper map = localPlanDetailActivity.map;
                  MarkerSpec markerSpec = new MarkerSpec();
                  markerSpec.position = location;
                  localPlanDetailActivity.marker = map.addMarker(markerSpec);
                  localPlanDetailActivity.map.moveCamera(CameraUpdates.newLatLng(localPlanDetailActivity.location));
                }
              }
              DisplayMetrics metrics = new DisplayMetrics();
              ((WindowManager)localPlanDetailActivity.getApplicationContext().getSystemService("window")).getDefaultDisplay().getRealMetrics(metrics);
              int densityDpi = metrics.densityDpi;
              MapWrapper map = localPlanDetailActivity.map;
              // Bottom padding scales with screen density, e.g. 560 dpi gives 120 px and 420 dpi
              // gives 90 px. The integer division truncates.
              int padding = densityDpi * 120 / 560;
              try
              {
                BinderProxy proxy = (GoogleMapDelegateProxy)map.delegate;
                Parcel data = proxy.obtainData();
                // Padding is sent as left, top, right, bottom, so only the bottom edge gets
                // padding.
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

              DelegateHolder uiSettings = localPlanDetailActivity.map.getUiSettings();
              try
              {
                BinderProxy proxy = (UiSettingsDelegateProxy)uiSettings.delegate;
                Parcel data = proxy.obtainData();
                int ensureLoaded = ParcelHelper.loaded;
                data.writeInt(0);
                proxy.send(data, 18);
              }
              catch (RemoteException e)
              {
                throw new RemoteRuntimeException(e);
              }

              MapWrapper clickMap = localPlanDetailActivity.map;
              // A fresh listener is registered for map clicks, handled by the default branch.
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

              MapWrapper markerMap = localPlanDetailActivity.map;
              PlanMapListener markerListener = new PlanMapListener(localPlanDetailActivity);
              BinderProxy markerProxy = (GoogleMapDelegateProxy)markerMap.delegate;
              try
              {
                // The byte argument picks the marker-click constructor, mode 0.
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
              localException.printStackTrace();
            }
            Intent intent = localPlanDetailActivity.getIntent();
            if (intent != null)
            {
              // A missing extra counts as an empty plan and takes the else branch with the "plan"
              // template code.
              if (!intent.getBooleanExtra("data plan is empty", true))
              {
                PlanData localPlanData = (PlanData)BaseActivity.getContentView().get(BaseActivity.selectedPlanIndex);
                localPlanDetailActivity.nameText.setText(localPlanData.name);
                if (localPlanData.name.equals("")) {
                  localPlanDetailActivity.nameRow.setVisibility(4);
                } else {
                  localPlanDetailActivity.nameRow.setVisibility(0);
                }
                // The preset badge shows only for a PRESET plan whose date, start time and end
                // time are all unset.
                if ((!localPlanData.planType.equals("PRESET")) || (!localPlanData.dateUnset) || (!localPlanData.startTimeUnset) || (!localPlanData.endTimeUnset)) {
                  localPlanDetailActivity.presetBadge.setVisibility(4);
                } else {
                  localPlanDetailActivity.presetBadge.setVisibility(0);
                }
                if (!localPlanData.dateUnset)
                {
                  Calendar calendar = Calendar.getInstance();
                  calendar.clear();
                  int year = localPlanData.year;
                  int month = localPlanData.month;
                  int day = localPlanData.day;
                  // Calendar months are zero-based, while stored months are 1-based. Clearing
                  // first drops the current time-of-day fields.
                  calendar.set(year, month - 1, day);
                  Locale locale = Locale.US;
                  // Short weekday name in US English, switched to Japanese when the app language
                  // code is 2.
                  String dayOfWeek = calendar.getDisplayName(7, 1, locale).toUpperCase(locale);
                  if (AppUtils.getLanguage(localPlanDetailActivity) == 2)
                  {
                    Locale japanese = Locale.JAPAN;
                    dayOfWeek = calendar.getDisplayName(7, 1, japanese).toUpperCase(japanese);
                  }
                  localPlanDetailActivity.dateText.setText(year + "/" + 
                          String.format("%02d",new Object[]{Integer.valueOf(month)}) + "/" + 
                          String.format("%02d",new Object[]{Integer.valueOf(day)}) + " (" + dayOfWeek + ")");
                }
                else
                {
                  localPlanDetailActivity.dateRow.setVisibility(4);
                }
                if (!localPlanData.startTimeUnset) {
                  localPlanDetailActivity.startTimeText.setText(android.support.v4.media.session.a_2.d(localPlanDetailActivity, localPlanData.startHour, localPlanData.startMinute));
                } else {
                  localPlanDetailActivity.startTimeRow.setVisibility(4);
                }
                if (!localPlanData.endTimeUnset) {
                  localPlanDetailActivity.endTimeText.setText(android.support.v4.media.session.a_2.d(localPlanDetailActivity, localPlanData.endHour, localPlanData.endMinute));
                } else {
                  localPlanDetailActivity.endTimeRow.setVisibility(4);
                }
                if (!localPlanData.durationUnset) {
                  localPlanDetailActivity.durationText.setText(localPlanData.durationHours + ":" + 
                          String.format("%02d",new Object[]{Integer.valueOf(localPlanData.durationMinutes)}));
                } else {
                  localPlanDetailActivity.durationRow.setVisibility(4);
                }
                if (!localPlanData.elevationUnset) {
                  localPlanDetailActivity.elevationText.setText(localPlanData.getElevation() + "m");
                } else {
                  localPlanDetailActivity.elevationRow.setVisibility(4);
                }
                if (!localPlanData.maxElevationUnset) {
                  localPlanDetailActivity.maxElevationText.setText(localPlanData.getMaxElevation() + "m");
                } else {
                  localPlanDetailActivity.maxElevationRow.setVisibility(4);
                }
                if (!localPlanData.minElevationUnset) {
                  localPlanDetailActivity.minElevationText.setText(localPlanData.getMinElevation() + "m");
                } else {
                  localPlanDetailActivity.minElevationRow.setVisibility(4);
                }
                if (!localPlanData.gainUnset) {
                  localPlanDetailActivity.gainText.setText(localPlanData.getGain() + "m");
                } else {
                  localPlanDetailActivity.gainRow.setVisibility(4);
                }
                if (!localPlanData.lossUnset) {
                  // Loss is shown negated. The lossText read further down strips the "-" sign.
                  localPlanDetailActivity.lossText.setText(-localPlanData.getLoss().doubleValue() + "m");
                } else {
                  localPlanDetailActivity.lossRow.setVisibility(4);
                }
                if (!localPlanData.targetElevationUnset) {
                  localPlanDetailActivity.targetElevationText.setText(localPlanData.getTargetElevation() + "m");
                } else {
                  localPlanDetailActivity.targetElevationRow.setVisibility(4);
                }
                localPlanDetailActivity.updateElevationViews();
                if (!localPlanData.memo.equals("")) {
                  localPlanDetailActivity.memoText.setText(localPlanData.memo);
                } else {
                  localPlanDetailActivity.memoRow.setVisibility(4);
                }
                if (!localPlanData.optionUnset) {
                  // optionIndex must be a valid index into the option-name array, otherwise an
                  // out-of-bounds exception is thrown.
                  localPlanDetailActivity.optionText.setText(AppUtils.getOptionNames(localPlanDetailActivity.getBaseContext())[localPlanData.optionIndex]);
                }
                localPlanDetailActivity.locationSwitch.setChecked(localPlanData.locationEnabled);
                // With a saved location, the marker, camera and coordinate texts follow it and the
                // location switch becomes usable. Otherwise the camera goes to the device location
                // or a fixed fallback, and the location controls stay disabled.
                if (!localPlanData.locationUnset)
                {
                  localPlanDetailActivity.location = new LatLng(localPlanData.getLatitude(), localPlanData.getLongitude());
                  MapWrapper map = localPlanDetailActivity.map;
                  MarkerSpec markerSpec = new MarkerSpec();
                  markerSpec.position = localPlanDetailActivity.location;
                  localPlanDetailActivity.marker = map.addMarker(markerSpec);
                  localPlanDetailActivity.map.moveCamera(CameraUpdates.newLatLng(localPlanDetailActivity.location));
                  // DecimalFormat drops trailing zeros and keeps at most 5 decimals, e.g. 35.1
                  // shows as "35.1".
                  localPlanDetailActivity.latitudeText.setText(localPlanDetailActivity.getResources().getString(2131558618) + " : " + new DecimalFormat("##.#####").format(localPlanData.getLatitude()));
                  localPlanDetailActivity.longitudeText.setText(localPlanDetailActivity.getResources().getString(2131558628) + " : " + new DecimalFormat("###.#####").format(localPlanData.getLongitude()));
                  localPlanDetailActivity.locationSwitch.setEnabled(true);
                  localPlanDetailActivity.locationSwitch.setClickable(true);
                  ViewUtils.setTextColorRes(localPlanDetailActivity, 2131034173, localPlanDetailActivity.locationSwitchLabel);
                }
                else
                {
                  LocationTracker tracker = new LocationTracker(localPlanDetailActivity);
                  if (tracker.hasLocation) {
                    localPlanDetailActivity.location = new LatLng(tracker.getLatitude(), tracker.getLongitude());
                  } else {
                    localPlanDetailActivity.location = new LatLng(51.477811D, 0.0D);
                  }
                  localPlanDetailActivity.map.moveCamera(CameraUpdates.newLatLng(localPlanDetailActivity.location));
                  localPlanDetailActivity.latitudeText.setText(localPlanDetailActivity.getResources().getString(2131558618) + " : --.-----");
                  localPlanDetailActivity.longitudeText.setText(localPlanDetailActivity.getResources().getString(2131558628) + " : --.-----");
                  localPlanDetailActivity.optionText.setEnabled(false);
                  localPlanDetailActivity.optionText.setTextColor(localPlanDetailActivity.getResources().getColor(2131034199));
                  localPlanDetailActivity.locationSwitch.setChecked(false);
                  localPlanDetailActivity.locationSwitch.setEnabled(false);
                  ViewUtils.setTextColorRes(localPlanDetailActivity, 2131034199, localPlanDetailActivity.locationSwitchLabel);
                }
                localPlanDetailActivity.applyDisplaySetting(localPlanData.displaySetting);
                int updatedDay = localPlanData.updatedDay;
                int updatedMonth = localPlanData.updatedMonth;
                int updatedYear = localPlanData.updatedYear;
                int updatedHour = localPlanData.updatedHour;
                int updatedMinute = localPlanData.updatedMinute;
                int updatedSecond = localPlanData.updatedSecond;
                localPlanDetailActivity.updatedText.setText(localPlanDetailActivity.getResources().getString(2131558617) + " : " + updatedYear + "/" + 
                        String.format("%02d",new Object[]{Integer.valueOf(updatedMonth)}) + "/" + 
                        String.format("%02d",new Object[]{Integer.valueOf(updatedDay)}) + " " + 
                        String.format("%02d",new Object[]{Integer.valueOf(updatedHour)}) + ":" + 
                        String.format("%02d",new Object[]{Integer.valueOf(updatedMinute)}) + ":" + 
                        String.format("%02d",new Object[]{Integer.valueOf(updatedSecond)}));
              }
              else
              {
                // Plan template for a new plan. Unknown codes apply the default template plus the
                // extra one.
                switch (intent.getIntExtra("plan", 0))
                {
                case 0: 
                  localPlanDetailActivity.applyDefaultPlan();
                  break;
                case 1: 
                  localPlanDetailActivity.applyAlternatePlan();
                  break;
                case 2: 
                  LocationTracker tracker = new LocationTracker(localPlanDetailActivity);
                  if (tracker.hasLocation) {
                    localPlanDetailActivity.location = new LatLng(tracker.getLatitude(), tracker.getLongitude());
                  } else {
                    localPlanDetailActivity.location = new LatLng(51.477811D, 0.0D);
                  }
                  localPlanDetailActivity.map.moveCamera(CameraUpdates.newLatLng(localPlanDetailActivity.location));
                  localPlanDetailActivity.latitudeText.setText(localPlanDetailActivity.getResources().getString(2131558618) + " : --.-----");
                  localPlanDetailActivity.longitudeText.setText(localPlanDetailActivity.getResources().getString(2131558628) + " : --.-----");
                  localPlanDetailActivity.applyLocationPlan();
                  break;
                default: 
                  localPlanDetailActivity.applyDefaultPlan();
                  localPlanDetailActivity.applyExtraPlan();
                }
                // updateButtons runs with initializing set to true, then the flag is cleared so
                // later edits are treated as user changes.
                localPlanDetailActivity.initializing = true;
                localPlanDetailActivity.updateButtons();
                localPlanDetailActivity.initializing = false;
              }
            }
            localPlanDetailActivity.showAnimation = AnimationUtils.loadAnimation(localPlanDetailActivity.getApplicationContext(), R.anim.slide_show);
            localPlanDetailActivity.hideAnimation = AnimationUtils.loadAnimation(localPlanDetailActivity.getApplicationContext(), R.anim.slide_hide);
            localPlanDetailActivity.showAnimator = AnimatorInflater.loadAnimator(localPlanDetailActivity, 2130837514);
            localPlanDetailActivity.showAnimator.setTarget(localPlanDetailActivity.animatedView);
            localPlanDetailActivity.hideAnimator = AnimatorInflater.loadAnimator(localPlanDetailActivity, 2130837513);
            localPlanDetailActivity.hideAnimator.setTarget(localPlanDetailActivity.animatedView);
            // Initial name and memo are captured after all fields are filled, so later comparisons
            // see the loaded values.
            localPlanDetailActivity.initialName = localPlanDetailActivity.nameText.getText().toString();
            localPlanDetailActivity.initialMemo = localPlanDetailActivity.memoText.getText().toString();
            localPlanDetailActivity.elevationText.getText().toString();
            localPlanDetailActivity.maxElevationText.getText().toString();
            localPlanDetailActivity.minElevationText.getText().toString();
            localPlanDetailActivity.lossText.getText().toString().replace("-", "");
            localPlanDetailActivity.gainText.getText().toString();
            localPlanDetailActivity.targetElevationText.getText().toString();
            localPlanDetailActivity.setupListeners();
            // initializing is left true here. The posted task runs after the current layout pass.
            localPlanDetailActivity.initializing = true;

            localPlanDetailActivity.nameText.post(new PostedTask(localPlanDetailActivity,1));

            reply.writeNoException();
            return true;
          }
         return false;
      default:
        if (code == 1)
        {
          Parcelable.Creator<LatLng> creator = LatLng.CREATOR;
          int ensureLoaded = ParcelHelper.loaded;
          // A leading int of 0 marks a null LatLng, but position is dereferenced below without a
          // check.
          LatLng position = (LatLng)(parcel.readInt() == 0 ? null : (Parcelable)creator.createFromParcel(parcel));
          PlanMapListener listener = (PlanMapListener)this.target;
          ((PlanData)BaseActivity.getContentView().get(BaseActivity.selectedPlanIndex)).locationUnset = false;
          PlanDetailActivity localPlanDetailActivity = listener.activity;
          localPlanDetailActivity.optionText.setEnabled(true);
          localPlanDetailActivity.optionText.setTextColor(localPlanDetailActivity.getResources().getColor(2131034173));
          localPlanDetailActivity.locationSwitch.setEnabled(true);
          ViewUtils.setTextColorRes(localPlanDetailActivity, 2131034173, localPlanDetailActivity.locationSwitchLabel);
          localPlanDetailActivity.edited = true;
          localPlanDetailActivity.updateButtons();
          // Keeps the scroll container from stealing touch events from the map.
          localPlanDetailActivity.scrollContainer.requestDisallowInterceptTouchEvent(true);
          double latitude = position.latitude;
          // Only latitudes within ±65 are stored. Outside that, a range error is shown and the old
          // value is kept, but the marker still moves to the tapped point.
          if ((latitude >= -65.0D) && (latitude <= 65.0D))
          {
            PlanData localPlanData = (PlanData)BaseActivity.getContentView().get(BaseActivity.selectedPlanIndex);
            double d = position.latitude;
            localPlanData.latitude = d;
            String str = localPlanDetailActivity.getResources().getString(2131558618);
            // The label is cut at any ":" so the " : " separator is not doubled.
            int i = str.indexOf(":");
            if (i > -1) {
              str = str.substring(0, i);
            }
            localPlanDetailActivity.latitudeText.setText(str + " : " + new DecimalFormat("##.#####").format(d));
          }
          else
          {
            PlanDetailActivity.showRangeError(localPlanDetailActivity, "", localPlanDetailActivity.getResources().getString(2131558618), "", -65, 65);
          }
          double longitude = position.longitude;
          if ((longitude >= -180.0D) && (longitude <= 180.0D))
          {
            ((PlanData)BaseActivity.getContentView().get(BaseActivity.selectedPlanIndex)).longitude = longitude;
            String str = localPlanDetailActivity.getResources().getString(2131558628);
            int i = str.indexOf(":");
            if (i > -1) {
              str = str.substring(0, i);
            }
            localPlanDetailActivity.longitudeText.setText(str + " : " + new DecimalFormat("###.#####").format(longitude));
          }
          else
          {
            PlanDetailActivity.showRangeError(localPlanDetailActivity, "", localPlanDetailActivity.getResources().getString(2131558628), "", -180, 180);
          }
          // The previous marker is removed before the new one is added, so only one marker
          // remains.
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
          MapWrapper map = localPlanDetailActivity.map;
          MarkerSpec markerSpec = new MarkerSpec();
          markerSpec.position = position;
          localPlanDetailActivity.marker = map.addMarker(markerSpec);
          MapWrapper cameraMap = localPlanDetailActivity.map;
          ObjectWrapper cameraUpdate;
          try
          {
            BinderProxy factory = CameraUpdates.factoryDelegate;
            // Needs the camera factory initialized, otherwise this throws with the given message.
            Preconditions.checkNotNullWithMessage(factory, "CameraUpdateFactory is not initialized");
            Parcel data = factory.obtainData();
            ParcelHelper.writeParcelable(data, position);
            Parcel result = factory.transact(data, 8);
            cameraUpdate = WrappedObject.asInterface(result.readStrongBinder());
            // The reply parcel is recycled only after its binder has been read.
            result.recycle();
            Preconditions.checkNotNull(cameraUpdate);
          }
          catch (RemoteException e)
          {
            throw new RemoteRuntimeException(e);
          }
          try
          {
            BinderProxy proxy = (GoogleMapDelegateProxy)cameraMap.delegate;
            Parcel data = proxy.obtainData();
            ParcelHelper.writeInterface(data, cameraUpdate);
            // The camera is moved without animation to the tapped point.
            proxy.send(data, 5);
          }
          catch (RemoteException e)
          {
            throw new RemoteRuntimeException(e);
          }
          localPlanDetailActivity.presetBadge.setVisibility(4);
          ((PlanData)BaseActivity.getContentView().get(BaseActivity.selectedPlanIndex)).planType = "BLANK";
          localPlanDetailActivity.locationSwitch.setClickable(true);
          reply.writeNoException();
          return true;
        }
        return false;
      }
    }
    
  public final Object target;
  public final int mode;
  
  public MapEventListener(PlanMapListener listener, byte unused)
  {
    super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 1);
    this.mode = 0;
    this.target = listener;
  }

  public MapEventListener(MapReadyCallback callback)
  {
    super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 1);
    this.mode = 1;
    this.target = callback;
  }
}
