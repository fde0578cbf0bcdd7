/*
 * Drives a GPS workout recording screen. A background GpsListener service produces telematics and
 * lap events, and they reach this activity through a listener that posts messages to a
 * LocationHandler on the UI thread, where updateTelematics caches and formats them. The session
 * moves from idle to recording to paused and back, and m_recording and m_paused mirror the service
 * and decide which button row is visible. Finishing goes through done, which either cancels at
 * once or asks whether to save or discard. Saving pauses, asks for an activity type, stops the
 * service, then writes a route file and database rows. The static m_workout and m_wktSets hold the
 * saved result for the calling activity to read afterwards.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalin.lib.Colors;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.MessageBox;
import com.fentalin.lib.TimeSpan;
import com.fentalin.lib.Util;
import com.fentalin.lib.ntohDataOutputStream;
import com.fentalin.lifestyle.services.GpsListener;
import com.fentalin.lifestyle.services.ZephyrHxM;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class GpsActivity extends Activity implements View.OnClickListener, TimerHandler.OnTimerListener
{
	private static final String TAG = "GPS";

	/**
	 * Shared across instances: show() fills these, and checkAndStartGpsRecording later relies on
	 * m_locationManager already being set.
	 */
	static LocationManager m_locationManager;
	static LocationProvider m_gpsProvider = null;

	/**
	 * Set only by saveWorkout and read by the caller through getWorkout and getWorkoutSets after
	 * RESULT_OK. m_wktSets is replaced only when the summary has laps.
	 */
	static Workout m_workout;
	static ArrayList<WorkoutSet> m_wktSets;
	public static Workout getWorkout() { return m_workout; }
	public static ArrayList<WorkoutSet> getWorkoutSets() { return m_wktSets; }

	// Whether to show a message when recording starts automatically
	private final boolean SHOW_AUTOSTART_MSG = false;

	// Controls
	LinearLayout m_lNonRecordingButtons;
	LinearLayout m_lRecordingButtons;
	LinearLayout m_lGpsPosition;
	TextView 	 m_cGpsNoPosition;
	TextView 	 m_cGpsLat;
	TextView 	 m_cGpsLon;
	TextView 	 m_cDuration;
	TextView 	 m_cDistance;
	TextView 	 m_cAvgSpeed;
	TextView 	 m_cCurrSpeed;
	TextView 	 m_cAltitude;
	TextView 	 m_cGpsHeading;
    TextView     m_cHrValue;		// aliases of m_cGpsHeading
    ImageView    m_cHrIcon;
	Button		 m_cLap;
	Button		 m_cShowMap;

	// Not persistent
	boolean  	 m_recording;
	boolean  	 m_paused;
	/**
	 * Latest sampleCount reported by the service; onPrepareOptionsMenu enables Save only when it
	 * is above zero.
	 */
	int			 m_sampleCount;

	// Cached telematics
	float        m_cachedAvgSpeed;
	/**
	 * Kept in the service's own units so displayTelematics can redraw them in newly chosen units
	 * without waiting for the next update.
	 */
	float        m_cachedSpeed;
	float        m_cachedDistance;
	float        m_cachedAltitude;
	GpsListener.OnUpdateListener m_locationListener;
 	ZephyrListener 				 mZephyrListener;

	/**
	 * Static, and null until the first update that carries a position; showMap and the settings
	 * result both read it.
	 */
	static Location        m_lastLocation;

	/**
	 * Eight compass points, 45 degrees each, in the order of the indices getHeadingIndex returns.
	 */
	static String []      g_pszHeading =
	{
		"N",
		"NE",
		"E",
		"SE",
		"S",
		"SW",
		"W",
		"NW"
	};

	// Messages
	LocationHandler      	   m_locationHandler;	// handler to receive location aka telematics messages
	TimerHandler               m_timer;				// blink status in paused state
 	PowerManager.WakeLock      mWakeLock; 			// keep screen on


	////////////////////////////////////////////////////////////////////////////////////
	// Constants

	// Menu items
	private final int MENU_SETTINGS		= 1;
	/**
	 * Menu ids also serve as request codes for the activities they start, so onActivityResult
	 * switches on the same values.
	 */
	private final int MENU_SAVE			= 2;
	private final int MENU_CANCEL		= 3;
	private final int MENU_LAPS			= 4;
	private final int MENU_HRM			= 5;

	// Intents
	private final int SHOW_MAP_ACTIVITY  = 10;
	private final int CHOOSE_ACTIVITY    = 11;
	private final int GPS_OPTIONS_ACTIVITY = 12;

	// Timer and messages
	private final int SUSPENDED_TIMER	 = 21;

	// Preferences
	private final int DF_DECIMAL 	   = 0;
	/**
	 * The degree format (decimal or DMS) and the sign style (letters or plus/minus) are held in
	 * two separate fields below, both numbered from this one set.
	 */
	private final int DF_DEG_MIN_SEC   = 1;
	private final int DF_NSEW          = 2;
	private final int DF_PLUS_MINUS    = 3;

	private int  m_prefDegreesType     = DF_DECIMAL;
	private int  m_prefDirectionType   = DF_NSEW;
	private int  m_prefDistanceUnit    = 0;
	private int  m_prefPaceUnit        = 0;
	private int  m_prefAltUnit         = 0;
	private boolean m_prefAutoStart	   = false;
	/**
	 * Blink phase for the paused timer; onTimer flips it on each tick.
	 */
	boolean m_suspendShowText;

	// endOf Constants
	////////////////////////////////////////////////////////////////////////////////////


	public GpsActivity(){
		// HRM listening stays off until the heart rate monitor screen returns and onActivityResult
		// finds a running ZephyrHxM instance.
		mHrmRecording=false;
	}

	/**
	 * Shows 'Running Session' activity. Sets the static 'm_workout' member after successful call.
	 * @param context calling context
	 * @param requestCode - required by the parent activity
	 */
    public static void show( int requestCode, Activity context )
    {
		// The provider is cached statically, so the lookup repeats only until one call finds a GPS
		// provider.
		if (m_gpsProvider == null)
		{
			m_locationManager =
				(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			if ((m_gpsProvider = m_locationManager.getProvider(LocationManager.GPS_PROVIDER)) == null)
			{
				// Without a GPS provider the screen is never opened, so the caller gets no result.
				MessageBox.show(context, g.lifestyleApp.getString(R.string.no_gps), 4);
				return;
			}
		}

		Intent i = new Intent(context, GpsActivity.class);

		context.startActivityForResult(i, requestCode);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
		setTheme(Theme.getTheme());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gps);

		initView();

		// Listener callbacks only post messages. The handler, created here on the UI thread, does
		// every view update, so the callbacks may arrive on another thread.
		m_locationHandler = new LocationHandler();
 		m_locationListener = new GpsListener.OnUpdateListener()
		{
			public void onStart() {}
			public void onError()
			{
			}
			public void onUpdate( GpsListener.Telematics t )
			{
				// The telematics object travels in msg.obj and is cast back in handleMessage.
				m_locationHandler.obtainMessage(LocationHandler.GPS_UPDATE, t).sendToTarget();
			}
			public void onStatusChanged( int newStatus )
			{
				m_locationHandler.obtainMessage(LocationHandler.GPS_STATUS_CHANGED, newStatus, 0, null).sendToTarget();
			}
			// The lap number goes in arg1 and the duration in obj. The handler shows them in a
			// message box and plays a beep.
			public void onLapAdded(int lapNumber, TimeSpan duration)
			{
				// duration of a completed lap
				m_locationHandler.obtainMessage(LocationHandler.GPS_LAP_ADDED, lapNumber, 0, duration).sendToTarget();
			}
		};

		// Timer ticks come back through onTimer; SUSPENDED_TIMER is the only timer this class
		// sets.
		m_timer = new TimerHandler(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();

		// Preferences must load before the unit labels are chosen, because the labels are looked
		// up by the loaded unit indices.
		loadPreferences();

		// Update UI text
        Resources res = getResources();
        TextView tv;

		tv = (TextView)findViewById(R.id.distanceUnit);
			String [] values = res.getStringArray(R.array.distance_units);
        	// An index outside the array, for example a stored "7" against a shorter list, leaves
        	// the label empty instead of throwing.
        	if (m_prefDistanceUnit >= 0 && m_prefDistanceUnit < values.length)
            	tv.setText(res.getStringArray(R.array.distance_units)[m_prefDistanceUnit]);
			else
				tv.setText("");
			values = res.getStringArray(R.array.pace_units);
        	// Average and current speed share one pace unit label.
        	if (m_prefPaceUnit >= 0 && m_prefPaceUnit < values.length)
        	{
            	String unit = res.getStringArray(R.array.pace_units)[m_prefPaceUnit];

            	TextView avgSpeedUnitView = (TextView)findViewById(R.id.avgSpeedUnit);
            	avgSpeedUnitView.setText(unit);
            	tv = (TextView)findViewById(R.id.currSpeedUnit);
            	tv.setText(unit);
            }
            else
            {
            	((TextView)findViewById(R.id.avgSpeedUnit)).setText("");
            	((TextView)findViewById(R.id.currSpeedUnit)).setText("");
            }
    }

	////////////////////////////////////////////////////////////////////////////////////
	// Pause/Resume


    @Override
    protected void onResume()
    {
        super.onResume();

   		// Re-attached on every resume because onPause detaches it; updates sent while the screen
   		// was hidden are not replayed.
   		GpsListener.setOnUpdateLister(m_locationListener);
        if (mHrmRecording && g.AndroidAPI >= Build.VERSION_CODES.ECLAIR )
            ZephyrHxM.setOnUpdateLister(mZephyrListener);

        boolean serviceRunning = GpsListener.getInstance() != null ? true : false;
		// A missing service instance means nothing is recording yet, so GPS is checked and the
		// service started. Otherwise the screen state is rebuilt from the running service.
		if (!serviceRunning)
        {
            checkAndStartGpsRecording();
        }
        else
        {
            // Service was running but we lost its callback.
            m_locationListener.onStart();
            GpsListener.getTelematics();

            m_recording = GpsListener.isRecording();
            // The pause flag is taken only while recording, so an idle service never brings up the
            // paused layout.
            m_paused = m_recording && GpsListener.isPaused();
            if (m_recording)
            {
                // Set appropriate state
                if (m_paused)
                {
                    // Restarts the blinking of duration and distance for a session that was paused
                    // while this activity was away.
                    m_timer.setTimer(SUSPENDED_TIMER, 500);
                    m_suspendShowText = false;
                    m_lNonRecordingButtons.setVisibility(View.VISIBLE);
                    m_lRecordingButtons.setVisibility(View.GONE);
                }
                else
                {
                    m_lNonRecordingButtons.setVisibility(View.GONE);
                    m_lRecordingButtons.setVisibility(View.VISIBLE);
                }
            }
        }

        // Lock screen.
		SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(this);
        // The "gpsScreenOn" preference decides whether the screen is held on while this screen is
        // visible; onPause releases the lock either way.
        if (prefs.getBoolean("gpsScreenOn", false))
        	lockScreen();
        else
    		unlockScreen();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

   		// Detached so the service stops calling into an activity that is no longer visible.
   		GpsListener.setOnUpdateLister(null);
        if (mHrmRecording && g.AndroidAPI >= Build.VERSION_CODES.ECLAIR )
            ZephyrHxM.setOnUpdateLister(null);

		unlockScreen();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
	}


	////////////////////////////////////////////////////////////////////////////////////
	// UI

	void initView()
	{
		// Must run after setContentView, because every later handler uses these cached views.
		m_lNonRecordingButtons = (LinearLayout) findViewById(R.id.gpsNotRecording);
		m_lRecordingButtons = (LinearLayout) findViewById(R.id.gpsRecording);
		m_lGpsPosition = (LinearLayout) findViewById(R.id.gpsPosition);
		m_cGpsNoPosition = (TextView) findViewById(R.id.gpsNoPosition);
		m_cGpsLat = (TextView) findViewById(R.id.gpsLat);
		m_cGpsLon = (TextView) findViewById(R.id.gpsLon);
		m_cDuration = (TextView) findViewById(R.id.duration);
		m_cDistance = (TextView) findViewById(R.id.distance);
		m_cAvgSpeed = (TextView) findViewById(R.id.avgSpeed);
		m_cCurrSpeed = (TextView) findViewById(R.id.currSpeed);
		m_cAltitude = (TextView) findViewById(R.id.altitude);
		m_cGpsHeading = (TextView) findViewById(R.id.gpsHeading);
		// Starts as the same view; setHrmHeaders may later re-point m_cGpsHeading.
		m_cHrValue = m_cGpsHeading;
        m_cHrIcon = (ImageView) findViewById(R.id.heart);
		m_cLap = (Button) findViewById(R.id.gpsLap);
		m_cShowMap = (Button) findViewById(R.id.gpsShowMap);

		// Recording buttons stay hidden until recording starts
		m_lRecordingButtons.setVisibility(View.GONE);

		// Start and Done sit in the non-recording row, and Stop and Lap in the recording row, so
		// only the buttons of the visible row can be pressed.
		m_lNonRecordingButtons.findViewById(R.id.gpsStart).setOnClickListener(this);
		m_lNonRecordingButtons.findViewById(R.id.gpsDone).setOnClickListener(this);
		m_lRecordingButtons.findViewById(R.id.gpsStop).setOnClickListener(this);
		m_lRecordingButtons.findViewById(R.id.gpsLap).setOnClickListener(this);
		findViewById(R.id.gpsShowMap).setOnClickListener(this);
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Screen lock

	void lockScreen()
	{
    	// The wake lock is created once and reused. Later calls only re-acquire it after
    	// unlockScreen has released it.
    	if (mWakeLock == null)
    	{
    		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

			mWakeLock= pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"hrm");

	        mWakeLock.acquire();
    	}
    	else
    		if (!mWakeLock.isHeld())
    			mWakeLock.acquire();

		// If the lock still isn't held after acquiring, the user is told the screen cannot be kept
		// on.
		if (!mWakeLock.isHeld())
			MessageBox.show(this,R.string.no_screen_on,2);
	}

	void unlockScreen()
	{
    	// Checking isHeld first means repeated pauses release the lock only once.
    	if (mWakeLock != null && mWakeLock.isHeld())
    	{
    		mWakeLock.release();
    	}
	}


	////////////////////////////////////////////////////////////////////////////////////
	// GPS Recorder

	void checkAndStartGpsRecording()
	{
        // See if GPS is enabled. If not, ask user to enable it.
		if (m_locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == true)
			startGpsListenerService();
		else
		{
			// When GPS is off, the user chooses between opening location settings and leaving. The
			// dialog is not cancelable, so one of the two must be picked.
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);

			dlg
				.setMessage(getString(R.string.enable_gps))
				.setCancelable(false)
				.setPositiveButton(R.string.Yes,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
        					// Coming back from settings arrives as GPS_OPTIONS_ACTIVITY, which
        					// calls this method again, so the prompt repeats until GPS is on or
        					// the user answers No.
        					Util.showLocationSettings(GPS_OPTIONS_ACTIVITY, GpsActivity.this);
						}
					}
					)
				.setNegativeButton(R.string.No,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							// Leaving here cancels before any service has been started.
							setResult(RESULT_CANCELED);
							GpsActivity.this.finish();
						}
					}
				)
				.show();
		}
	}

	void startGpsListenerService()
	{
    	GpsListener.startService(m_locationManager, this);
	}

	void stopGpsListenerService()
	{
		GpsListener.stopService(this);
	}

	// Will load defaults first time user starts 'running session'
	void loadPreferences()
	{
		SharedPreferences prefs =
			PreferenceManager.getDefaultSharedPreferences(this);

		int             value;
		String 			key = "gpsLocDisplay";    // location display
		String 			def = "0",
						str = prefs.getString(key, def);

		// Only the first character (a digit) is significant
		value = str.charAt(0) - '0';
		// The first digit picks the format. For example, "2" gives degrees-minutes-seconds with
		// N/S/E/W letters, and any value other than 1 to 3 falls back to decimal with letters.
		switch(value)
		{
			case	1:                // "plus/minus"
				m_prefDegreesType = DF_DECIMAL;
				m_prefDirectionType = DF_PLUS_MINUS;
				break;

			case	2:                // "DMS i S"
				m_prefDegreesType = DF_DEG_MIN_SEC;
				m_prefDirectionType = DF_NSEW;
				break;

			case	3:                // "DMS i plus/minus"
				m_prefDegreesType = DF_DEG_MIN_SEC;
				m_prefDirectionType = DF_PLUS_MINUS;
				break;

			default:
				m_prefDegreesType = DF_DECIMAL;
				m_prefDirectionType = DF_NSEW;
				break;
		}

        // The default unit index comes from the profile: profile units 0 give "0", and any other
        // value gives "1".
        String unitDefault = g.profile.m_PrefUnits == 0 ? "0" : "1";
        // Only the first character of each unit string counts, so a digit gives an index from 0 to
        // 9.
        m_prefDistanceUnit = prefs.getString("gpsDstUnit", unitDefault).charAt(0) - '0';
        m_prefPaceUnit = prefs.getString("gpsSpdUnit", unitDefault).charAt(0) - '0';
        m_prefAltUnit = prefs.getString("gpsAltUnit", unitDefault).charAt(0) - '0';
        m_prefAutoStart = prefs.getBoolean("gpsAutoStart", false);
	}


	////////////////////////////////////////////////////////////////////////////////////
	// Menu

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		menu.add(Menu.NONE, MENU_SETTINGS, 0, R.string.Settings).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(Menu.NONE, MENU_LAPS, 0, R.string.Laps).setIcon(android.R.drawable.ic_menu_rotate);
		menu.add(Menu.NONE, MENU_SAVE, 0, R.string.Save).setIcon(android.R.drawable.ic_menu_save);
 		menu.add(Menu.NONE, MENU_CANCEL, 0, R.string.Cancel).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(Menu.NONE, MENU_HRM, 0, R.string.Heart_Rate_Monitor);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		MenuItem mi = menu.findItem(MENU_SAVE);
		// Save needs an active session with at least one sample; the check runs each time the menu
		// is prepared.
		mi.setEnabled(m_recording && m_sampleCount > 0 );

		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch (item.getItemId())
		{
		case MENU_SETTINGS:
			startActivityForResult(new Intent(this, GpsPreferencesActivity.class),
							   		MENU_SETTINGS
					              );
			break;

		case MENU_LAPS:
			startActivityForResult(new Intent(this, LapsPreferences.class), 
							   		MENU_LAPS
					              );
			break;

		case MENU_SAVE:
			saveRecording();
			break;

		case MENU_CANCEL:
			done();
			break;

        case MENU_HRM:
       		// The HRM screen reports back as MENU_HRM, where heart rate listening is switched on
       		// or off.
       		HrmActivity.startHrmRecordingEx( MENU_HRM,  this);
         	break;

		}
		return false;       // don't consume
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			case MENU_SETTINGS:
			{
				// New settings take effect at once: formats reload, the auto start choice is
				// pushed to the service, and the last position and cached figures are redrawn.
				loadPreferences();
				GpsListener.setAutoStart(m_prefAutoStart);

				if (m_lastLocation != null)
					displayLocation(m_lastLocation);
	
				// Cached figures are redrawn only while running, since paused duration and
				// distance are being blinked by the timer.
				if (m_recording && !m_paused)
					displayTelematics();
			}
			break;

            case MENU_LAPS:
                {
                    // Lap settings are used by the service, so it is only told that they changed.
                    GpsListener.preferencesUpdated();
                }
                break;

			case CHOOSE_ACTIVITY:
            	// The chosen type is read from ChooseActivity only on RESULT_OK; a cancelled
            	// choice leaves the session paused and unsaved.
            	if (resultCode == RESULT_OK)
 					saveRecording(ChooseActivity.getSelectedTypedName().m_ID);
				break;

	    	case GPS_OPTIONS_ACTIVITY:
	    		checkAndStartGpsRecording();
	    		break;

			case MENU_HRM:
				// HRM counts as on only if a ZephyrHxM instance exists when that screen closes.
				mHrmRecording= ZephyrHxM.getInstance()!=null;
				if (mHrmRecording) {
					mZephyrListener = new ZephyrListener();
					ZephyrHxM.setOnUpdateLister(mZephyrListener);
				}
				else
					mZephyrListener = null;

			    setHrmHeaders();
				break;
		}
	}

	// Show or hide HRM headers depending on whether HRM is recording
	void setHrmHeaders()
	{
		 // With HRM on, the second altitude slot is shown and the heading header reads "Heart
		 // Rate". With HRM off, both are hidden and the header reads "Heading".
		 TextView tv= (TextView)findViewById(R.id.altitudeHeader2);
		 tv.setVisibility(mHrmRecording?View.VISIBLE:View.GONE);
		 tv= (TextView)findViewById(R.id.altitude2);
		 tv.setVisibility(mHrmRecording?View.VISIBLE:View.GONE);
		 tv= (TextView)findViewById(R.id.gpsHeadingHeader);
		 tv.setText(mHrmRecording?"Heart Rate":"Heading");
		 // Later heading text from updateTelematics goes to whichever view this points at.
		 // Clearing it drops stale text left from the view's previous role.
		 m_cGpsHeading =mHrmRecording?(TextView) findViewById(R.id.altitude2):(TextView) findViewById(R.id.gpsHeading);
		 m_cGpsHeading.setText("");
	}
    /////////////////////////////////////////////////////////////////////
	
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean bHandled = false;

		switch(keyCode)
		{
		// Back goes through done, so an active session prompts to save or discard instead of
		// simply closing.
		case KeyEvent.KEYCODE_BACK:
		{
			// cancels recording and closes 'GPS Recording' screen.
			done();
			bHandled = true;
			break;
		}

		default:
			bHandled = super.onKeyDown(keyCode, event);
	 	}

		return bHandled;
	}


	////////////////////////////////////////////////////////////////////////////////////
	// UI Buttons

    public void onClick( View v )
    {
		switch (v.getId())
		{
			case R.id.gpsStart:
				// One Start button both begins a new session and resumes a paused one.
				if (m_paused)
					resumeRecording();
				else
					startRecording();
				break;

			case R.id.gpsDone:
				done();
				break;

			case R.id.gpsStop:
				suspendRecording();
				break;

			case R.id.gpsLap:
				addLap();
				break;

			case R.id.gpsShowMap:
				showMap();
				break;
		}
    }

	void startRecording()
	{
		m_lNonRecordingButtons.setVisibility(View.GONE);
		m_lRecordingButtons.setVisibility(View.VISIBLE);

		// A new session starts with zero samples, so Save stays disabled until an update reports
		// samples.
		m_sampleCount = 0;
		m_paused = false;
		m_recording = true;
		m_cLap.setEnabled(false); // enabled later in updateTelematics

		// The auto start preference is handed to the service along with the start request.
		GpsListener.startRecording(m_prefAutoStart);
	}

	void saveRecording()
	{
		// Pausing first freezes the session while the activity type is chosen; the save continues
		// in onActivityResult under CHOOSE_ACTIVITY.
		suspendRecording();
	
		// Obtain the activity id and set the workout's activity type 
		ChooseActivity.show(false, CHOOSE_ACTIVITY, this);
	}

	void saveRecording( short iSelectedActivityID )
	{
        // ZephyrHxM is only touched on API level ECLAIR or later, and only stopped if an instance
        // exists.
        if( g.AndroidAPI >= Build.VERSION_CODES.ECLAIR )
		    if( ZephyrHxM.getInstance()!=null)
			 ZephyrHxM.stopService(this);

		// The summary is taken before the service is stopped, so it holds the finished run, laps
		// and samples.
		GpsListener.Summary summary = GpsListener.stopRecording();

		stopGpsListenerService();
		m_recording = false;

		// On a failed write the screen stays on its error message, with no result.
		if (!saveWorkout(iSelectedActivityID, summary))
			return;

		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Builds the workout from the summary, writes the samples to a route file, and adds the
	 * workout and its laps to the database. It returns false, after showing an error, only when
	 * writing the route file throws.
	 */
	boolean saveWorkout( short iActivityID, GpsListener.Summary summary )
	{
		// Save Session data in GlobalDb by creating a workout and workout set
		m_workout = new Workout();
		// The start time is held in seconds and multiplied up to milliseconds for the date.
		m_workout.m_Date.setTime(summary.run.tStartTime * 1000L);
		m_workout.m_ActivityId = iActivityID;
		// Total time is divided by 100 and rounded, so 360000 becomes 3600. This duration then
		// drives both calories and pace.
		m_workout.m_Duration = Math.round(summary.run.tTotalTime/100.0f);

        //Get Exertion based on avgHR and default profile
        int exertion= 2;
        // Exertion defaults to 2 and is replaced by the training-zone level for the average heart
        // rate only when a ZephyrHxM instance exists.
        if( g.AndroidAPI >= Build.VERSION_CODES.ECLAIR) {
            if(ZephyrHxM.getInstance()!=null)
            {
                exertion=g.trainingZones.getWorkoutExertionFromHR(ZephyrHxM.getStats().avgHR);
            }
        }
        m_workout.m_Calories = Math.round(MSTHelper.calcCalories(iActivityID, exertion, m_workout.m_Duration));
		// Fat is calories over 3500, converted from pounds to kilograms. For example, 700 calories
		// gives 0.2 before conversion.
		m_workout.m_Fat = Util.convertLbsToKg(m_workout.m_Calories/3500.0f);

		// Stored distance is converted into the chosen distance unit, the same conversion the
		// screen uses.
		m_workout.m_Distance = MSTHelper.getNormalizedDistance(
										summary.run.fTotalDst, m_prefDistanceUnit);
		m_workout.m_DistanceUnit = (short)m_prefDistanceUnit;

		// Pace divides the raw total distance by the rounded duration. It is 0 when the duration
		// rounds to zero, so no division by zero happens.
		m_workout.m_Pace = m_workout.m_Duration > 0 ? summary.run.fTotalDst/m_workout.m_Duration : 0.0f;

                m_workout.m_PaceUnit = (short)m_prefPaceUnit;

		// Set laps (if any)
		m_workout.m_WorkoutSetCount = (short)summary.laps.size();
		if (m_workout.m_WorkoutSetCount > 0)
		{
			// Each lap becomes a workout set that shares the workout's Date object and is indexed
			// from 0 in lap order.
			m_wktSets = new ArrayList<WorkoutSet>();
			for (int i = 0; i < m_workout.m_WorkoutSetCount; i++)
			{
				WorkoutSet ws = new WorkoutSet();
				GarminConnect.Lap lap = summary.laps.get(i);

				ws.m_Date = m_workout.m_Date;
				ws.m_Index = (short)i;
				// Lap time uses the same divide-by-100 rounding as the workout duration.
				ws.m_Duration.set(Math.round(lap.tTotalTime/100.0f));

				// The lap's raw distance is kept in the second weight slot.
				ws.m_Weight[1] = lap.fTotalDst;

				m_wktSets.add(ws);
			}

			m_workout.m_Data |= 0x40;				// has laps
		}
		
		// Save GPS data
		boolean hasHRData = false;
		// A route file is written only when there are samples. Without samples the workout is
		// still saved, just without the GPS flag.
		if (summary.samples.size() > 0)
		{
			FileOutputStream fos = null;
			try
			{
				fos = GarminConnect.openGpbxFileOutput(m_workout.getGpbxFileName(), this);
				ntohDataOutputStream dos = new ntohDataOutputStream(fos);

                // File layout is a version int, then the run record, every lap, and then only the
                // valid samples, in that order.
                dos.writeInt(1);					// file version

                summary.run.writeObject(dos);
                for(GarminConnect.Lap l : summary.laps)
                    l.writeObject(dos);
				for (GarminConnect.Sample ts : summary.samples)
					if (ts.isValid()) {
                        ts.writeObject(dos);
                        // A heart rate from 30 up to 239 in any valid sample marks the workout as
                        // having heart rate data.
                        hasHRData |=(ts.nHR>=30 && ts.nHR<240);
                    }
                
                dos.flush();
				dos.close();
				fos.close();
			}
			catch (Exception e)
			{
				// On a write failure this returns before the database add, so no workout is
				// stored, and saveRecording leaves the activity open.
				try { if (fos != null) fos.close(); } catch (Exception x) { }
				MessageBox.show(this, String.format(getString(R.string.item_save_error), getString(R.string.route)), 4);
				return false;
			}

			m_workout.m_Data |= 0x1000000;			// has GPS data
            if( hasHRData )m_workout.m_Data |= 0x2000000;	// has heart rate data
        }

		// The database rows are added only after the route file is written, and the workout before
		// its sets.
		g.db.addWorkout(m_workout);

		// Save laps
		for (int i = 0; i < m_workout.m_WorkoutSetCount; i++)
		{
			WorkoutSet ws = m_wktSets.get(i);
			g.db.addWorkoutSet(ws);
        }
		return true;
	}

	void suspendRecording()
	{
		// Guarded so a second call while paused neither pauses the service again nor restarts the
		// blink timer.
		if (!m_paused)
		{
			GpsListener.pauseRecording();
			m_paused = true;
			// Ticks every 500 ms. Starting with m_suspendShowText false makes the first tick paint
			// the text white.
			m_timer.setTimer(SUSPENDED_TIMER, 500);
			m_suspendShowText = false;
			m_lNonRecordingButtons.setVisibility(View.VISIBLE);
			m_lRecordingButtons.setVisibility(View.GONE);
		}
	}

	void resumeRecording()
	{
		m_paused = false;
		// Killing the timer could leave the text white mid-blink, so both colors are reset to
		// black.
		m_timer.killTimer(SUSPENDED_TIMER);
		m_cDuration.setTextColor(Colors.BLACK);
		m_cDistance.setTextColor(Colors.BLACK);

		m_lNonRecordingButtons.setVisibility(View.GONE);
		m_lRecordingButtons.setVisibility(View.VISIBLE);

		GpsListener.restartRecording();
	}

	void addLap()
	{
		GpsListener.addLap();
	}


	void showMap()
	{
		// With samples present, the map gets the route and laps. Otherwise it gets only
		// m_lastLocation, which stays null until a position update arrives.
		GpsListener.Summary summary = GpsListener.getSummary();

		// Can show laps?
		if (summary.samples != null && summary.samples.size() > 0)
			ShowMapActivity.show(summary.samples, summary.laps, SHOW_MAP_ACTIVITY, this);
		else
			ShowMapActivity.show(m_lastLocation, SHOW_MAP_ACTIVITY, this);
	}

	void done()
	{
		// When not recording, the services stop and the screen closes cancelled at once, with no
		// prompt.
		if (!m_recording)
		{
			if (g.AndroidAPI >= Build.VERSION_CODES.ECLAIR )
				if (ZephyrHxM.getInstance()!=null)
					ZephyrHxM.stopService(this);

			stopGpsListenerService();
			m_recording=false;
			setResult(RESULT_CANCELED);
			finish();
		}
		else
		{
			// Let use decide what to do.
			boolean wasPaused = m_paused;
			// The pause state is captured before suspendRecording changes it, so Cancel in the
			// dialog resumes only a session that was running.
			suspendRecording();

			AlertDialog.Builder dlg = new AlertDialog.Builder(this);

			dlg
				.setTitle(R.string.save_gps)
				.setMessage(R.string.prompt_saving_gps)
				.setCancelable(false)
				.setPositiveButton(R.string.Save,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							saveRecording();
					}
				} )
				.setNeutralButton(R.string.Discard, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							discardRecording();
					}
				} )
				.setNegativeButton(R.string.Cancel, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (!wasPaused)
								resumeRecording();
					}
				} )
				.show();
		}
	}

	void discardRecording()
	{
		// A second confirmation before the data is thrown away; its Cancel leaves the session
		// paused.
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);

		dlg
			.setTitle(R.string.discard_gps)
			.setMessage(R.string.promt_discarding_gps)
			.setCancelable(false)
			.setPositiveButton(R.string.Discard,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Discard stops the services without stopRecording, so nothing is saved.
						if (g.AndroidAPI >= Build.VERSION_CODES.ECLAIR )
							if (ZephyrHxM.getInstance()!=null)
								ZephyrHxM.stopService(GpsActivity.this);

						stopGpsListenerService();
						m_recording=false;
						setResult(RESULT_CANCELED);
						finish();
					}
				}
				)
			.setNegativeButton(R.string.Cancel,
				new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int id )
					{
						// no op
					}
				}
				)
			.show();
	}


	////////////////////////////////////////////////////////////////////////////////////
	// LocationHandler messages
	
	class LocationHandler extends Handler
	{
		/**
		 * The GPS codes come from the location listener and the HRM codes from ZephyrListener.
		 */
		public static final int GPS_START			  = 0;
		public static final int GPS_UPDATE			  = 1;
		public static final int GPS_STATUS_CHANGED 	  = 2;
		public static final int GPS_LAP_ADDED		  = 3;
		public static final int GPS_ERROR			  = -1;


		public static final int HRM_UPDATE            = 10;
		public static final int HRM_UPDATE_HIDE       = 11;

		public void handleMessage( Message msg)
		{
			switch (msg.what)
			{
			case GPS_STATUS_CHANGED:
				// Status messages are received but change nothing on screen.
				if (msg.arg1 == 1)
				{
				}
				else
					if (msg.arg1 == 2)
					{
					}
				break;

			case GPS_UPDATE:
				updateTelematics((GpsListener.Telematics)msg.obj);
				break;

			case GPS_LAP_ADDED:
				{
					int lapNumber = msg.arg1;
					TimeSpan tsLapDuration = (TimeSpan)msg.obj;

					// Shows "Lap n: time" with the lap number and its duration formatted with
					// seconds, then plays the lap beep.
					Util.messageBox(GpsActivity.this,
						String.format("%s %d: %s", getString(R.string.Lap), lapNumber, LocaleInfo.formatTime(tsLapDuration, LocaleInfo.SHOW_SECONDS)));
					Util.playSound(GpsActivity.this, R.raw.beep_lap);
				}
				break;

			case HRM_UPDATE:
	            // Heart rate arrives in arg1; the battery value in arg2 is not shown.
	            m_cHrValue.setText(Integer.toString(msg.arg1));
                m_cHrIcon.setVisibility(View.VISIBLE);
                // The heart icon is shown and then hidden 100 ms later, giving one blink per
                // reading.
                sendMessageDelayed(obtainMessage(HRM_UPDATE_HIDE),100);
	            break;
            case HRM_UPDATE_HIDE:
                m_cHrIcon.setVisibility( View.INVISIBLE);
                break;
			}
		}
	};

	void updateTelematics( GpsListener.Telematics telematics )
	{
		// The sample count is kept for the Save menu check.
		m_sampleCount = telematics.sampleCount;

		// Position
		if ( (telematics.flags & 2) != 0)
		{
			// Flag bit 2 marks a position. Each one shows the coordinates in place of the "no
			// position" text and enables the map button.
			m_lastLocation = telematics.location;

			m_cGpsNoPosition.setVisibility(View.GONE);
			m_lGpsPosition.setVisibility(View.VISIBLE);

			displayLocation(telematics.location);
			m_cShowMap.setEnabled(true);

			// Get the heading
			if (m_lastLocation.hasBearing())
			{
				// The bearing in degrees maps to one of eight labels; for example, 100 gives index
				// 2, "E".
				int nHeading = getHeadingIndex(m_lastLocation.getBearing());

				m_cGpsHeading.setText(g_pszHeading[nHeading]);
			}
			else
				m_cGpsHeading.setText("");
		}

		// Time
		if ( (telematics.flags & 1) != 0 )
		{
			// Milliseconds are turned into whole seconds by truncation, so 65999 ms shows as 65
			// seconds.
			TimeSpan ts = new TimeSpan((int)(telematics.totalTimeInMillis/1000));
			

			m_cDuration.setText(LocaleInfo.formatTime(ts, LocaleInfo.SHOW_SECONDS));
		}

		// Distance, speed and altitude
		if ( (telematics.flags & 4) != 0 )
		{
			// We keep everything in standard units, normalize on display
			m_cachedDistance = telematics.currDistance;
			m_cachedAvgSpeed = telematics.currAvgSpeed;
			m_cachedSpeed = telematics.currSpeed;
			m_cachedAltitude = telematics.currAltitude;

			// Redraws from the cache just filled, in the current display units.
			displayTelematics();
		}

		// Lap stays disabled from startRecording until the first update of any kind arrives here.
		m_cLap.setEnabled(true);
	}

	void displayLocation( Location location )
	{
		String sLat = formatLatitude(location.getLatitude()),
			   sLon = formatLongitude(location.getLongitude());

		m_cGpsLat.setText(sLat);
		m_cGpsLon.setText(sLon);
	}

	void displayTelematics()
	{
		// Show if we have them
		if (m_cachedDistance > 0.0f)
		{
			// Nothing is drawn while the cached distance is zero, so speed and altitude also wait
			// for the first distance.
			float dst = MSTHelper.getNormalizedDistance(m_cachedDistance, m_prefDistanceUnit);
			if (m_prefDistanceUnit == 2 || m_prefDistanceUnit == 3 ||
				m_prefDistanceUnit == 4)
			{
				// These units are shown as whole numbers
				dst = Math.round(dst);
			}
			// For units 2 to 4, a distance of 12.6 becomes 13 before formatting.
			m_cDistance.setText(MSTHelper.formatDistance(dst));
			m_cAvgSpeed.setText(MSTHelper.formatPace(m_cachedAvgSpeed, m_prefPaceUnit));
			m_cCurrSpeed.setText(MSTHelper.formatPace(m_cachedSpeed, m_prefPaceUnit));
			m_cAltitude.setText(formatAltitude(m_cachedAltitude));
		}
	}

	String formatLatitude( double latitude )
	{
		String s;

		if (m_prefDegreesType == DF_DECIMAL)
		{
			// Decimal with letters prints the absolute value followed by N or S, so -33.8688 gives
			// "33.868800°S"; plus/minus keeps the sign instead.
			if (m_prefDirectionType == DF_NSEW)
				s = String.format("%.6f\u00b0%c", Math.abs(latitude), (latitude >= 0) ? 'N' : 'S');
			else
				s = String.format("%.6f\u00b0", latitude);
        }
		else
		{
			GeoCalc.DegMinSec dms = GeoCalc.toDegMinSec(latitude);
			// Seconds are rounded to whole numbers in both DMS styles.
			int nSeconds = (int)Math.round(dms.sec);

			// The letter follows the sign of the degree part, which is then printed without its
			// sign.
			if (m_prefDirectionType == DF_NSEW)
				s = String.format("%d\u00b0%d'%d\"%c", Math.abs(dms.deg), dms.min,
						Math.round(dms.sec), dms.deg >= 0 ? 'N' : 'S');
			else
				s = String.format("%d\u00b0%d'%d\"", dms.deg, dms.min, nSeconds);
		}

		return s;
	}

	String formatLongitude( double longitude )
	{
		String s;

		if (m_prefDegreesType == DF_DECIMAL)
		{
			if (m_prefDirectionType == DF_NSEW)
				s = String.format("%.6f\u00b0%c", Math.abs(longitude), (longitude >= 0) ? 'E' : 'W');
			else
				s = String.format("%.6f\u00b0", longitude);
		}
		else
		{
			// Same rules as formatLatitude, with E and W as the letters.
			GeoCalc.DegMinSec dms = GeoCalc.toDegMinSec(longitude);
		
			int nSeconds = (int)Math.round(dms.sec);

			if (m_prefDirectionType == DF_NSEW)
				s = String.format("%d\u00b0%d'%d\"%c", Math.abs(dms.deg), dms.min,
						Math.round(dms.sec), dms.deg >= 0 ? 'E' : 'W');
			else
				s = String.format("%d\u00b0%d'%d\"", dms.deg, dms.min, nSeconds);
		}

		return s;
	}

	String formatAltitude( float altitude )
	{
		// Unit 0 shows meters converted to feet
		float fDisplay = m_prefAltUnit == 0 ? 
			(float)(altitude * 3.2808399) : altitude;

		// Rounded to whole units; for example, 100 with unit 0 becomes 328.08 and shows as "328".
		return Integer.toString(Math.round(fDisplay));
	}

	int getHeadingIndex( float fHeading )
	{
		int nIndex = -1;

		// Bearings outside 0 to 360 keep the starting -1. Each sector spans 45 degrees centered on
		// its point, and 337.5 to 360 wraps back to 0, "N".
		if (fHeading < 0 || fHeading > 360.0)
			;
		else
			if (fHeading <= 22.5)
				nIndex = 0;
			else
				if (fHeading <= 67.5)
					nIndex = 1;
				else
					if (fHeading <= 112.5)
						nIndex = 2;
					else
						if (fHeading <= 157.5)
							nIndex = 3;
						else
							if (fHeading <= 202.5)
								nIndex = 4;
							else
								if (fHeading <= 247.5)
									nIndex = 5;
								else
									if (fHeading <= 292.5)
										nIndex = 6;
									else
										if (fHeading <= 337.5)
											nIndex = 7;
										else
											nIndex = 0;

		return nIndex;
	}

    /////////////////////////////////////////////////////////////////////
    // Zephyr Pairing

    boolean mHrmRecording;
    /**
     * Forwards each heart rate reading to the handler so the view is updated on the UI thread.
     */
    class ZephyrListener implements ZephyrHxM.OnUpdateListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onUpdate(short hr, short battery) {
            m_locationHandler.obtainMessage(LocationHandler.HRM_UPDATE, hr, battery).sendToTarget();
        }

        @Override
        public void onError() {
        }
    }





    /////////////////////////////////////////////////////////////////////
	// Timer

	public void onTimer( int nTimerID )
	{
		switch(nTimerID)
		{
			case SUSPENDED_TIMER:
			{
				// Alternates black and white on each 500 ms tick, so paused duration and distance
				// blink once per second.
				int clr = m_suspendShowText ? Colors.BLACK : Colors.WHITE;

				m_cDuration.setTextColor(clr);
				m_cDistance.setTextColor(clr);

				m_suspendShowText = !m_suspendShowText;
				break;
			}
		}

	}
}
