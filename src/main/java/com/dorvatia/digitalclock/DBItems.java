/*
 * Plain holder for one settings row: a numeric id plus the time-format, color and font strings,
 * set and read through simple accessors.
 */
package com.dorvatia.digitalclock;

public class DBItems {
	
	private int id;
	private String time;
	private String color;
	private String font;
	
	public void setId(int id){this.id = id;}
	public void setTime(String time){this.time = time;}
	public void setColor(String color){this.color = color;}
	public void setFont(String font){this.font = font;}
	
	public int getId(){ return id; }
	public String getTime(){ return time; }
	public String getColor(){ return color; }
	public String getFont(){ return font; }

}
