/*
 * Defers map lifecycle actions until a map view delegate exists and creates that delegate on
 * demand. runOrQueue either runs an action at once or queues it, together with any saved-state
 * bundle, then arms stateHandler and calls createDelegate; removeActionsFrom trims the queue from
 * its tail. The caller must set activity before createDelegate can do anything, and after creation
 * the stored map-ready callbacks are replayed.
 */
package app.climb;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import common.DelegateHolder;
import common.MapReadyCallback;

import dynamic.LifecycleAction;
import dynamic.WrappedObject;

import errors.RemoteRuntimeException;

import mapdelegate.CreatorDelegate;
import mapdelegate.MapViewDelegate;

import mapwrapper.MapWrapper;

import util.AppUtils;
import util.ServicesUnavailableException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class MapLifecycleHelper
{
  public MapLifecycleHelper(MapViewHost host)
  {
    this.host = host;
  }
  
  /**
   * With a map, the action runs at once. Otherwise it is queued and paramBundle is merged into
   * savedState: cloned the first time, then added with putAll, so later keys overwrite earlier
   * ones.
   */
  public final void runOrQueue(Bundle paramBundle, LifecycleAction action)
  {
    if (this.map != null)
    {
        action.run();
        return;
    }
    if (this.pendingCallbacks == null) {
      this.pendingCallbacks = new LinkedList();
    }
    this.pendingCallbacks.add(action);
    if (paramBundle != null)
    {
      if (this.savedState == null) {
        this.savedState = ((Bundle)paramBundle.clone());
      } else {
        this.savedState.putAll(paramBundle);
      }
    }
    this.delegateCreatedListener = this.stateHandler;
    createDelegate();
  }
  
  // drops queued actions whose state is at or above the given one
  public final void removeActionsFrom(int state)
  {
    // Pops from the tail only and stops at the first lower state, so with queued states 1, 2, 5 a
    // call with 2 leaves just 1. pendingCallbacks must be non-null.
    while (!this.pendingCallbacks.isEmpty() && ((LifecycleAction)this.pendingCallbacks.getLast()).getState() >= state)
    {
      this.pendingCallbacks.removeLast();
    }
  }
  
  public final void createDelegate()
  {
    Activity activity = this.activity;
    // Nothing happens until an activity and a creation listener are set and no map exists.
    // Renderer setup runs under a lock on ClimbPlanFiles.class.
    if ((activity != null) && (this.delegateCreatedListener != null) && (this.map == null)) {
      try
      {
        synchronized (ClimbPlanFiles.class)
        {
          ClimbPlanFiles.initializeRenderer(activity);
        }
        CreatorDelegate creator = AppUtils.getCreator(this.activity);
        MapViewDelegate mapViewDelegate = creator.newMapViewDelegate(new WrappedObject(this.activity));
        // A null delegate or ServicesUnavailableException leaves map unset and mapReadyCallbacks
        // intact, so a later runOrQueue can retry.
        if (mapViewDelegate == null) {
          return;
        }
        this.delegateCreatedListener.onDelegateCreated(new MapWrapper(this.host, mapViewDelegate));
        // The loop calls through this.map, so it relies on onDelegateCreated having assigned that
        // field. Clearing afterwards passes each callback to getMapAsync only once.
        Iterator localIterator = this.mapReadyCallbacks.iterator();
        while (localIterator.hasNext()) {
          this.map.getMapAsync((MapReadyCallback)localIterator.next());
        }
        this.mapReadyCallbacks.clear();
        return;
      }
      catch (RemoteException localRemoteException)
      {
        throw new RemoteRuntimeException(localRemoteException);
      }
      catch (ServicesUnavailableException localException) {}
    }
  }
  
  public final DelegateHolder stateHandler = new DelegateHolder(20,this);
  public final MapViewHost host;
  public Activity activity;
  public final ArrayList mapReadyCallbacks = new ArrayList();
  public MapWrapper map;
  public LinkedList pendingCallbacks;
  public Bundle savedState;
  public DelegateHolder delegateCreatedListener;
}
