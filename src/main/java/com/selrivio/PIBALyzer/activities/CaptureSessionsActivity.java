/*
 * Main screen that lists capture sessions and starts the other screens. onCreate sets up the
 * toolbar, asks for camera, storage and location permissions without waiting for the answer, and
 * creates the two DAOs. It then fills the list either from the saved Bundle or by handing this
 * activity to GetCaptureSessionsTask. A tap opens a session's readings, a long press confirms
 * deletion through DeleteCaptureSessionTask, and the floating button starts OrientationActivity.
 * The options menu opens the about, mounting configuration and preferences screens.
 */
package com.selrivio.PIBALyzer.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.adapters.CaptureSessionAdapter;
import com.selrivio.PIBALyzer.classes.CaptureSession;
import com.selrivio.PIBALyzer.dao.CaptureSessionDAO;
import com.selrivio.PIBALyzer.dao.CapturedReadingDAO;
import com.selrivio.PIBALyzer.tasks.DeleteCaptureSessionTask;
import com.selrivio.PIBALyzer.tasks.GetCaptureSessionsTask;

import java.sql.SQLException;
import java.util.ArrayList;

public class CaptureSessionsActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback
{
	public CaptureSessionDAO captureSessionsDAO;
	public CapturedReadingDAO capturedReadingsDAO;
	/**
	 * onSaveInstanceState reads captureSessions and captureSessionsListView. On a fresh start, no
	 * line in this class assigns captureSessions or the adapter; that path leaves them to what
	 * GetCaptureSessionsTask does with the activity it is given.
	 */
	public ArrayList<CaptureSession> captureSessions;

	public ListView captureSessionsListView;
	public CaptureSessionAdapter captureSessionsListAdapter;

	private Toolbar toolbar;
	private FloatingActionButton toNewCapture;

	private GetCaptureSessionsTask getCaptureSessionsTask;
	private DeleteCaptureSessionTask deleteCaptureSessionTask;

	private static final String CAPTURE_SESSIONS_LIST_STATE = "com.pibalyzer.PIBALyzer.CAPTURE_SESSIONS_LIST_STATE";
	private static final String CAPTURE_SESSIONS_LIST_POSITION_TOP_STATE = "com.pibalyzer.PIBALyzer.CAPTURE_SESSIONS_LIST_POSITION_TOP_STATE";

	/**
	 * onResume checks only whether this extra is present on the launching intent, never its value.
	 * While it is present, the sessions are reloaded on every resume.
	 */
	public static final String DO_REFRESH_EXTRA = "com.pibalyzer.PIBALyzer.DO_REFRESH_EXTRA";
	public static final String CAPTURE_SESSION_ID_EXTRA = "com.pibalyzer.PIBALyzer.CAPTURE_SESSION_ID_EXTRA";
	public static final String CAPTURE_SESSION_ASCENT_RATE_EXTRA = "com.pibalyzer.PIBALyzer.CAPTURE_SESSION_ASCENT_RATE_EXTRA";
	public static final String CAPTURE_SESSION_MAGNETIC_VARIATION_EXTRA = "com.pibalyzer.PIBALyzer.CAPTURE_SESSION_MAGNETIC_VARIATION_EXTRA";

	/**
	 * Matched in onRequestPermissionsResult; a result for any other request code is treated as
	 * denied.
	 */
	private final int REQUEST_CODE_STORAGE_PERMS = 321;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		initToolbar();

		if (!hasPermissions())
		{
			requestNecessaryPermissions();
		}

		try
		{
			// If a DAO constructor throws SQLException, the stack trace is printed and the DAO
			// fields stay null.
			captureSessionsDAO = new CaptureSessionDAO(this);
			capturedReadingsDAO = new CapturedReadingDAO(this);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		initCaptureSessionsListView(savedInstanceState);

		toNewCapture = findViewById(R.id.fab);
		toNewCapture.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent toNewCapture = new Intent(CaptureSessionsActivity.this, OrientationActivity.class);
				startActivity(toNewCapture);
			}
		});
	}

	public void initToolbar()
	{
		/** Toolbar setting */
		toolbar = findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle(" Pibalyzer");
	}

	@SuppressWarnings("unchecked")
	public void initCaptureSessionsListView(Bundle savedInstanceState)
	{
		captureSessionsListView = findViewById(R.id.savedCapturings);

		if (savedInstanceState != null)
		{
			// Recreation restores the list and scroll position from the Bundle and starts no task.
			// setSelectionFromTop with offset 0 puts the first previously visible item at the top
			// edge.
			captureSessions = savedInstanceState.getParcelableArrayList(CAPTURE_SESSIONS_LIST_STATE);

			captureSessionsListView.setSelectionFromTop(savedInstanceState.getInt(CAPTURE_SESSIONS_LIST_POSITION_TOP_STATE), 0);

			captureSessionsListAdapter = new CaptureSessionAdapter(CaptureSessionsActivity.this, captureSessions);

			captureSessionsListView.setAdapter(captureSessionsListAdapter);
		}
		else
		{
			getCaptureSessionsTask = GetCaptureSessionsTask.getInstance(this);
		}

		captureSessionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// The extras give CapturedReadingsActivity the session's ID, ascent rate and
				// magnetic variation, so that screen does not need to look up the session for
				// them.
				CaptureSession captureSession = (CaptureSession) captureSessionsListView.getItemAtPosition(i);

				Intent toCapturedReadings = new Intent(CaptureSessionsActivity.this, CapturedReadingsActivity.class);
				toCapturedReadings.putExtra(CaptureSessionsActivity.CAPTURE_SESSION_ID_EXTRA, captureSession.getID());
				toCapturedReadings.putExtra(CaptureSessionsActivity.CAPTURE_SESSION_ASCENT_RATE_EXTRA, captureSession.getAscentRate());
				toCapturedReadings.putExtra(CaptureSessionsActivity.CAPTURE_SESSION_MAGNETIC_VARIATION_EXTRA, captureSession.getMagneticVariation());
				startActivity(toCapturedReadings);
			}
		});

		captureSessionsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// The dialog cannot be dismissed by touching outside it, so only Delete or Cancel
				// closes it. Returning true consumes the long press, so the item click does not
				// also fire.
				final CaptureSession captureSession = (CaptureSession) captureSessionsListView.getItemAtPosition(i);

				if (captureSession != null)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CaptureSessionsActivity.this);

					builder.setTitle("Delete saved readings");
					builder.setMessage("All saved readings of this session will be deleted.");

					builder.setPositiveButton("Delete", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialogInterface, int i)
						{
							// Deletion starts only from the Delete button; captureSession is final
							// so this listener can capture it.
							deleteCaptureSessionTask = DeleteCaptureSessionTask.getInstance(CaptureSessionsActivity.this, captureSession);
						}
					});

					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialogInterface, int i)
						{
							dialogInterface.cancel();
						}
					});

					builder.setCancelable(false);

					builder.show();
				}

				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.about:

				Intent questionMarkIntent = new Intent(this, AboutActivity.class);

				startActivity(questionMarkIntent);

				return true;

			case R.id.device_mounting_configuration:

				Intent deviceMountingConfigurationIntent = new Intent(this, DeviceMountingConfigurationPreferencesActivity.class);

				startActivity(deviceMountingConfigurationIntent);

				return true;

			case R.id.preferences:
				Intent preferencesIntent = new Intent(this, PreferencesActivity.class);

				startActivity(preferencesIntent);

				return true;

			default:

				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Saves the loaded list and the first visible position. initCaptureSessionsListView
		// restores both instead of querying again.
		super.onSaveInstanceState(outState);

		outState.putParcelableArrayList(CAPTURE_SESSIONS_LIST_STATE, captureSessions);

		outState.putInt(CAPTURE_SESSIONS_LIST_POSITION_TOP_STATE, captureSessionsListView.getFirstVisiblePosition());
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (getIntent().hasExtra(DO_REFRESH_EXTRA))
		{
			getCaptureSessionsTask = GetCaptureSessionsTask.getInstance(this);
		}
	}

	private boolean hasPermissions()
	{
		String[] perms =
			{
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION,
			};

		// Returns false at the first of the three permissions that is not granted, and true only
		// when all three are granted.
		for (String perm : perms)
		{
			int res = checkCallingOrSelfPermission(perm);

			if (!(res == PackageManager.PERMISSION_GRANTED))
			{
				return false;
			}
		}

		return true;
	}

	private void requestNecessaryPermissions()
	{
		String[] perms =
			{
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION,
			};

		// Below API 23, no runtime request is made, since those versions grant manifest
		// permissions at install time.
		if (Build.VERSION.SDK_INT >= 23)
		{
			requestPermissions(perms, REQUEST_CODE_STORAGE_PERMS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		boolean accessType = true;

		switch (requestCode)
		{
			case REQUEST_CODE_STORAGE_PERMS:

				// ANDs every result together; for example, [granted, denied, granted] gives false.
				// An empty array, which a request can return when it is interrupted, leaves
				// accessType true.
				for (int res : grantResults)
				{
					accessType = accessType && (res == PackageManager.PERMISSION_GRANTED);
				}

				break;

			default:

				accessType = false;

				break;
		}

		// Shows at most one toast, for the first of camera, storage and location for which the
		// rationale check returns true. If that check returns false for all three, denial shows no
		// toast.
		if (!accessType && Build.VERSION.SDK_INT >= 23)
		{
			if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
			{
				Toast.makeText(this, "Camera Permissions denied", Toast.LENGTH_SHORT).show();
			}
			else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				Toast.makeText(this, "Storage Permissions denied", Toast.LENGTH_SHORT).show();
			}
			else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
			{
				Toast.makeText(this, "Location Permissions denied", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
