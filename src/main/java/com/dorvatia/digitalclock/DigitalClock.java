/*
 * Full-screen clock screen that shows the time, an AM/PM marker, the weekday and the date, styled
 * from settings row 1. At startup it reads that row through DBHelper and applies the font and
 * color to four TextViews. It holds a dim-screen wake lock and starts a Handler message that
 * reposts itself once a second to redraw the text. The stored time format is copied into
 * helper_time, and the tick reads it to choose between 24-hour and 12-hour output. The options
 * menu opens Settings for a result; when that returns, the row is read again and the styling is
 * applied again.
 */
package com.dorvatia.digitalclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.Calendar;
import java.util.TimeZone;

public class DigitalClock extends Activity {

	/**
	 * Passed to setTextSize, which takes scaled pixels; the LED branch uses this one and the
	 * Modern branch uses timeTextSize.
	 */
	private static int mTextSize = 160;
	private static int timeTextSize = 160;
	private static int RED = Color.RED;
	private static int GREEN = Color.GREEN;
	private static int BLUE = Color.BLUE;
	private static int WHITE = Color.WHITE;
	private static int FORMAT_24 = 1;
	private static int FORMAT_12 = 0;
	
	private DBHelper db;
	public static SQLiteDatabase sqldb;
	private DBItems myItems;
	private static final int SHOW_SETTINGS = Menu.FIRST;
    /**
     * Menu.NONE is 0, so this "what" code is 1, the same number as SHOW_SETTINGS; they don't clash
     * because one is a message code and the other a request code.
     */
    private static final int CLOCK = Menu.NONE + 1;
	View view;	
    private long mNextTime;
    public static final int MENU_SETTINGS = Menu.FIRST + 1;
    public static final int MENU_IMPRESSUM = Menu.FIRST + 2;
    public static final int MENU_HOME = Menu.FIRST + 3;

    TextView dateTextView = null;
    TextView displayTextView = null;
    TextView dayTextView;
    TextView timeTextView;
    TextView pmTextView;
    
    int dTextColor = 0;
    int scolor = 0;
    /**
     * Stays empty until fillDb runs; with an empty or unknown value the tick leaves the time and
     * AM/PM text as they are and updates only the day and date.
     */
    String helper_time = "";
    
    protected PowerManager.WakeLock mWakeLock;
    
    
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (m.what == CLOCK) {
            	
            	long now = SystemClock.uptimeMillis();
            	// Rescheduling comes first so the loop keeps going. Each tick lands 1000 ms after
            	// the previous one was handled rather than on a second boundary, so a new minute
            	// can appear up to about a second late. Uptime does not advance in deep sleep.
            	mNextTime = 1000 + now;
            	sendMessageAtTime(obtainMessage(CLOCK), mNextTime);
            	if(helper_time.equals("24 Hour")){
            		// %tH gives the hour 00-23 and %tM the minute, so 2:05 in the afternoon shows
            		// as 14:05; the AM/PM view is cleared.
            		String time = String.format("%1$tH:%1$tM",Calendar.getInstance());				
    				timeTextView.setText(time);	
    				pmTextView.setText("");
            	}else if(helper_time.equals("12 Hour")){
            		// %tI gives the hour 01-12, so the same moment shows as 02:05, and %tp gives
            		// the locale's lower-case marker such as pm.
            		String time = String.format("%1$tI:%1$tM",Calendar.getInstance());				
    				timeTextView.setText(time);
    				String timePM = String.format("%1$tp",Calendar.getInstance());
    				pmTextView.setText(timePM);
            	}
            	String day = String.format("%1$tA",Calendar.getInstance());				
				dayTextView.setText(day);
				// Day of month without padding, a period, the full month name, then the four-digit
				// year; each format call takes its own Calendar instance.
				String date = String.format("%1$te. %1$tB %1$tY",Calendar.getInstance());
				dateTextView.setText(date);
            }
        }
    };
    	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// All setup happens in createData, which Settings' result handling does not repeat; only
		// fillDb is run again then.
		createData();
		
		
	}

	public void onDestroy() {
	    // Releases the lock acquired in powerManagement during onCreate and stops the tick loop.
	    mWakeLock.release();
	    mHandler.removeMessages(CLOCK);
	    super.onDestroy();
	}
		
	public void powerManagement(){
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock keeps the screen on, possibly dimmed, from startup until onDestroy releases it.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        mWakeLock.acquire();
	}
	
	public void createData(){
		// requestWindowFeature must run before setContentView, so the title is removed first, then
		// the window is made full screen, then the layout is inflated.
		setNoTitle();
		setFullscreen();		
		setContentView(R.layout.clock);
		powerManagement();
		// Runs before the first tick is posted because the handler writes into the TextView fields
		// that setClock looks up.
		fillDb();
		
		//update the digital clock
		Message m = mHandler.obtainMessage(CLOCK);
        // The first tick is posted for the current uptime, so the display fills at once instead of
        // a second later.
        mNextTime = SystemClock.uptimeMillis();
        mHandler.sendMessageAtTime(m, mNextTime);	
		
	}
	
	public void setTimeZone(){
				
	}
	
	public void getTimeZone(){		
		TimeZone tz = TimeZone.getDefault();
		int rawOffset = tz.getRawOffset();
		String tzId = tz.getID();
	}
	
	public void fillDb(){
		db = new DBHelper(this);
		// Each call opens a fresh helper and closes it at the end, so no database handle stays
		// open between reloads.
		db.open();
		
		view=getCurrentFocus();
		myItems=db.getEntryItem(1);
		// The time format is kept apart from the styling because the tick reads it every second.
		helper_time = myItems.getTime();
		setClock(myItems);
		db.close();
	}
	
	public void fillData() {
		fillDb();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// The result code is not checked, so a cancelled Settings screen also causes a harmless
		// reload of the unchanged row.
		switch (requestCode) {	
		case SHOW_SETTINGS:
            fillData();
            break;
		}
	}
	
	public void DisplayTitle(Cursor c)
    {
        // Reads columns 1 to 3 at the cursor's current row, matching the time, color and font
        // order of DBHelper.getAllEntries.
        Toast.makeText(this,
                "Time: " + c.getString(1) + "\n" +
                "Color: " + c.getString(2) + "\n" +
                "Font:  " + c.getString(3),
        Toast.LENGTH_LONG).show();
    }
	
	public void setFullscreen(){
		//Full Screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	              WindowManager.LayoutParams.FLAG_FULLSCREEN);		
	}
	
	public void setNoTitle(){
		//No Title
		// do not show the  application name as a title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	//Populate Menu
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		populateMenu(menu);
		return true;
	}
	
	private void populateMenu(Menu menu) {
    	MenuItem settings = menu.add(Menu.NONE,MENU_SETTINGS,Menu.NONE,"Settings");
    	settings.setIcon(R.drawable.menu_settings);
    	MenuItem Impressum = menu.add(Menu.NONE,MENU_IMPRESSUM,Menu.NONE,"Brightdial.example");
    	Impressum.setIcon(R.drawable.dorvatia5);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		applyMenuChoice(item);
		// The menu choice is handled inside applyMenuChoice, and its boolean result is not passed
		// on.
		return false;
	    
	}
	
	private boolean applyMenuChoice(MenuItem item) {
		//url
		URL url = null;
		
		switch (item.getItemId()) {
        case MENU_SETTINGS: {
        	 Intent settingsActivity = new Intent(this,
                     Settings.class);
             
			// The request code SHOW_SETTINGS is what onActivityResult matches to reload the
			// settings.
			startActivityForResult(settingsActivity,SHOW_SETTINGS);
            return true;
        }
            
        case MENU_IMPRESSUM: {
        	try
        	{
        		url = new URL("http://www.brightdial.example");
        	}catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        	
        	String message; 
        	message = "DigitalClock is a clock application developed by Jonas Weber (Brightdial.example).\n\n"
        			+"Here are some key features of DigitalClock:\n"
        			+"- Friendly Interface, Easy to handle, no Effort\n"
        			+"- Different Time Formats (24 Hours, 12 Hours Format)\n"
        			+"- Different Colors (Red, Green, Blue, White)\n"
        			+"- Different Fonts (Led, Modern)\n\n"
        			+"For more Information visit "+url.toExternalForm()+" \n\n";
        	 
        	 showAlert("Using DigitalClock",message,"Close");
            return true;
        }
        
        }
		return false;
    }
	
	public void showAlert(String head, String message, String button){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		 alert.setMessage(message);
		 alert.setTitle(head);
		 // A neutral button with a null listener just dismisses the dialog.
		 alert.setNeutralButton(button, null);
		 alert.show();
	}
	
	//Setup digital clock
	
private void setClock(DBItems myItems){
		
		// Applies the stored font and color to the four clock views and keeps references to them
		// for the tick handler.
		int  sID = myItems.getId();
		Log.v( "IDDDDDDDDDDDDDDDDDDDDDDDDD", sID+"");
		String sTime = myItems.getTime();
		Log.v("TIME",sTime+"");
		String sColor = myItems.getColor();
		Log.v("COLOR",sColor+"");
		String sFont = myItems.getFont();
		Log.v("FONT",sFont+"");	
		int textColor = 0;
		
		// TextView01 to 04 hold the time, AM/PM marker, weekday and date, the order the handler
		// writes them in.
		timeTextView = (TextView)findViewById(R.id.TextView01);
		pmTextView = (TextView)findViewById(R.id.TextView02);
		dayTextView = (TextView)findViewById(R.id.TextView03);
		dateTextView = (TextView)findViewById(R.id.TextView04);
		
		//Font Selection  
		if (myItems.getFont().equals("LED")) {
			// Only the exact strings "LED" and "Modern" are matched; any other font value keeps
			// the layout's typeface and size.
			timeTextView.setTextSize(mTextSize);
			String fontPath1 = "fonts/DUXCLOCK.TTF";
			Log.v("FONT1","");
			// The typeface is loaded from the APK assets on every call, and the same face is
			// shared by all four views.
			Typeface myfont1 = Typeface.createFromAsset(getAssets(), fontPath1);
			timeTextView.setTypeface(myfont1);
			pmTextView.setTypeface(myfont1);
			dayTextView.setTypeface(myfont1);
			dateTextView.setTypeface(myfont1);
		 }
		 
	     else if (myItems.getFont().equals("Modern"))
		 {
	    	 timeTextView.setTextSize(timeTextSize);
			String fontPath2 = "fonts/TIMES.TTF";
			Log.v("FONT2","");
			Typeface myfont2 = Typeface.createFromAsset(getAssets(), fontPath2);
			timeTextView.setTypeface(myfont2);
			pmTextView.setTypeface(myfont2);
			dayTextView.setTypeface(myfont2);
			dateTextView.setTypeface(myfont2);
		 }
	   
	    //Color Selection
	     
		if (myItems.getColor().equals("Green")) 
		 {
			 // If no color name matches, textColor stays 0, which as an ARGB value is fully
			 // transparent and hides the text.
			 textColor = GREEN;
		 }
	     else if (myItems.getColor().equals("Red"))
		 {
	    	 textColor = RED;
		 }
		 else if (myItems.getColor().equals("Blue"))
		 {
			 textColor = BLUE;
		 }
		 else if (myItems.getColor().equals("White"))
		 {
			 textColor = WHITE;
		 }
		Log.v("Farbe####################",textColor+"");
		
		timeTextView.setTextColor(textColor);   
		pmTextView.setTextColor(textColor);
		dayTextView.setTextColor(textColor);
		dateTextView.setTextColor(textColor);
	   
	 }

}
