/*
 * Checks the database helper on a Robolectric application: it opens the helper, then inserts,
 * reads back, updates, lists and removes a row. The inserted id is expected to be 2, and the
 * listing's first row to read "1 24 Hour Green LED", so the test relies on a first row the helper
 * already holds when opened.
 */
package com.dorvatia.digitalclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	/**
	 * Leaves the id unset, because the helper hands out the id on insert.
	 */
	private static DBItems item(String time, String color, String font) {
		DBItems item = new DBItems();
		item.setTime(time);
		item.setColor(color);
		item.setFont(font);
		return item;
	}

	@Test
	public void storesReadsUpdatesListsAndRemovesRows() {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication()).open();
		long id = db.insertEntry(item("12 Hour", "Red", "Modern"));
		assertEquals(2, id);
		DBItems read = db.getEntryItem(id);
		assertEquals(2, read.getId());
		assertEquals("12 Hour", read.getTime());
		assertEquals("Red", read.getColor());
		assertEquals("Modern", read.getFont());

		// The update reports how many rows it changed: one for an existing id, and zero for id 99,
		// which no row holds.
		assertEquals(1, db.updateEntry(id, item("24 Hour", "White", "LED")));
		assertEquals("White", db.getEntryItem(id).getColor());
		assertEquals(0, db.updateEntry(99, item("24 Hour", "White", "LED")));

		Cursor all = db.getAllEntries();
		assertEquals(2, all.getCount());
		all.moveToFirst();
		// Columns 0 to 3 are read as id, time, color and font, in that order.
		assertEquals("1 24 Hour Green LED", all.getString(0) + " " + all.getString(1) + " " + all.getString(2) + " " + all.getString(3));
		all.moveToNext();
		assertEquals("2 24 Hour White LED", all.getString(0) + " " + all.getString(1) + " " + all.getString(2) + " " + all.getString(3));
		all.close();

		assertTrue(db.removeEntry(id));
		// The second removal finds the row already gone, so it reports false.
		assertFalse(db.removeEntry(id));
		db.close();
	}
}
