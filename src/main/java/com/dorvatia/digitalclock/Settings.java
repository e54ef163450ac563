/*
 * Settings screen with three spinners for time format, color and font, filled from string-array
 * resources and preset to the values stored in row 1. Each spinner's listener copies its selected
 * text into pformat, pcolor or pstyle. Save writes those three fields into row 1, shows the saved
 * row in a toast and returns RESULT_OK. Cancel returns RESULT_CANCELED without writing. The
 * caller, DigitalClock, reloads the row whenever this screen returns.
 */
package com.dorvatia.digitalclock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Settings extends Activity implements View.OnClickListener {
/** Menu identities */ 
    public static final int MENU_SETTINGS = Menu.FIRST + 1;
    public static final int MENU_IMPRESSUM = Menu.FIRST + 2;  
    public static final int MENU_HOME = Menu.FIRST + 3;

	private DBHelper db;
	private DBItems myItems;
	
	private Spinner spnFormat;
	private Spinner spnColor;
	private Spinner spnStyle;
	
	private ArrayAdapter<String> aspnFormat;
	private ArrayAdapter<String> aspnColor;
	private ArrayAdapter<String> aspnStyle;
	
	private ArrayList allformat;
	private ArrayList allcolor;
	private ArrayList allstyle;
	
	String[] mFormat;
	String[] mColors;
	String[] mStyles;
	
	TextView timeTextView = null;
	TextView displayTextView = null;
	int dTextColor = 0;
	
	Button button01;	
		
	String pformat;
	String pcolor;
	String pstyle ="";
	
	TextView tview1 = null;
	TextView tview2 = null;
	TextView tview3 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		editSettings();	
		  
	}
	

	/**
	 * Reads the stored row and closes the database before building the form, so the connection is
	 * not held while the user edits.
	 */
	public void editSettings(){
		db = new DBHelper(this);
		db.open();
		myItems=db.getEntryItem(1);
		String ttime = myItems.getTime();
		String tcolor = myItems.getColor();
		String tfont = myItems.getFont();
		db.close();
		
		
		displayTextView = (TextView) findViewById(R.id.titel1);
		displayTextView.setTextSize(30);
		displayTextView.setTextColor(Color.BLACK);
		displayTextView.setText("Time Display");
		
		tview1 = (TextView) findViewById(R.id.tview1);
		tview2 = (TextView) findViewById(R.id.tview2);
		tview3 = (TextView) findViewById(R.id.tview3);
		tview1.setTextColor(Color.BLACK);
		tview2.setTextColor(Color.BLACK);
		tview3.setTextColor(Color.BLACK);

		// spinner format
		spnFormat = (Spinner) findViewById(R.id.spinner1);
		allformat = new ArrayList();
		mFormat = getResources().getStringArray(R.array.format);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, mFormat);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnFormat.setAdapter(adapter);
		// The spinner opens on the entry that equals the stored value, or on the first entry if
		// none matches.
		int position1 = compare(mFormat, ttime);
		spnFormat.setSelection(position1);
		// pformat stays null until this listener reports a selection, and the save reads only that
		// field.
		spnFormat.setOnItemSelectedListener(spnFormatListener);

		// spinner colors
		spnColor = (Spinner) findViewById(R.id.spinner2);
		allcolor = new ArrayList();
		mColors = getResources().getStringArray(R.array.color);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, mColors);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnColor.setAdapter(adapter2);
		int position2 = compare(mColors, tcolor);
		spnColor.setSelection(position2);
		spnColor.setOnItemSelectedListener(spnColorListener);
				
		// spinner style
		spnStyle = (Spinner) findViewById(R.id.spinner3);
		allstyle = new ArrayList();
		mStyles = getResources().getStringArray(R.array.style);
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, mStyles);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnStyle.setAdapter(adapter3);
		int position3 = compare(mStyles, tfont);
		spnStyle.setSelection(position3);
		spnStyle.setOnItemSelectedListener(spnStyleListener);
				
		// SAVE Button show
		button01 = (Button) findViewById(R.id.button01);  
		button01.setOnClickListener(this);
		Button btnCancel = (Button) findViewById(R.id.button02);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {					
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
	
	
	/**
	 * Linear scan that returns the index of the last equal entry, or 0 if none is equal. For
	 * example, {"A","B"} with "B" gives 1, and with "C" gives 0.
	 */
	public int compare(String entries[], String searchstring){
		int ret = 0;
		for (int i=0;i<entries.length;i++){
			if (entries[i].equals(searchstring))
				ret = i;
		}
		return ret;
	}
	
	private AdapterView.OnItemSelectedListener spnFormatListener = new AdapterView.OnItemSelectedListener() {
		
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			Log.i("print-Format",""+ parent.getSelectedItem().toString());
			// Stores the item's text, the exact string that DigitalClock compares against, such as
			// "24 Hour".
			pformat = parent.getSelectedItem().toString();
		}

		public void onNothingSelected(AdapterView parent) {
			
		}

	};

	private AdapterView.OnItemSelectedListener spnColorListener = new AdapterView.OnItemSelectedListener() {
		
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			Log.i("print-Color",""+ parent.getSelectedItem().toString());
			pcolor = parent.getSelectedItem().toString();
		}

		public void onNothingSelected(AdapterView parent) {
			
		}

	};

	private AdapterView.OnItemSelectedListener spnStyleListener = new AdapterView.OnItemSelectedListener() {
		
		public void onItemSelected(AdapterView parent, View v, int position,
				long id) {
			Log.i("print-Style",""+ parent.getSelectedItem().toString());
			pstyle = parent.getSelectedItem().toString();
		}

		public void onNothingSelected(AdapterView parent) {
			
		}

	};
	
	/**
	 * Only the Save button is routed here; Cancel has its own listener.
	 */
	public void onClick(View v){
		System.out.println("33333333333333333333");
		if (v.getId() == R.id.button01){
			System.out.println("w6666666666");
			db = new DBHelper(this);
			db.open();
			myItems = new DBItems();
			
			// These columns are NOT NULL, so every spinner must have reported a selection before
			// Save; pstyle alone starts as an empty string.
			myItems.setTime(pformat);
			myItems.setColor(pcolor);
			myItems.setFont(pstyle);		
			
			// Overwrites row 1, the only row the clock reads, and the item's id is not used.
			db.updateEntry(1,myItems);
			// Reads the stored row back after the update so the toast shows what was actually
			// saved; the cursor is closed before the database.
			Cursor c = db.getAllEntries();
	        if (c.moveToFirst())
	        {  
	        	DisplayTitle(c);	          
	        }       
	        c.close();
	        db.close();
	        // DigitalClock does not check the result code or the intent; it reloads on any return
	        // from this screen.
	        setResult(RESULT_OK,(new Intent()).setAction("Violet!"));
	        finish();
		}		
	}
	
	public void DisplayTitle(Cursor c)
    {
        // Column indexes 1 to 3 are time, color and font, in the order getAllEntries requests
        // them.
        Toast.makeText(this,
                "Time Settings saved! \n\n" +
        		"Time: " + c.getString(1) + "\n" +
                "Color: " + c.getString(2) + "\n" +
                "Font:  " + c.getString(3),
        Toast.LENGTH_LONG).show();
    }
}
