/*
 * Binds a list of CaptureSession objects to list rows, showing each session's timestamp split into
 * a date part and a time part. The caller's list is shared with the ArrayAdapter base, so reads,
 * additions and removals all act on that one list. Rows are inflated only when no recycled view is
 * offered, and their two TextViews are cached in a ViewHolder kept as the view's tag.
 */
package com.selrivio.PIBALyzer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.classes.CaptureSession;
import com.selrivio.PIBALyzer.utility.StringFormatters;

import java.util.List;

public class CaptureSessionAdapter extends ArrayAdapter<CaptureSession> {

	private Context context;
	
	/**
	 * Shared with the base class; getCount and getItem read it directly.
	 */
	List<CaptureSession> captureSessions;
	
	public CaptureSessionAdapter(Context context, List<CaptureSession> captureSessions) {
		super(context, R.layout.capture_session_list_view_item, captureSessions);
		
		this.context = context;
		this.captureSessions = captureSessions;
	}
	
	@Override
	public int getCount() {
		return captureSessions.size();
	}

	@Override
	public CaptureSession getItem(int position) {
		return captureSessions.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row gets id 0, whatever the session's own ID.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row needs its TextViews found and cached.
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			convertView = inflater.inflate(R.layout.capture_session_list_view_item, null);
			
			holder = new ViewHolder();
			
			holder.sessionDate = convertView.findViewById(R.id.sessionDate);
			holder.sessionTime = convertView.findViewById(R.id.sessionTime);
			
			convertView.setTag(holder);
			
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CaptureSession captureSession = getItem(position);
		
		// The formatted text is cut at single spaces. It must contain at least one space or
		// reading index 1 throws ArrayIndexOutOfBoundsException, and anything after a second space
		// is not shown.
		String[] dateAndTime = StringFormatters.captureSessionDateTimeFormat(captureSession.getSessionDateTime()).split(" ");
		
		holder.sessionDate.setText(dateAndTime[0]);
		holder.sessionTime.setText(dateAndTime[1]);
		
		return convertView;
	}
	
	@Override
	public void add(CaptureSession captureSession) {
		// The base adapter shares the backing list, so super.add alone appends the item
		notifyDataSetChanged();
		super.add(captureSession);
	}
	
	@Override
	public void remove(CaptureSession captureSession) {
		// The base adapter shares the backing list, so super.remove alone removes the item
		notifyDataSetChanged();
		// As with add, ArrayAdapter.remove notifies observers itself while notify-on-change is
		// enabled, and it removes only the first element equal to the argument.
		super.remove(captureSession);
	}
	
	
	/**
	 * Caches the date and time TextViews of one row.
	 */
	private class ViewHolder {
		TextView sessionDate;
		TextView sessionTime;
	}
	
}
