/*
 * Binds a list of CapturedReading objects to list rows showing elapsed time, direction and
 * elevation. The list passed in is the same object the ArrayAdapter base holds, so getCount,
 * getItem, add and remove all work on the caller's list. getView reuses recycled rows when offered
 * and otherwise inflates one, caching its three TextViews in a ViewHolder stored as the view's
 * tag.
 */
package com.selrivio.PIBALyzer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.classes.CapturedReading;
import com.selrivio.PIBALyzer.utility.StringFormatters;

import java.util.List;

public class CapturedReadingsAdapter extends ArrayAdapter<CapturedReading> {

	private Context context;
	
	/**
	 * The same list the base class holds; edits through add or remove change it in place.
	 */
	List<CapturedReading> capturedReadings;
	
	public CapturedReadingsAdapter(Context context, List<CapturedReading> capturedReadings) {
		super(context, R.layout.captured_reading_list_view_item, capturedReadings);
		
		this.context = context;
		this.capturedReadings = capturedReadings;
	}
	
	@Override
	public int getCount() {
		return capturedReadings.size();
	}
	
	@Override
	public CapturedReading getItem(int position) {
		return capturedReadings.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Each row reports id 0, so the reading's own ID is not exposed here.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is built only when the list offers none to reuse; later calls take the cached
		// holder from the tag.
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			convertView = inflater.inflate(R.layout.captured_reading_list_view_item, null);
			
			holder = new ViewHolder();
			
			holder.elapsedTime = convertView.findViewById(R.id.elapsedTime);
			holder.direction = convertView.findViewById(R.id.direction);
			holder.elevation = convertView.findViewById(R.id.elevation);

			convertView.setTag(holder);
			
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CapturedReading capturedReading = getItem(position);

		// Elapsed time is multiplied by 1000 before formatting, so a value of 45 is passed as
		// 45000; the int multiplication overflows for values over 2,147,483.
		holder.elapsedTime.setText(StringFormatters.millisToTimeFormat(capturedReading.getElapsedTime() * 1000));
		// Direction and elevation are ints, so they display as whole numbers such as "270".
		holder.direction.setText(String.valueOf(capturedReading.getDirection()));
		holder.elevation.setText(String.valueOf(capturedReading.getElevation()));
		
		return convertView;
	}
	
	@Override
	public void add(CapturedReading capturedReading) {
		// The base adapter shares the backing list, so super.add alone appends the item
		notifyDataSetChanged();
		// ArrayAdapter.add also calls notifyDataSetChanged itself unless notify-on-change was
		// turned off.
		super.add(capturedReading);
	}
	
	@Override
	public void remove(CapturedReading capturedReading) {
		// The base adapter shares the backing list, so super.remove alone removes the item
		notifyDataSetChanged();
		super.remove(capturedReading);
	}
	
	
	/**
	 * Keeps one row's TextViews so they are not looked up on every bind.
	 */
	private class ViewHolder {
		TextView elapsedTime;
		TextView direction;
		TextView elevation;
	}
	
}
