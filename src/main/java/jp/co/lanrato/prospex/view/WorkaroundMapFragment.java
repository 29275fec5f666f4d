/*
 * A map fragment that lays a transparent MapTouchOverlay, built with this fragment and its
 * activity, over the whole view returned by the base class.
 */
package jp.co.lanrato.prospex.view;

import app.ui.PlanDetailHolder;

import widget.MapTouchOverlay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.climb.BaseMapFragment;

public class WorkaroundMapFragment extends BaseMapFragment {

    public PlanDetailHolder mapCallback;

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View mapView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);

        // Transparent overlay covering the whole map
        View localView = new MapTouchOverlay(this, getActivity());
        localView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // The base view must be a ViewGroup for this cast; added last, the overlay sits above the
        // other children and gets touches first.
        ViewGroup mapContainer = (ViewGroup) mapView;
        mapContainer.addView(localView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return mapView;
    }
}
