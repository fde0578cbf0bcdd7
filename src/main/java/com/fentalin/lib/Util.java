/*
 * Static helpers shared across the library: byte-order and bit packing, parsing and formatting
 * numbers in text fields, date arithmetic over both Date and Calendar, unit conversions, and
 * Canvas drawing of text, polylines, gradients and control backgrounds. The class keeps shared
 * state: init stores the Resources that dp, getBitmap(int) and isWide read, and the first dp call
 * caches the display metrics in dm. So init must run before any of those are called. The drawing
 * helpers build on each other: drawControlBkgnd fills bands with drawGradientRect or drawCylRect,
 * and drawCylRect itself draws two drawGradientRect halves.
 */
package com.fentalin.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Util
{
	/**
	 * Bit flags tested with & in drawCylRect. Only CYL_RECT_HORZ and CYL_RECT_SUPER_BRIGHT are
	 * checked there, so AUTO and VERT both give the left/right split.
	 */
	public static final int CYL_RECT_AUTO  = 0;
	public static final int CYL_RECT_HORZ  = 1;
	public static final int CYL_RECT_VERT  = 2;
	public static final int CYL_RECT_SUPER_BRIGHT = 4;

	public static final int GRADIENT_FILL_RECT_H = 0;
	public static final int GRADIENT_FILL_RECT_V = 1;

	/**
	 * Mode values for drawControlBkgnd. The shown switch handles only SOLID, GLOW, GLOW_TOP,
	 * IPHONE_GLOW and CHART. Every other value, NONE included, reaches the default branch and gets
	 * a solid fill.
	 */
	public static final int CONTROL_BKGND_NONE					=  0;
	public static final int CONTROL_BKGND_SOLID				=  1;
	public static final int CONTROL_BKGND_WINDOW_TO_CLR		=  2;
	public static final int CONTROL_BKGND_WINDOW_TO_CLR_INTERLEAVED =  3;
	public static final int CONTROL_BKGND_CLR_TO_WINDOW		=  4;
	public static final int CONTROL_BKGND_CLR_TO_WINDOW_INTERLEAVED =  5;
	public static final int CONTROL_BKGND_CLR_TO_DARK			=  6;
	public static final int CONTROL_BKGND_CLR_TO_PALE			=  7;
	public static final int CONTROL_BKGND_DARK_TO_WINDOW		=  8;
	public static final int CONTROL_BKGND_DARK_TO_PALE			=  9;
	public static final int CONTROL_BKGND_DARK_TO_CLR			= 10;
	public static final int CONTROL_BKGND_PALE_TO_CLR			= 11;
	public static final int CONTROL_BKGND_PALE_TO_DARK			= 12;
	public static final int CONTROL_BKGND_PALE_MID_TO_CLR		= 13;
	public static final int CONTROL_BKGND_CLR_TO_WINDOW_EX		= 14;
	public static final int CONTROL_BKGND_WINDOW_TO_CLR_EX		= 15;
	public static final int CONTROL_BKGND_CLR_TO_PALE_EX		= 16;
	public static final int CONTROL_BKGND_PALE_TO_CLR_EX		= 17;
	public static final int CONTROL_BKGND_GLOW					= 18;
	public static final int CONTROL_BKGND_GLOW_TOP				= 19;
	public static final int CONTROL_BKGND_IPHONE_GLOW			= 20;
	public static final int CONTROL_BKGND_CHART				= 21;
	public static final int CONTROL_BKGND_SUNRISE				= 22;
	public static final int CONTROL_BKGND_WATERMARK			= 32;
	/**
	 * Used as the shinySpot percentage in drawCylRect: the bright band sits 33% of the way across
	 * the rectangle.
	 */
	public static final int CYL_REC_BRIGHT_SPOT				= 33;

	/**
	 * Filled lazily from m_res by the first dp call and reused afterwards, so a later change in
	 * density is not picked up.
	 */
	static DisplayMetrics dm = null;
	static Context m_context;
	static Resources m_res;

	/**
	 * Must be called before dp, getBitmap(int) or isWide, because they dereference m_res without a
	 * null check.
	 */
	public static void init(Context context)
	{
		m_context = context;

		m_res = m_context.getResources();
	}

	public static int swap(int n)
	{
		// Reverses the four bytes, for example 0x11223344 becomes 0x44332211. The last term needs
		// & 0xFF because >> copies the sign bit. Swapping twice gives back the input, which is why
		// hton and ntoh can share this method.
		return ((n & 0x000000FF) << 24) |
				((n & 0x0000FF00) << 8)	 |
				((n & 0x00FF0000) >> 8) |
				((n & 0xFF000000) >> 24 & 0xFF);
	}

	// This function is used for transmitting a number to target.
	public static int hton(int h)
	{
		return swap(h);
	}

	// This function is used for receiving a number from target.
	public static int ntoh(int n)
	{
		return swap(n);
	}

	// This function is used for receiving a number from target.
	public static int toInt(byte[] buf)
	{
		return toInt(buf, 0);
	}

	public static int toInt(byte[] buf, int offset)
	{
		// Reads four bytes big-endian from offset, most significant byte first: bytes 01 02 03 04
		// give 0x01020304. The buffer needs at least offset+4 bytes.
		int byte0 = buf[offset+0] & 0xff;
		int byte1 = buf[offset+1] & 0xff;
		int byte2 = buf[offset+2] & 0xff;
		int byte3 = buf[offset+3] & 0xff;

		return (byte0 << 24) | (byte1 << 16) | (byte2 << 8) | byte3;
	}

	public static int hton(byte[] buf, int offset)
	{
		// Little-endian counterpart of toInt(byte[], int): bytes 01 02 03 04 give 0x04030201.
		int byte0 = buf[offset+0] & 0xff;
		int byte1 = buf[offset+1] & 0xff;
		int byte2 = buf[offset+2] & 0xff;
		int byte3 = buf[offset+3] & 0xff;

		return (((byte3) << 24) | (byte2 << 16) | (byte1 << 8) | byte0);
	}

	public static void messageBox(Context context, int resId)
	{
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();		
	}

	public static void messageBox(Context context, int resId, int length)
	{
		Toast.makeText(context, context.getString(resId), length).show();		
	}

	public static void messageBox(Context context, CharSequence text)
	{
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();		
	}

	public static void messageBox(Context context, CharSequence text, int length)
	{
		Toast.makeText(context, text, length).show();		
	}

	/**
	 * A zero value shows as empty text rather than "0", and the float forms format through
	 * LocaleInfo.
	 */
	public static void	setTextIfNotNull(TextView v, int value) { v.setText(value != 0 ? Integer.toString(value) : ""); }
	public static void	setTextIfNotNull(TextView v, float value) { v.setText(value != 0 ? LocaleInfo.formatFloat(value, -1) : ""); }
	public static void	setTextIfNotNull(TextView v, float value, int precision) { v.setText(value != 0 ? LocaleInfo.formatFloat(value, precision) : ""); }

	public static int	toInt(TextView v) { return toInt(v.getText().toString()); }
	public static int	toInt(String s)
	{
		// Any parse failure, including null or an empty string, leaves the result at 0, so callers
		// cannot tell "0" apart from invalid input.
		int nValue = 0;
		// Just in case if the field contains text, ignore it
		try {
			nValue = Integer.parseInt(s);
		} catch (Exception nfe) {
		}
		
		return nValue;
	}

	public static float	toFloat(TextView v) { return toFloat(v.getText().toString()); }
	public static float	toFloat(String s)
	{
		return LocaleInfo.parseFloat(s);
	}

	/** Converts device-independent pixels (dp) into device-dependent pixels (px). */
	public static int	dp(int dp)
	{
		// Scales by the screen density and rounds: 10 dp at density 1.5 gives 15 px. If no metrics
		// or density is available, the value comes back unchanged.
		if (dm == null)
		{
		    dm = m_res.getDisplayMetrics();
		}

		if (dm != null && dm.density > 0)
			return Math.round(dp * dm.density);
		return dp;
	}

	/** Converts device-independent pixels (dp) into device-dependent pixels (px). */
	public static float	dp(float dp)
	{
		if (dm == null)
		{
		    dm = m_res.getDisplayMetrics();
		}

		if (dm != null && dm.density > 0)
			return dp * dm.density;
		return dp;
	}

	/** Converts device-independent pixels (dp) into device-dependent pixels (px). */
	public static Point	dp(Point pt)
	{
		if (dm == null)
		{
		    dm = m_res.getDisplayMetrics();
		}

		// Unlike the scalar overloads, this one changes the given Point in place and does not
		// check density. The caller's object is what gets returned.
		pt.x = Math.round(pt.x * dm.density);
		pt.y = Math.round(pt.y * dm.density);
		return pt;
	}

	public static Rect	dp(Rect rc)
	{
		if (dm == null)
		{
		    dm = m_res.getDisplayMetrics();
		}

		// Scales each edge of the caller's Rect in place, so a Rect must not be passed through
		// this twice.
		rc.left   = Math.round(rc.left   * dm.density);
		rc.top    = Math.round(rc.top    * dm.density);
		rc.right  = Math.round(rc.right  * dm.density);
		rc.bottom = Math.round(rc.bottom * dm.density);
		return rc;
	}

	public static boolean isWide(){
		// Only the landscape orientation counts as wide; other orientations return false.
		return (m_res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	public static void startThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		// The priority is lowered after start, so the thread may briefly run at its inherited
		// priority.
		thread.start();
		// set low priority
		thread.setPriority(Thread.MIN_PRIORITY);
	}

	public static void promptForCancel(final Activity activity, String name)
	{
		// The dialog can't be dismissed with back. Yes ends the activity with RESULT_CANCELED, and
		// No only closes the dialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(name)
			   .setMessage(R.string.confirm_cancel)
			   .setCancelable(false)
			   .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dlg, int which) {
					   activity.setResult(Activity.RESULT_CANCELED);
					   activity.finish();
			   }
	      	   })
			   .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dlg, int which) {
			   }
			});
		builder.show();			
	}

	public static boolean isExternalStorageAvailable()
	{
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		// A read-only mount still counts as available; isExternalStorageWriteable is the check
		// that excludes it.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}

		return mExternalStorageAvailable;
	}

	public static boolean isExternalStorageWriteable()
	{
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
			mExternalStorageWriteable = false;
		}
		return mExternalStorageWriteable;
	}

	public static void showLocationSettings(int requestCode, Activity activity)
	{
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void copyFile(File src, File dst) throws IOException {
		// The input stream is opened before the try, so if opening it fails nothing needs closing.
		// Once it is open, the finally block closes it even when creating the output fails.
		FileChannel inChannel  = new FileInputStream(src).getChannel();
		FileChannel outChannel = null;

		try {
			outChannel = new FileOutputStream(dst).getChannel();
			// Copies from position 0 for the full source size in a single transferTo call,
			// overwriting dst.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel  != null) inChannel .close();
					if (outChannel != null) outChannel.close();
		}
	}

	/**
	 * Packs a date into a bit field: years since 1970, month, day, hour, minute and second.
	 */
	public static long localDateToAbsDate(Date date)
	{
		long result;
		// A Date at epoch 0 is stored as 0, and absDateToLocalDate maps 0 back to Date(0), so this
		// empty value survives the round trip.
		if (date.getTime() == 0)
			result = 0;
		else
		{
			Calendar d = Calendar.getInstance();  
			d.setTime (date);
			// Bit layout from low to high: second in 6 bits, minute in 6, hour in 5, day in 5,
			// month in 4 (stored 1 to 12, since Calendar months start at 0), then years since 1970
			// from bit 26. For example, year 2000 puts 30 in the top field. Fields use the default
			// time zone.
			result =	(((long) d.get(Calendar.YEAR) - 1970) << 26) |
					((long) (d.get(Calendar.MONTH) + 1) << 22) |
					((long)  d.get(Calendar.DAY_OF_MONTH) << 17) |
					((long)  d.get(Calendar.HOUR_OF_DAY) << 12) |
					((long)  d.get(Calendar.MINUTE) << 6) |
					((long)  d.get(Calendar.SECOND));
		}

		return result;
	}

	public static Date absDateToLocalDate(long absDate)
	{
		// Reverses localDateToAbsDate through the deprecated Date constructor, which counts years
		// from 1900. That is why 70 is added back and the month drops to 0-based. Only 6 bits of
		// year are read, so years from 1970 through 2033 round-trip.
		return (absDate == 0)
				? new Date(0)
				: new Date((int)((absDate >> 26) & 0x3F) + 70,
						(int)((absDate >> 22) & 0x0F) - 1,
						(int)((absDate >> 17) & 0x1F),
						(int)((absDate >> 12) & 0x1F),
						(int)((absDate >>  6) & 0x3F),
						(int)((absDate >>  0) & 0x3F));
	}

	public static short unsignedByteToShort(byte n) {
		// Drops the sign extension: (byte)-1 gives 255 rather than -1.
		return (short)(0xFF & n);
	}

	public static int unsignedByteToInt(byte n) {
		return (0xFF & n);
	}

	public static int unsignedShortToInt(short n) {
		return (0xFFFF & n);
	}

	public static long unsignedIntToLong(int n) {
		return (0xffffffffL & n);
	}

	public static long secondsToMilli(long seconds)
	{
		return seconds*1000;
	}

	public static long milliToSeconds(long milli)
	{
		return milli/1000;
	}

	public static int HIBYTE(int value) {
		// For 0x12345678: HIBYTE gives 0x56, LOBYTE 0x78, HIWORD 0x1234 and LOWORD 0x5678. HIWORD
		// uses >>> so a negative input does not bring in sign bits.
		return (value & 0xFF00) >> 8;
	}

	public static int LOBYTE(int value) {
		return (value & 0x00FF);
	}

	public static int HIWORD(int value) {
		return (value & 0xFFFF0000) >>> 16;
	}

	public static int LOWORD(int value) {
		return (value & 0x0000FFFF);
	}

	public static int	MAKEDWORD(int wLow, int wHigh) {
		// MAKEDWORD(0x5678, 0x1234) gives 0x12345678. Only wLow is masked, and any bits of wHigh
		// above 16 are shifted out.
		return		(((int) (wHigh)) << 16)	// High word
				|	((int) (wLow) & 0x0000FFFF);	// Low word
	}

	public static short	MAKEWORD(int bLow, int bHigh) {
		// Only bLow is masked to 8 bits. The high byte may be a signed byte, since the final cast
		// to short drops the sign extension: high 0x80 and low 0x41 give 0x8041.
		return (short) ((((short) bHigh) << 8)		// High byte
				|	((short) bLow & 0x00FF));	// Low byte
	}

	public static int get4DigitYear(int year) {
		// Two-digit years under 25 are placed in 2000 onward, for example 24 becomes 2024. Values
		// of 100 or more come back unchanged.
		if (year < 100)
		{
			if (year < 25)
				year += 2000;
			else
				year += 1900 + 65;
		}
		return year;		
	}

	public static int get2DigitYear(int year) {
		// Gives the offset from 2000 for years 2000 and later (2023 gives 23), otherwise the
		// offset from 1900 (1999 gives 99).
		return (year >= 2000 ? year - 2000 : year - 1900);
	}

	public static int getFullYear(Date date)
	{
		// Date.getYear counts from 1900, so 1900 is added back to get the full year.
		return date.getYear() + 1900;
	}

	public static boolean isStringEmpty(String str)
	{
		return (str == null || str.length() == 0);
	}

	public static int getDaysInMonth(int month, int year)
	{
		// month is the 0-based Calendar month and year is the full year: (1, 2024) gives 29.
		Calendar aCal = new GregorianCalendar(year, month, 1);
		// Get the number of days in that month
		return  aCal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static Date getTimeAtMidnight(Date date)
	{
		return getTimeAtHour(date, 0, 0, 0) ;
	}

	public static Calendar getTimeAtNoon(Calendar date)
	{
		return getTimeAtHour(date, 12, 0, 0);
	}

	public static Calendar getTimeAtHour(Calendar date, int hour, int min, int sec)
	{
		// Changes the caller's Calendar and returns that same object. The getTimeAtHour(Calendar,
		// Date) overload is the one that works on a clone.
		date.set(Calendar.HOUR_OF_DAY, hour);
		date.set(Calendar.MINUTE, min);
		date.set(Calendar.SECOND, sec);
		date.set(Calendar.MILLISECOND, 0);
		return date;
	}

	/** Returns a copy of time with the time of day taken from atHour. */
	public static Calendar getTimeAtHour(Calendar time, Date atHour)
	{
		Calendar newTime = (Calendar) time.clone();
		Calendar hour = Calendar.getInstance();
		hour.setTime(atHour);

		newTime.set(Calendar.HOUR_OF_DAY, hour.get(Calendar.HOUR_OF_DAY));
		newTime.set(Calendar.MINUTE, hour.get(Calendar.MINUTE));
		newTime.set(Calendar.SECOND, hour.get(Calendar.SECOND));
		newTime.set(Calendar.MILLISECOND, 0);
		return newTime;
	}

	public static Calendar getTimeAtMidnight(Calendar date)
	{
		return getTimeAtHour(date, 0, 0, 0);
	}

	public static Date getTimeAtNoon(Date date)
	{
		return getTimeAtHour(date, 12, 0, 0) ;
	}

	public static Date getTimeAtHour(Date date, int hour, int min, int sec)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// If the time of day already matches, a clone is returned and its milliseconds are kept.
		// Otherwise a new Date is built at those fields with milliseconds 0, in the default time
		// zone.
		return	(cal.get(Calendar.HOUR_OF_DAY) == hour &&
				 cal.get(Calendar.MINUTE) == min &&
				 cal.get(Calendar.SECOND) == sec) ? (Date) date.clone() :
			new Date(cal.get(Calendar.YEAR) - 1900,
					 cal.get(Calendar.MONTH),
					 cal.get(Calendar.DAY_OF_MONTH), hour, min, sec);
	}

	/**
	 * Holds a 1-based month, as addOneMonth shows by wrapping 13 to 1.
	 */
	static class YearMonth {
		int year;
		int month;

		YearMonth(){}

		YearMonth(int year, int month){
			this.year  = year;
			this.month = month;
		}

	}

	public static int getDays(Date fromInclusive, Date toExclusive)
	{
		Calendar d1 = Calendar.getInstance();  
		Calendar d2 = Calendar.getInstance();  

		d1.setTime(fromInclusive);
		d2.setTime(toExclusive);

		return getDays(d1, d2);
	}

	public static int getDays(Calendar d1, Calendar d2)
	{
		int days = 0;

		// Only the local references are swapped, so the order of the arguments does not matter and
		// the result is never negative.
		if (d1.after(d2))
		{
			Calendar swap = d1;
			d1 = d2;
			d2 = swap;
		}

		// Starts from the difference in day-of-year, which can be negative across a year boundary.
		// The loop then adds the full length of each year from d1's year up to d2's. For example,
		// day 364 of a 365-day year to day 2 of the next gives 2 - 364 + 365 = 3.
		days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);

		int y2 = d2.get(Calendar.YEAR);
		if (d1.get(Calendar.YEAR) != y2) {
			// The clone keeps add() from moving the caller's Calendar.
			d1 = (Calendar) d1.clone();
			do {
				days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
				d1.add(Calendar.YEAR, 1);
			} while (d1.get(Calendar.YEAR) != y2);
		}

		return days;
	}

	public static Date getStartOfMonth(int month, int year)
	{
		// Takes the year in the deprecated Date form (years since 1900) and a 0-based month.
		return new Date(year, month, 1, 0, 0, 0);
	}

	public static Date getEndOfMonth(int month, int year)
	{
		// The year is passed to getNumberOfDays as a full year while the Date takes year-1900, so
		// callers must match whichever form they rely on.
		return new Date(year, month, getNumberOfDays(month, year), 23, 59, 59);
	}

	public static Date getStartOfDay(Date date)
	{
		// Rebuilds the date at 00:00:00 local time, which also drops the milliseconds.
		return new Date(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0);
	}

	public static Date getStartOfDay(Calendar date)
	{
		return new Date(	date.get(Calendar.YEAR) - 1900,
					date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
	}

	public static Date getEndOfDay(Date date)
	{
		return new Date(date.getYear(), date.getMonth(), date.getDate(), 23, 59, 59);
	}

	public static Date getEndOfDay(Calendar date)
	{
		return new Date(	date.get(Calendar.YEAR) - 1900,
						date.get(Calendar.MONTH),
						date.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
	}

	public static int getNumberOfDays(int month, int year)
	{
		Calendar aCal = new GregorianCalendar(year, month, 1);

		// Get the number of days in that month
		return aCal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

public static boolean isLeapYear(int year)
{
int y = year;
// A century year is a leap year only if divisible by 400: 1900 is not, 2000 is, and 2024 is by the
// 4-year rule.
boolean leap = (y%100)==0 ?  ((y%400)==0) : ((y%4)==0) ;

return leap;
}

public static void checkForHour(Date date, int hour)
{
// Changes the given Date in place, keeping its minutes and seconds.
if (date.getHours() != hour)
date.setHours(hour);
}

/**
 * Reads length UTF-16 code units stored high byte first, taking 2*length bytes. If the read fails,
 * null is returned.
 */
public static String readChars(DataInputStream dis, int length)
{					
// length 0 gives an empty string. A failed or short read prints the trace and returns null.
byte[] bytes = new byte[length*2];
try {
dis.readFully(bytes);
} catch (IOException e) {
e.printStackTrace();
return null;
}					
char[] ca = new char[length];
for( int i=0; i<bytes.length; i+=2 )
ca[i/2] = (char) MAKEWORD(bytes[i+1], bytes[i+0]);
return new String(ca);
}

static public int BLOB_DATA_PRESENT(int flags)
{
// Moves the flags into the upper 16 bits: 1 gives 0x10000.
return (flags << 16);
}

static public String readTextResource(int resourceId, Context context)
{
StringBuffer strBuffer = new StringBuffer();
try
{
InputStream inputStream = context.getResources().openRawResource(resourceId);
BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
// readLine strips line terminators, so lines are joined with no separator. Any exception returns
// what was read before it, which may be empty, and in that case the stream is not closed here.
String line = bufferedReader.readLine();
while(line != null)
{
strBuffer.append(line);
line = bufferedReader.readLine();
}
inputStream.close();
}
catch(Exception e)
{

}
return strBuffer.toString();
}

public static void addTimeSpanToDate(Date date, TimeSpan ts)
{
// Changes the caller's Date in place rather than returning a new one.
date.setTime(date.getTime() + ts.getTotalMilliseconds());
}

public static void subtractTimeSpanToDate(Date date, TimeSpan ts)
{
date.setTime(date.getTime() - ts.getTotalMilliseconds());
}

public static void addOneMonth(YearMonth ym)
{
ym.month++;
if (ym.month == 13)
{
ym.year++;
ym.month = 1;
}
}

public static boolean isSameDay(Date d1, Date d2)
{
return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2.getDate();
}

public static boolean isSameDay(Calendar d1, Date d2)
{
// Date.getYear counts from 1900 while Calendar.YEAR is the full year, so 1900 is added before
// comparing. The two month fields are both 0-based.
return d1.get(Calendar.YEAR) == d2.getYear() + 1900
		&& d1.get(Calendar.MONTH) == d2.getMonth()
		&& d1.get(Calendar.DAY_OF_MONTH) == d2.getDate();
}

public static boolean isSameDay(Date d1, Calendar d2)
{
return d2.get(Calendar.YEAR) == d1.getYear() + 1900
		&& d2.get(Calendar.MONTH) == d1.getMonth()
		&& d2.get(Calendar.DAY_OF_MONTH) == d1.getDate();
}

public static boolean isSameDay(Calendar d1, Calendar d2)
{
return d1.get(Calendar.YEAR) == d2.get(Calendar.YEAR)
		&& d1.get(Calendar.MONTH) == d2.get(Calendar.MONTH)
		&& d1.get(Calendar.DAY_OF_MONTH) == d2.get(Calendar.DAY_OF_MONTH);
}

/** Number of whole days (24h periods) between the two times. */
public static int daysBetweenDates(Calendar d1, Calendar d2)
{
// Uses integer division of the absolute difference, so only complete 24-hour spans count. A
// 23-hour gap, as across a daylight-saving change, gives 0.
return (int) (Math.abs(d2.getTimeInMillis() - d1.getTimeInMillis()) / 86400000L);
}

public static int checkBoundRollover(int value, int min, int max)
{
// Wraps a value that steps one past either end to the opposite end: with bounds 1 and 12, 0
// becomes 12 and 13 becomes 1.
if (value < min)
value = max;
else if (value > max)
value = min;

return value;
}

public static int checkBound(int value, int min, int max)
{
if (value < min)
value = min;
else if (value > max)
value = max;

return value;
}

public static boolean isInteger(double fNumber, int nPrecision)
{
boolean bInteger = true;
if (nPrecision != 0)
{
int i, nMult10 = 1;
for (i=0; i<nPrecision; i++)
nMult10 *= 10;

// Scales by 10 to the power of nPrecision, rounds, and tests whether the scaled value is a
// multiple of that factor. With precision 2, 3.004 rounds to 300, which is divisible by 100, so it
// counts as an integer. 3.05 gives 305, so it does not.
int nValue = (int) Math.round(fNumber * (float) nMult10);
bInteger = (nValue % nMult10) == 0;
}
else
bInteger = (fNumber == (int) fNumber);

return bInteger;
}

static public void drawText(Canvas canvas, String str, Rect box, int align, Paint paint)
{
drawText(canvas, str, new RectF(box), align, paint);	
}

static public void drawText(Canvas canvas, String str, RectF box, int align, Paint paint)
{
Paint.Align oldAlign = paint.getTextAlign();

float x;
// align is a bit set: 2 means right, 1 horizontal center, 0x10 bottom and 8 vertical center. With
// no bits set, text goes at the top left. When both horizontal bits are set, right takes priority.
if ((align & 2) != 0)	// right
{
x = box.right;
paint.setTextAlign(Paint.Align.RIGHT);
}
else if ((align & 1) != 0)	// horizontal center
{
x = box.left + box.width()/2f;
paint.setTextAlign(Paint.Align.CENTER);
}
else
{
x = box.left;
paint.setTextAlign(Paint.Align.LEFT);
}

float y;
if ((align & 0x10) != 0)	// bottom
y = box.bottom - Math.round(paint.descent());
else if ((align & 8) != 0) {	// vertical center
y = box.top + Math.round(getVertCenteredTextOffset(box.height(), paint));
}
else
y = box.top- Math.round(paint.ascent());

int flags = paint.getFlags();
paint.setAntiAlias(true);
canvas.drawText(str, x, y, paint);
// Anti-aliasing is turned on only for this draw. The flags and text alignment are restored so the
// caller's shared Paint keeps its settings.
paint.setFlags(flags);

paint.setTextAlign(oldAlign);
}

static public String firstLineOfText(String str, int maxLen)
{
// Cuts at the first '\r' and adds "...". If the '\r' is too close to maxLen, it cuts at maxLen-3
// instead: "abc\rdef" with maxLen 5 gives "ab...", and with maxLen -1 gives "abc...". Text with no
// '\r' is shortened only when it is longer than maxLen.
int pos = str.indexOf("\r");
if (pos >= 0) {
if (maxLen != -1 && pos + 3 > maxLen)
str = left(str, maxLen - 3) + "...";
else	
str = left(str, pos) + "...";
} else if (maxLen != -1 && str.length() > maxLen)
str = left(str, maxLen - 3) + "...";

return str;	
}

static public String left(String str, int n)
{
String chars;
try {
// When n is negative or past the end, subSequence throws, and the whole string is returned
// instead.
chars = str.subSequence(0, n).toString();
} catch(IndexOutOfBoundsException e) {
chars = str; 
}
return chars;
}

static public boolean isInteger(String str) {
boolean bIsInteger = true;
try {
Integer.parseInt(str);
}
catch (NumberFormatException nfe) {
bIsInteger = false;
}

return bIsInteger;
}

public static float modf(float value, INTEGER intValue)
{
// The cast truncates toward zero: -2.75 gives -2 in intValue and returns -0.75.
intValue.set((int) value);
return value - intValue.intValue();
}

public static double modf(double value, INTEGER intValue)
{
intValue.set((int) value);
return value - intValue.intValue();
}

public static float convertCToF(float c)
{			
return c * 1.8f + 32f;
}

public static float convertFToC(float f)
{			
// 212 gives 100, matching (f - 32) * 5/9.
return 0.5555556f * (f - 32f);
}

public static float convertKgToLbs(float kg)
{
return 2.20459f * kg;
}

public static float convertLbsToKg(float lbs)
{
return lbs / 2.20459f;
}

public static float convertMiToKm(float dstInMi)
{
return dstInMi / 0.6213712f;
}

public static float convertKmToMi(float dstInKm)
{
return 0.6213712f * dstInKm;
}

public static float convertInToCm(float inches)
{
return 2.54f * inches;
}

public static float convertCmToIn(float cm)
{
return 0.3937f * cm;
}

public static int convertCalTokJ(int cal)
{
// The int overloads round to the nearest whole number: 100 gives 418.
return Math.round(cal * 4.184f);
}

static public float convertCalTokJ(float cal)
{			
return cal * 4.184f;
}

public static int convertkJToCal(int kJ)
{
return Math.round(kJ * 0.2390f);
}

static public float convertkJToCal(float kJ)
{			
return kJ * 0.2390f;
}

static public int setBit(int field, int bit, boolean bSet)
{
// bit is a mask, not a bit index: setBit(0b1010, 0b0010, false) gives 0b1000.
if (bSet)
field |= bit;
else
field &= ~bit;
return field;
}

/**
 * Obfuscates/De-obfuscates a number using a String
 */
static public long maskValue(CharSequence s, long v)
{
int mask = 0, shiftBy = 0;
for( int i=s.length()-1; i>=0; i-- )
{
if (i > 3)
{
mask |= unsignedByteToInt( (byte)(s.charAt(i) & 0xFF00) ) >> shiftBy;
shiftBy <<= 3;
}
else
{
// Only indices 3 down to 0 move the shift: the low byte of character 0 ends up in the top byte of
// the 32-bit mask and character 3 in the bottom byte. XOR with the same string gives back the low
// 32 bits of v, returned as an unsigned long.
mask |= unsignedByteToInt( (byte)s.charAt(i) ) << shiftBy;
shiftBy += 8;
}
}

return unsignedIntToLong( (int)v ^ mask );
}

static public Bitmap getBitmap(int id)
{
return BitmapFactory.decodeResource(m_res, id);
}

public static Bitmap getBitmap(Context context, int id) {
return BitmapFactory.decodeResource(context.getResources(), id);
}

static public void drawScaledBitmap(Canvas canvas, Bitmap img, Point pt, int maxX, int maxY)
{
int height = img.getHeight();
int width  = img.getWidth();
float ratio = 1.0f, r0 = 1.0f, r1 = 1.0f;

if (maxX != -1 && width > maxX)
r0 = (float) maxX / (float) width;

if (maxY != -1 && height > maxY)
r1 = (float) maxY / (float) height;

// Uses the smaller of the two scale factors so the bitmap fits both limits and keeps its aspect
// ratio. It never scales up; -1 turns off a limit.
ratio = Math.min(r0, r1);

float x = pt.x,
        y = pt.y,
        xx = x + ratio * img.getWidth();
// xx has already used the width scale, so ratio is reused to hold the scaled height in pixels.
ratio *= height;
float yy = y	+ ratio;

RectF imageRect = new RectF(x, y, xx, yy);
if (img != null)
canvas.drawBitmap(img, null, imageRect, null);
}

static public float getVertCenteredTextOffset(float height, Paint paint)
{
// Gives the baseline offset that centers the glyph box: height 40 with ascent -30 and descent 10
// gives 20 - (-10) = 30.
return (height/2f) - ((paint.ascent() + paint.descent())/2f);
}

static public void deflateRect(Rect r, Rect defRect)
{
// Each side of defRect is an inset amount, not a coordinate: positive values shrink r on that
// side.
r.left = r.left + defRect.left;
r.right = r.right - defRect.right;
r.top = r.top + defRect.top;
r.bottom = r.bottom - defRect.bottom;
}

static public void deflateRect(Rect rc, int left, int top, int right, int bottom)
{
rc.left += left;
rc.top += top;
rc.right -= right;
rc.bottom -= bottom;
}

static public void drawRect(Canvas canvas, Rect rc, Paint paint)
{
Path path = new Path();
// The path is left open, so a stroke paint draws only the left, bottom and right edges, while a
// fill paint closes the shape implicitly.
path.moveTo(rc.left, rc.top);
path.lineTo(rc.left, rc.bottom);
path.lineTo(rc.right, rc.bottom);
path.lineTo(rc.right, rc.top);
canvas.drawPath(path, paint);
}

static public Rect squaretize(Rect rc)
{
int nWidth = rc.width(),
nHeight = rc.height(),
nOffset,
nSquare;

if (nWidth < nHeight)
nSquare = nWidth;
else
nSquare = nHeight;

// Shrinks the longer side evenly about the center: 100x60 loses 20 on the left and 20 on the
// right. The offset is halved in integer math, so an odd difference leaves the result one pixel
// off square.
nOffset = (nHeight - nSquare) / 2;
rc.top += nOffset;
rc.bottom -= nOffset;

nOffset = (nWidth - nSquare) / 2;
rc.left += nOffset;
rc.right -= nOffset;

return rc;
}

static public void drawPolyline(Canvas canvas, ChartView.Curve curve, int length, Paint paint)
{
drawPolyline(canvas, curve, length, paint, null);
}

static public void drawPolyline(Canvas canvas, ChartView.Curve curve, int length, Paint paint, Paint glowPaint)
{
// Copies the first length curve points into new Point objects before delegating to the array form.
Point pts[] = new Point[length];
for (int n=0; n<length; n++)
pts[n] = new Point(curve.get(n));

drawPolyline(canvas, pts, 0, length, paint, glowPaint);
}

static public void drawPolyline(Canvas canvas, Point[] pts, Paint paint)
{
drawPolyline(canvas, pts, 0, pts.length, paint, null);
}

static public void drawPolyline(Canvas canvas, Point[] pts, Paint paint, Paint glowPaint)
{
drawPolyline(canvas, pts, 0, pts.length, paint, glowPaint);
}

static public void drawPolyline(Canvas canvas, Point[] pts, int offset, int length, Paint paint)
{
drawPolyline(canvas, pts, offset, length, paint, null);
}

static public void drawPolyline(Canvas canvas, Point[] pts, int offset, int length, Paint paint, Paint glowPaint)
{
// Returns without drawing if the array is empty or offset+length runs past its end. When paint is
// null, a default Paint is used.
if (pts.length == 0 || pts.length < offset+length)
return;

if (paint == null)
paint = new Paint();

Path path = new Path();
path.moveTo(pts[offset].x, pts[offset].y);
for (int n=offset+1, last=offset+length; n<last; n++)
path.lineTo(pts[n].x, pts[n].y);

// The glow is drawn first so the main line lands on top of it.
if (glowPaint != null)
canvas.drawPath(path, glowPaint);

canvas.drawPath(path, paint);
}

public static void drawGradientRect(Canvas canvas, Rect rect, int leftColor, int rightColor, int mode)
{
// GRADIENT_FILL_RECT_H runs from the first color at the left to the second at the right; any other
// mode runs top to bottom.
GradientDrawable gd = new GradientDrawable((mode == GRADIENT_FILL_RECT_H) ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.TOP_BOTTOM,
new int[] {leftColor, rightColor});
gd.setBounds(rect);
gd.draw(canvas);
}

static public void drawGradientHorz(Canvas canvas, Rect inRect, int leftColor, int rightColor)
{
Rect rect = new Rect(inRect);
int width = rect.right - rect.left;

Paint paint = new Paint();
paint.setColor(leftColor);

// Splits the width into three bands, 40% solid left color, 20% gradient, 40% solid right color:
// width 100 gives 0-40, 40-60 and 60-100.
rect.right = inRect.left + Math.round(0.4f * width);
canvas.drawRect(rect, paint);

rect.left = rect.right;
rect.right = inRect.left + Math.round(0.6f * width);
drawGradientRect(canvas, rect, leftColor, rightColor, GRADIENT_FILL_RECT_H);

rect.left = rect.right;
rect.right = inRect.right;
paint.setColor(rightColor);
canvas.drawRect(rect, paint);
}

public static void drawCylRect(Canvas canvas, Rect rect, int clr, int mode, int shinySpot, Paint paint)
{
INTEGER clrLight = new INTEGER();
INTEGER clrDark = new INTEGER();

// CYL_RECT_SUPER_BRIGHT uses white as the highlight; otherwise the light tint comes from
// ColorHelper with 96.
if ((mode & CYL_RECT_SUPER_BRIGHT) != 0) {
clrLight.set(Colors.WHITE);
} else {
ColorHelper.makeColors(clr, clrLight, null, 96);
}

ColorHelper.makeColors(clr, null, clrDark, 32);			

Rect rc1 = new Rect(rect);
Rect rc2 = new Rect(rect); 

int dir = GRADIENT_FILL_RECT_H;
// With CYL_RECT_HORZ set, the split is horizontal with vertical gradients. Otherwise the split is
// at shinySpot percent of the width: width 90 at 33 gives round(29.7) = 30.
if ((mode & CYL_RECT_HORZ) != 0)
{
dir = GRADIENT_FILL_RECT_V;
rc2.top = rc1.bottom = rc1.top + Math.round(rc1.height() * shinySpot / 100f);
}
else
rc2.left = rc1.right = rc1.left + Math.round(rc1.width() * shinySpot / 100f);

// The two halves meet at the light color, giving the bright band at the split.
drawGradientRect(canvas, rc1, clr, clrLight.intValue(), dir);
drawGradientRect(canvas, rc2, clrLight.intValue(), clr, dir);
}

public static void drawControlBkgnd(Canvas canvas, Rect inRect, int clr, int mode)
{
Rect rect = new Rect(inRect);
Paint paint = new Paint();

switch (mode)
{
default:
assert(false);
// unsupported modes fall back to a solid fill

case CONTROL_BKGND_SOLID:
paint.setColor(clr);
canvas.drawRect(inRect, paint);
break;

case CONTROL_BKGND_GLOW:
{
int paleColor, veryPaleColor;

INTEGER veryPaleColorInt = new INTEGER(); 
INTEGER paleColorInt = new INTEGER(); 
ColorHelper.makeColors(clr, veryPaleColorInt, null, 96);
ColorHelper.makeColors(clr, paleColorInt, null, 32);
veryPaleColor = veryPaleColorInt.intValue();
paleColor = paleColorInt.intValue();

// GLOW fills the top half plus one pixel from very pale to pale, and the rest from clr to pale.
// With height 100, the top band ends at top+51.
rect.bottom = inRect.top + (inRect.bottom - inRect.top)/2 + 1;
drawGradientRect(canvas, rect,
             veryPaleColor,
             paleColor,
             GRADIENT_FILL_RECT_V);

rect.top = rect.bottom;
rect.bottom = inRect.bottom;
drawGradientRect(canvas, rect,
             		   clr,
             		   paleColor,
             		   GRADIENT_FILL_RECT_V);

}
break;

case CONTROL_BKGND_GLOW_TOP:
{
INTEGER paleColorInt = new INTEGER(); 
ColorHelper.makeColors(clr, paleColorInt, null, 64);
int paleColor = paleColorInt.intValue();

// GLOW_TOP fills the top third with solid pale color, then a gradient from clr to pale below it.
rect.bottom = inRect.top + (inRect.bottom - inRect.top)/3;
paint.setColor(paleColor);
canvas.drawRect(rect, paint);

rect.top = rect.bottom;
rect.bottom = inRect.bottom;
drawGradientRect(canvas, rect, clr, paleColor, GRADIENT_FILL_RECT_V);
}
break;

case CONTROL_BKGND_IPHONE_GLOW:
{
int veryPaleColor, paleColor;

INTEGER veryPaleColorInt = new INTEGER(); 
INTEGER paleColorInt = new INTEGER(); 
ColorHelper.makeColors(clr, veryPaleColorInt, null, 96);
ColorHelper.makeColors(clr, paleColorInt, null, 16);
veryPaleColor = veryPaleColorInt.intValue();
paleColor = paleColorInt.intValue();

// IPHONE_GLOW reverses GLOW_TOP: a very pale to pale gradient over the top third, then solid clr
// below it.
rect.bottom = inRect.top + (inRect.bottom - inRect.top)/3;
drawGradientRect(canvas, rect,
             veryPaleColor,
             paleColor,
             GRADIENT_FILL_RECT_V);

rect.top = rect.bottom;
rect.bottom = inRect.bottom;
paint.setColor(clr);
canvas.drawRect(rect, paint);
}
break;

case CONTROL_BKGND_CHART:
{
// CYL_RECT_VERT does not set the CYL_RECT_HORZ bit, so the chart background is split left and
// right at 33% of its width.
Util.drawCylRect(canvas, rect, clr, Util.CYL_RECT_VERT, Util.CYL_REC_BRIGHT_SPOT, paint);
}
break;
}
}

static public int getThemeColor(Context context, int androidResId)
{
TypedValue tv = new TypedValue();
// The attribute is resolved through references and then read by resourceId, so it must point to a
// color resource. An inline color value leaves resourceId at 0, and getColor then throws.
context.getTheme().resolveAttribute(androidResId, tv, true);
return context.getResources().getColor(tv.resourceId);
}

public static void playSound(Context context, int resId)
{
// create returns null when the resource can't be prepared, and then nothing plays. The player
// releases itself when playback completes.
MediaPlayer mp = MediaPlayer.create(context, resId);
if (mp != null)
{
mp.start();
mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
public void onCompletion(MediaPlayer player) {
player.release();
}
});
}
}

}
