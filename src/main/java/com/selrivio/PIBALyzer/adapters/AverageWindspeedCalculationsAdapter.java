/*
 * Binds a list of AverageWindspeedCalculation objects to rows of an AdapterView such as a
 * ListView, each row showing an elapsed time and three speed values. The adapter and its
 * ArrayAdapter base hold the same list object, so getCount and getItem read the caller's list, and
 * add or remove change that list too. getView inflates a row only when no recycled view is
 * offered, and stores the row's four TextViews in a ViewHolder set as the view's tag, so later
 * bindings skip the lookups.
 */
package com.selrivio.PIBALyzer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.classes.AverageWindspeedCalculation;
import com.selrivio.PIBALyzer.utility.StringFormatters;

import java.util.List;

public class AverageWindspeedCalculationsAdapter extends ArrayAdapter<AverageWindspeedCalculation> {

	/**
	 * Used only to obtain the LayoutInflater when a new row must be built.
	 */
	private Context context;
	
	/**
	 * The same instance handed to the base class, so changes made through either one are seen by
	 * both.
	 */
	List<AverageWindspeedCalculation> averageWindspeedCalculations;
	
	public AverageWindspeedCalculationsAdapter(Context context, List<AverageWindspeedCalculation> averageWindspeedCalculations) {
		super(context, R.layout.average_windspeed_list_view_item, averageWindspeedCalculations);
		
		this.context = context;
		this.averageWindspeedCalculations = averageWindspeedCalculations;
	}
	
	@Override
	public int getCount() {
		return averageWindspeedCalculations.size();
	}
	
	@Override
	public AverageWindspeedCalculation getItem(int position) {
		return averageWindspeedCalculations.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Null means no row is available for reuse, so one is inflated and its views are looked up
		// once.
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			convertView = inflater.inflate(R.layout.average_windspeed_list_view_item, null);
			
			holder = new ViewHolder();
			
			holder.elapsedTime = convertView.findViewById(R.id.elapsedTime);
			holder.MPH = convertView.findViewById(R.id.mph);
			holder.FPM = convertView.findViewById(R.id.fpm);
			holder.FPS = convertView.findViewById(R.id.fps);
			
			convertView.setTag(holder);
			
		}
		else {
			// A recycled row still carries the ViewHolder stored when it was inflated, so only the
			// texts are reset below.
			holder = (ViewHolder) convertView.getTag();
		}
		
		AverageWindspeedCalculation averageWindspeedCalculation = getItem(position);
		
		// The stored time is scaled by 1000 before formatting, so 90 becomes 90000; the int
		// product overflows once the time passes 2,147,483.
		holder.elapsedTime.setText(StringFormatters.millisToTimeFormat(averageWindspeedCalculation.getElapsedTime() * 1000));
		holder.MPH.setText(String.valueOf(averageWindspeedCalculation.getMPH()));
		holder.FPM.setText(String.valueOf(averageWindspeedCalculation.getFPM()));
		holder.FPS.setText(String.valueOf(averageWindspeedCalculation.getFPS()));
		
		return convertView;
	}
	
	@Override
	public void add(AverageWindspeedCalculation averageWindspeedCalculation) {
		// The base adapter shares the backing list, so super.add alone appends the item
		notifyDataSetChanged();
		// ArrayAdapter.add also notifies observers itself while notify-on-change is on, which is
		// its default, and it throws UnsupportedOperationException if the shared list cannot grow.
		super.add(averageWindspeedCalculation);
	}
	
	@Override
	public void remove(AverageWindspeedCalculation averageWindspeedCalculation) {
		// The base adapter shares the backing list, so super.remove alone removes the item
		notifyDataSetChanged();
		super.remove(averageWindspeedCalculation);
	}
	
	
	/**
	 * Holds a row's TextViews so findViewById runs only when that row is first inflated.
	 */
	private class ViewHolder {
		TextView elapsedTime;
		TextView MPH;
		TextView FPM;
		TextView FPS;
	}
	
}
