/*
 * Stand-in for the Google Maps API's map fragment: a plain panel in place of the map, holding a
 * GoogleMap stand-in.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView panel = new TextView(getActivity());
		panel.setText("Map");
		panel.setGravity(Gravity.CENTER);
		panel.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
		panel.setTextColor(Color.rgb(0x1B, 0x5E, 0x20));
		return panel;
	}

	public GoogleMap getMap() {
		return map;
	}
}
