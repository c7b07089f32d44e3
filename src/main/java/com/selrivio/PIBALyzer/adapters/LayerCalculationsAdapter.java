/*
 * Binds a list of LayerCalculation objects to list rows, each showing an altitude, magnetic and
 * true wind directions, and wind speed in two units. The adapter shares the caller's list with its
 * ArrayAdapter base, so counts, lookups, additions and removals all use that single list. Rows are
 * inflated only when none is offered for reuse, and their five TextViews are cached in a
 * ViewHolder attached as the view's tag.
 */
package com.selrivio.PIBALyzer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.classes.LayerCalculation;

import java.util.List;

public class LayerCalculationsAdapter extends ArrayAdapter<LayerCalculation> {
	
	/**
	 * Needed only to fetch the LayoutInflater system service in getView.
	 */
	private Context context;
	
	/**
	 * Shared with the base class, so the caller's list and the adapter's contents stay the same
	 * object.
	 */
	List<LayerCalculation> layerCalculations;
	
	public LayerCalculationsAdapter(Context context, List<LayerCalculation> layerCalculations) {
		super(context, R.layout.layer_list_view_item, layerCalculations);
		
		this.context = context;
		this.layerCalculations = layerCalculations;
	}
	
	@Override
	public int getCount() {
		return layerCalculations.size();
	}

	@Override
	public LayerCalculation getItem(int position) {
		return layerCalculations.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// All rows report id 0, so ids cannot be used to tell layers apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row needs its five views located; recycled rows reuse the cached
		// ones.
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			convertView = inflater.inflate(R.layout.layer_list_view_item, null);
			
			holder = new ViewHolder();
			
			holder.Altitude = convertView.findViewById(R.id.altitude);
			holder.WindDirectionMagnetic = convertView.findViewById(R.id.windDirectionMagnetic);
			holder.WindDirectionTrue = convertView.findViewById(R.id.windDirectionTrue);
			holder.WindSpeedMPH = convertView.findViewById(R.id.windSpeedMPH);
			holder.WindSpeedFPM = convertView.findViewById(R.id.windSpeedFPM);
			
			convertView.setTag(holder);
			
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		LayerCalculation layerCalculation = getItem(position);
		
		// Every value is a double printed by String.valueOf with no rounding, so 1500 shows as
		// "1500.0" and 12.345678 shows in full.
		holder.Altitude.setText(String.valueOf(layerCalculation.getAltitude()));
		holder.WindDirectionMagnetic.setText(String.valueOf(layerCalculation.getWindDirectionMagnetic()));
		holder.WindDirectionTrue.setText(String.valueOf(layerCalculation.getWindDirectionTrue()));
		holder.WindSpeedMPH.setText(String.valueOf(layerCalculation.getWindSpeedMPH()));
		holder.WindSpeedFPM.setText(String.valueOf(layerCalculation.getWindSpeedFPM()));
		
		return convertView;
	}
	
	@Override
	public void add(LayerCalculation layerCalculation) {
		// The base adapter shares the backing list, so super.add alone appends the item
		notifyDataSetChanged();
		// ArrayAdapter.add also notifies observers itself while notify-on-change is enabled, its
		// default setting.
		super.add(layerCalculation);
	}
	
	@Override
	public void remove(LayerCalculation layerCalculation) {
		// The base adapter shares the backing list, so super.remove alone removes the item
		notifyDataSetChanged();
		super.remove(layerCalculation);
	}
	
	
	/**
	 * Caches one row's five TextViews between bindings.
	 */
	private class ViewHolder {
		TextView Altitude;
		TextView WindDirectionMagnetic;
		TextView WindDirectionTrue;
		TextView WindSpeedMPH;
		TextView WindSpeedFPM;
	}
	
}
