/*
 * Stores health records, workouts with their sets, meals with their items, typed names and custom
 * foods in one SQLite database, and converts model objects to and from rows. The database has
 * seven tables and is opened through Android's SQLiteOpenHelper. Writes go through the
 * *ToContentValues builders. Reads run a query into a cursor field (one per table, two for
 * health), then findFirst…/findNext… step that cursor, copy the current row into an object the
 * caller supplies, and close the cursor once the rows run out. Since each search replaces its
 * cursor field, only one iteration per cursor can run at a time. Callers get an open instance from
 * getInstance; deletions also report to SyncHelper, and backup and restore copy the database file
 * while the connection is closed.
 */
package com.fentalin.lifestyle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.fentalin.lib.DateRange;
import com.fentalin.lib.INTEGER;
import com.fentalin.lib.MessageBox;
import com.fentalin.lib.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the helper, the open SQLiteDatabase and the per-table cursors. Most methods use m_db
 * directly, so they need open() to have succeeded; isOpen() tells whether it did.
 */
public class Database {

    /**
     * Name of the folder that backup() creates under the external storage root.
     */
    public static final String BACKUP_DIR        = "Backup";
    /**
     * File name given to the helper, and the start of every backup file name.
     */
    public static final String DATABASE_NAME     = "volsdb.db";
    /**
     * Passed to the helper. When this is higher than the version stored in the file,
     * SQLiteOpenHelper calls onUpgrade with the stored value as oldVersion, so raising it needs a
     * matching step there.
     */
    private static final int   DATABASE_VERSION  = 6;
    private static final String TAG             = "Database";

    // Typed name field selectors
    public static final int    TN_ID             = 1;
    /**
     * These TN_ selectors, with TN_ID, are bit flags for typedNameToContentValues. Each single
     * selector is a distinct power of two that picks one column, no selector uses the value 4, and
     * TN_ALL sets all low 16 bits, so it selects every column.
     */
    public static final int    TN_TYPE           = 2;
    public static final int    TN_NAME           = 8;
    public static final int    TN_NAME_FLAGS     = 16;
    public static final int    TN_NAME_DATA      = 32;
    public static final int    TN_NOTE           = 64;
    public static final int    TN_NAME_DATAEX    = 128;
    public static final int    TN_BLOB           = 256;
    public static final int    TN_LOCAL_STR      = 512;
    public static final int    TN_SHARED_ID      = 1024;
    public static final int    TN_ALL            = 65535;
    
    /**
     * Set only by getInstance; the constructor leaves it null. The delete methods pass it to
     * SyncHelper and to the GPBX file lookup, so those need an instance built through getInstance.
     */
    private Context            m_context;
    private DBHelper           m_dbHelper;

    /**
     * Null after a failed open(). close() leaves the closed object in place until the next open()
     * replaces it.
     */
    private SQLiteDatabase     m_db;

    /**
     * Each cursor belongs to one table's find/fill/close group. Starting a search assigns a fresh
     * cursor to the field, and the matching close method, or the end of an iteration, closes it.
     */
    private Cursor             m_hthCursor;
    /**
     * Second health cursor, used only by the findMostRecentWeight family, so a weight lookup can
     * run while an iteration on m_hthCursor is still in progress.
     */
    private Cursor             m_hthCursor2;
    private Cursor             m_wktCursor;
    private Cursor             m_mitemCursor;
    private Cursor             m_wsetCursor;
    private Cursor             m_mealCursor;
    private Cursor             m_tnCursor;
    private Cursor             m_cfCursor;
    
    /**
     * Use this factory rather than the constructor: it records the context that the delete methods
     * need and opens the connection. If opening fails, the instance is still returned, with
     * isOpen() false.
     */
    static public Database     getInstance(Context context) {
        Database db = new Database(context);
        db.m_context = context;
        db.open();
        return db;
    }

    /**
     * Only builds the helper. No file is opened or created until open() calls getWritableDatabase.
     */
    public Database(Context context) {
        m_dbHelper = new DBHelper(context);
    }

    /**
     * On first use, getWritableDatabase creates the file through onCreate; when the stored version
     * is lower, it runs onUpgrade. A SQLiteException is swallowed and leaves m_db null, so callers
     * check isOpen(). backup() and restore() also call this to reconnect after copying.
     */
    public void open() {
        try {
            m_db = m_dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            m_db = null;
        }
    }

    public boolean isOpen() {
        return m_db != null && m_db.isOpen();
    }

    /**
     * Leaves m_db pointing at the closed database. isOpen() then reports false through the
     * database's own isOpen(), not through the null test.
     */
    public void close() {
        if (m_db != null)
            m_db.close();
    }

    /**
     * Copies the database file into BACKUP_DIR under a date-stamped name and shows the result in a
     * message box. It returns false after showing a message when external storage isn't writable
     * or an IOException occurs.
     */
    public boolean backup() {
        if (!Util.isExternalStorageWriteable()) {
            MessageBox.show(g.todayActivity, R.string.insert_sdcard, 3);
            return false;
        }
        File bkpDir = new File(Environment.getExternalStorageDirectory(), BACKUP_DIR);
        try {
            if (!bkpDir.exists())
                bkpDir.mkdir();
        } catch (Exception e) {
            MessageBox.show(g.todayActivity, R.string.backup_error, 4);
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. The suffix has the form .YYYY-MM-DD with
        // zero padding, so a MONTH value of 2 is written as 03.
        String suffix = String.format(".%04d-%02d-%02d", calendar.get(Calendar.YEAR), 
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)); 
        // The path is read while m_db is still open, because close() comes before the copy.
        File src = new File(m_db.getPath ());
        File dest = new File(bkpDir, DATABASE_NAME + suffix);
        // createNewFile returns false when the name is taken. A second backup on the same day
        // therefore becomes the base name plus the suffix plus _1, a third plus _2, and so on. The
        // loop ends holding a new empty file, which the copy then fills.
        int i = 1;
        try {
            while (!dest.createNewFile())
                dest = new File(bkpDir, DATABASE_NAME + suffix + "_" + i++);
            // The database is closed during the copy so the file is copied while nothing is
            // writing to it. It is reopened afterwards, and also when the copy throws.
            close();
            Util.copyFile(src, dest);
            // Reopening gives the caller back the connection it had before the backup started.
            open();

            MessageBox.show(g.todayActivity, g.getResources().getString(R.string.db_saved_under
                    ) + BACKUP_DIR + "/" + dest.getName(), 0);

            return true;
        } catch (IOException e) {
            // If createNewFile throws, close() has not run yet, and getWritableDatabase hands back
            // the connection that is still open.
            open();
            MessageBox.show(g.todayActivity, R.string.backup_error, 4);
            return false;
        }     
    }
    
    public boolean restore(String filename) { 
        // The path must be read before close(). On an IOException the database is reopened, with
        // the file possibly half overwritten.
        File src = new File(m_db.getPath ());
        // The file named by filename is copied over the live database file at src.
        File dest = new File(filename);
        close();
        try {
            Util.copyFile(dest, src);
            // Reopening goes through the helper. A restored file with an older stored version is
            // therefore upgraded by onUpgrade before anything reads it.
            open();
            
            MessageBox.show(g.todayActivity, R.string.restore_done, 0);
            return true;
        } catch (IOException e) {
            open();
            MessageBox.show(g.todayActivity, R.string.restore_error, 4);
            return false;
        }     
    }
    
    
    /**
     * Copies a database file from a fixed path in another package's data directory into this app's
     * databases folder as volsdb_a.db. It never touches m_db, which is why it can be static. It
     * returns false on IOException.
     */
    public static boolean copyMstDb() {
        File src = new File("/data/data/com.fentalin.mst/databases/MST.db");
        File dest = new File("/data/data/com.fentalin.lifestyle/databases/volsdb_a.db");
        try {
            Util.copyFile(src, dest);
            return true;
        } catch (IOException e) {
            return false;
        }     
    }

    /**
     * Drops all seven tables, then recreates them empty through the helper's onCreate, so the
     * result matches a freshly created database. IF EXISTS lets each drop run even when the table
     * is missing.
     */
    public void deleteAllTables() { 
        m_db.execSQL("DROP TABLE IF EXISTS " + TYPED_NAME_TABLE);
        m_db.execSQL("DROP TABLE IF EXISTS " + CUSTOM_FOOD_TABLE);
        m_db.execSQL("DROP TABLE IF EXISTS " + HEALTH_TABLE);
        m_db.execSQL("DROP TABLE IF EXISTS " + WORKOUT_TABLE);
        m_db.execSQL("DROP TABLE IF EXISTS " + WORKOUT_SET_TABLE);
        m_db.execSQL("DROP TABLE IF EXISTS " + MEAL_TABLE);
        m_db.execSQL("DROP TABLE IF EXISTS " + MEAL_ITEM_TABLE);
        m_dbHelper.onCreate(m_db);
    }

    /**
     * The transaction is issued as raw SQL. Each call must be paired with commit() or rollback()
     * on this connection, because SQLite refuses a BEGIN while a transaction is already open.
     */
    public void beginTransaction() {
        m_db.execSQL("BEGIN TRANSACTION");        
    }
    
    public void commit() {
        m_db.execSQL("COMMIT");        
    }
    
    public void rollback() {
        m_db.execSQL("ROLLBACK");        
    }
    
    /*************************************************************************
     *  Meal table
     *************************************************************************/
    private ContentValues mealToContentValues(Meal meal) {
       
        // Maps every column the Meal object carries, so an insert or update built from it writes
        // the whole row. Dates are stored as the values Util.localDateToAbsDate returns, and
        // fillMeal reads them back with absDateToLocalDate. The array slots 0 to 3 go to the
        // columns numbered 1 to 4.
        ContentValues mealValues = new ContentValues();
        mealValues.put("Date", Util.localDateToAbsDate(meal.m_Date));
        mealValues.put("Last_Modified", Util.localDateToAbsDate(meal.m_LastModified));
        
        mealValues.put("Meal_Name", meal.m_Name);
        mealValues.put("Meal_Item_Count", meal.m_MealItemCount);
        mealValues.put("Type", meal.m_MealType );
        mealValues.put("Starch", meal.m_Starch);
        mealValues.put("Protein", meal.m_Protein );
        mealValues.put("Fruit", meal.m_Fruit );
        mealValues.put("Vegetable", meal.m_Vegetable );
        mealValues.put("Dairy", meal.m_Dairy );
        mealValues.put("Fats", meal.m_Fats );
        mealValues.put("Water", meal.m_Water );
        mealValues.put("Other", meal.m_Other );
        mealValues.put("Extra", meal.m_Extra );
        mealValues.put("Notes", meal.m_Note );
        // Nutrients are stored as the byte array from toByteArray; fillMeal rebuilds them with
        // toObject.
        mealValues.put("Nutrients", meal.m_Nutrients.toByteArray());
        mealValues.put("Custom_Value_1", meal.m_CustomFieldValue[0]);
        mealValues.put("Custom_Value_2", meal.m_CustomFieldValue[1]);
        mealValues.put("Custom_Value_3", meal.m_CustomFieldValue[2]);
        mealValues.put("Custom_Value_4", meal.m_CustomFieldValue[3]);
        mealValues.put("Custom_Field_1", meal.m_CustomFieldID[0]);
        mealValues.put("Custom_Field_2", meal.m_CustomFieldID[1]);
        mealValues.put("Custom_Field_3", meal.m_CustomFieldID[2]);
        mealValues.put("Custom_Field_4", meal.m_CustomFieldID[3]);
        return mealValues;
    }
    
    /**
     * Stamps Last_Modified with the current time, then inserts. addMealSync inserts the object's
     * own timestamp unchanged. Date is the Meal primary key, so a second meal on a Date already
     * present makes insert return -1, and this returns false.
     */
    public boolean addMeal(Meal meal) {
     // set last modification to current date/time 
        meal.m_LastModified.setTime(System.currentTimeMillis());
        return addMealSync(meal);
    }
    
    public boolean addMealSync(Meal meal) {
        ContentValues mealValues = mealToContentValues(meal);
        return (m_db.insert(MEAL_TABLE, null, mealValues) != -1);
    }
    
    public static final String     MEAL_TABLE        = "Meal";
    
    /**
     * Stamps the current time, then updates the row whose Date equals meal.m_Date.
     */
    public boolean updateMeal(Meal meal) {
        meal.m_LastModified.setTime(System.currentTimeMillis());
        return updateMealSync(meal);
    }
    
    /**
     * The row is matched by Date alone, taken from the object. Changing m_Date before the call
     * points the update at a different row, or at none, in which case it returns false.
     */
    public boolean updateMealSync(Meal meal) {
        ContentValues mealValues = mealToContentValues(meal);
        return (m_db.update(MEAL_TABLE, mealValues, 
            "Date = " + Util.localDateToAbsDate(meal.m_Date), null) != 0);
    }
    
    /**
     * Deletes the Meal row keyed by date and returns whether one existed. The public
     * deleteMeal(Meal) calls this and then records the deletion for sync.
     */
    protected boolean deleteMeal(Date date) {
        return (m_db.delete(MEAL_TABLE, "Date = " + 
                Util.localDateToAbsDate(date), null) > 0);
    }
    
    /**
     * Copies the current row of m_mealCursor into meal, so the cursor must come from a SELECT * on
     * Meal. The calendar query selects only Date, and the other getColumnIndex calls would find
     * nothing on it.
     */
    public void fillMeal(Meal meal) 
    {
        meal.m_Date                   = Util.absDateToLocalDate(m_mealCursor.getLong  (m_mealCursor.getColumnIndex("Date")));
        meal.m_LastModified           = Util.absDateToLocalDate(m_mealCursor.getLong  (m_mealCursor.getColumnIndex("Last_Modified")));

        meal.m_Name                   = m_mealCursor.getString  (m_mealCursor.getColumnIndex("Meal_Name"));
        meal.m_MealItemCount          = m_mealCursor.getInt   (m_mealCursor.getColumnIndex("Meal_Item_Count"));    
        meal.m_MealType               = m_mealCursor.getShort (m_mealCursor.getColumnIndex("Type"));    
        meal.m_Starch                 = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Starch"));    
        meal.m_Protein                = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Protein"));    
        meal.m_Fruit                  = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Fruit"));    
        meal.m_Vegetable              = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Vegetable"));    
        meal.m_Dairy                  = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Dairy"));    
        meal.m_Fats                   = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Fats"));    
        meal.m_Water                  = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Water"));    
        meal.m_Other                  = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Other"));    
        meal.m_Extra                  = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Extra"));    
        meal.m_Note                   = m_mealCursor.getString(m_mealCursor.getColumnIndex("Notes"));
        
        // Custom fields (+values)
        meal.m_CustomFieldValue[0]  = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Custom_Value_1"));
        meal.m_CustomFieldValue[1]  = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Custom_Value_2"));
        meal.m_CustomFieldValue[2]  = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Custom_Value_3"));
        meal.m_CustomFieldValue[3]  = m_mealCursor.getFloat (m_mealCursor.getColumnIndex("Custom_Value_4"));

        meal.m_CustomFieldID[0]     = m_mealCursor.getShort (m_mealCursor.getColumnIndex("Custom_Field_1"));
        meal.m_CustomFieldID[1]     = m_mealCursor.getShort (m_mealCursor.getColumnIndex("Custom_Field_2"));
        meal.m_CustomFieldID[2]     = m_mealCursor.getShort (m_mealCursor.getColumnIndex("Custom_Field_3"));
        meal.m_CustomFieldID[3]     = m_mealCursor.getShort (m_mealCursor.getColumnIndex("Custom_Field_4"));

        // toObject rebuilds the nutrient data from the stored blob, the reverse of toByteArray in
        // mealToContentValues.
        meal.m_Nutrients.toObject(m_mealCursor.getBlob(m_mealCursor.getColumnIndex("Nutrients")));
                
        // Reset on every fill, so a flag set for a previously loaded row is not carried into this
        // one when the same Meal object is reused.
        meal.m_servingsAndCaloriesValid = false;
    }

    
    /**
     * Moves the cursor the caller just assigned to its first row. An empty result closes the
     * cursor at once and returns false. Callers therefore loop do { … } while (findNextMeal(…))
     * and stop at the first false.
     */
    public boolean findFirstMealInResult(Meal meal) 
    {
        if (!m_mealCursor.moveToFirst()) {
            closeMealCursor();
            return false;
        }
        else
            fillMeal(meal);
        return true;
    }

    /**
     * Advances the shared cursor. Past the last row it closes the cursor, after which
     * getMealCursorCount reads 0 and a new search is needed.
     */
    public boolean findNextMeal(Meal meal) 
    {
        if (!m_mealCursor.moveToNext()) {
            closeMealCursor();           
            return false;
        }
        else
            fillMeal(meal);
        return true;
    }

    /**
     * Every meal, oldest first.
     */
    public boolean findFirstMeal(Meal meal)
    {
    	m_mealCursor = m_db.rawQuery("SELECT * FROM Meal ORDER BY Date ASC",  null);
        return findFirstMealInResult(meal);
    }
    
    /**
     * All the overloads of findMealFromDate reach the four-argument form. A null stop means no
     * upper bound, and a limit of 0 means no LIMIT clause.
     */
    public boolean findMealFromDate(Date date, Meal meal) 
    {
        return findMealFromDate (date, null, meal, 0);
    }
    
    public boolean findMealFromDate(Date date, Meal meal, int limit) 
    {
        return findMealFromDate (date, null, meal, limit);
    }
    
    public boolean findMealFromDate(Date start, Date stop, Meal meal) 
    {
        return findMealFromDate (start, stop, meal, 0);
    }
    
    /**
     * Builds a half-open range, start inclusive and stop exclusive, oldest first. For example,
     * with start A, stop B and limit 5, where a and b are A and B converted by localDateToAbsDate,
     * the query is SELECT * FROM Meal WHERE Date >= a AND Date < b ORDER BY Date ASC LIMIT 5.
     */
    public boolean findMealFromDate (Date start, Date stop, Meal meal, int limit)
    {
    	StringBuilder strQuery = new StringBuilder();
		strQuery.append("SELECT * FROM Meal WHERE Date >= ");
		strQuery.append(Util.localDateToAbsDate(start));
		if (stop != null) {
			strQuery.append(" AND Date < ");
			strQuery.append(Util.localDateToAbsDate(stop));
		}
		strQuery.append(" ORDER BY Date ASC");
		// Only a positive limit adds LIMIT, so 0 or a negative limit returns every matching row.
		if (limit > 0) {
			strQuery.append(" LIMIT ");
			strQuery.append(limit);
		}
		m_mealCursor = m_db.rawQuery(strQuery.toString(),  null);
        return findFirstMealInResult(meal);
    }
    
    /**
     * The Calendar overloads convert with getTime and reach the same four-argument query.
     */
    public boolean findMealFromDate(Calendar date, Meal meal) 
    {
        return findMealFromDate (date.getTime(), null, meal, 0);
    }
    
    public boolean findMealFromDate(Calendar date, Meal meal, int limit) 
    {
        return findMealFromDate (date.getTime(), null, meal, limit);
    }
    
    public boolean findMealFromDate(Calendar start, Calendar stop, Meal meal) 
    {
        return findMealFromDate (start.getTime(), stop.getTime(), meal, 0);
    }

    /**
     * Meals strictly before date, newest first, so the first row is the latest earlier meal.
     */
    public boolean findMealUpToDate(Date date, Meal meal) 
    {
    	m_mealCursor = m_db.rawQuery("SELECT * FROM Meal WHERE Date < " + 
        Util.localDateToAbsDate(date) + " ORDER BY Date DESC", null);
        return findFirstMealInResult(meal);
    }

    /**
     * Here the limit is always appended. LIMIT 0 returns no rows, and in SQLite a negative LIMIT
     * means no limit.
     */
    public boolean findMealUpToDate(Date date, Meal meal, int limit) 
    {
    	m_mealCursor = m_db.rawQuery("SELECT * FROM Meal WHERE Date < " + 
        Util.localDateToAbsDate(date) + " ORDER BY Date DESC LIMIT " + limit, null);
        return findFirstMealInResult(meal);
    }
    
    /**
     * One-shot lookup of the meal on exactly date. With a null meal it only counts rows; otherwise
     * it fills meal. Either way the cursor is closed before returning, so findNextMeal cannot
     * follow this call.
     */
    public boolean findMeal(Date date, Meal meal) 
    {
        boolean success;
        if (meal == null)
        {       
        	// COUNT(*) always yields one row, so success rests on the count being above zero.
        	m_mealCursor = m_db.rawQuery("SELECT COUNT(*) FROM Meal WHERE Date = " + Util.localDateToAbsDate(date), null);
            success = (m_mealCursor.moveToFirst() && m_mealCursor.getInt(0) > 0); 
        }
        else {
        	m_mealCursor = m_db.rawQuery("SELECT * FROM Meal WHERE Date = " + Util.localDateToAbsDate(date), null);
            success = findFirstMealInResult(meal);
        }
        closeMealCursor();
        return  success;
    }

    /**
     * Meals whose Last_Modified is at or after date. The query has no ORDER BY, so the row order
     * is whatever SQLite returns. Continue the iteration with findNextMeal.
     */
    public boolean findFirstMealModified (Date date, Meal meal) 
    {
    	m_mealCursor = m_db.rawQuery("SELECT * FROM Meal WHERE " + 
                "Last_Modified >= " + Util.localDateToAbsDate(date), null);        
          return findFirstMealInResult(meal);
    }


    /**
     * Number of rows in the live meal cursor. It is 0 before any query and after the cursor is
     * closed, so call it between a findFirst and the end of the iteration.
     */
    public int getMealCursorCount ()
    {
        return (m_mealCursor != null && !m_mealCursor.isClosed()) ?
        		m_mealCursor.getCount() : 0;
    }

    
    /**
     * Does nothing for a null or already closed cursor, so calling it after an iteration has ended
     * is harmless.
     */
    public void closeMealCursor ()
    {
        if (m_mealCursor != null && !m_mealCursor.isClosed())
        	m_mealCursor.close();
    }

    /**
     * Reads only the Date column, to list which days in [start, stop) have a meal, oldest first.
     * fillCalendarMeal reads column 0 to match. fillMeal must not be used on this cursor, because
     * the other columns aren't there.
     */
    public boolean findCalendarMealFromDate (Calendar start, Calendar stop, Meal meal) 
    {
        m_mealCursor = m_db.rawQuery("SELECT Date FROM Meal WHERE Date >= " + 
            Util.localDateToAbsDate(start.getTime()) + " AND Date < " + Util.localDateToAbsDate(stop.getTime()) + 
            " ORDER BY Date ASC",  null);
        if (!m_mealCursor.moveToFirst()) {
        	m_mealCursor.close();
            return false;
        }
        fillCalendarMeal(meal);
        return true;
    }
    public boolean findNextCalendarMeal(Meal meal) 
    {
        if (!m_mealCursor.moveToNext()) {
        	m_mealCursor.close();           
            return false;
        }
        fillCalendarMeal(meal);         
        return true;
    }

    /**
     * Sets only m_Date; the other fields of meal keep whatever they held before.
     */
    public void fillCalendarMeal(Meal meal) 
    {
        meal.m_Date = Util.absDateToLocalDate(m_mealCursor.getLong(0));
    }

    /**
     * Debug dump to standard output. It nests a meal-item iteration inside the meal iteration,
     * which works because the two tables have separate cursor fields.
     */
    public void printMealTable() {
        System.out.println("Meals");
        Meal meal = new Meal ();
        MealItem mealItem = new MealItem ();
        if (findFirstMeal (meal)) {
            do {
                System.out.println("Date: " + meal.m_Date + " (" + (int) Util.localDateToAbsDate(meal.m_Date) + ")");
                if (findFirstMealItemOnDate(meal.m_Date, mealItem)) {
                    do {
                        System.out.println("Meal Item " + mealItem.m_Index + " --- DBN_No: " + mealItem.m_DBN_No);
                    }
                    while (findNextMealItem (mealItem));
                }
            }
            while (findNextMeal (meal));
        }
    }

    
    /**************************************************************************
     *  Meal Item table
     *************************************************************************/
    private ContentValues mealItemToContentValues(MealItem mealItem) {
        // The row key is Date plus Item_Index. The other columns are copied straight from the
        // item, with the nutrients stored as a blob.
        ContentValues mealItemValues = new ContentValues();
        mealItemValues.put("Date", Util.localDateToAbsDate(mealItem.m_Date));
        mealItemValues.put("Last_Modified", Util.localDateToAbsDate(mealItem.m_LastModified));
        mealItemValues.put("Item_Index", mealItem.m_Index);
        mealItemValues.put("DBN_No", mealItem.m_DBN_No);
        mealItemValues.put("Serv_Qty", mealItem.m_ServQty);
        mealItemValues.put("Serv_Unit",  mealItem.m_ServUnit);
        mealItemValues.put("Calories",  mealItem.m_Calories);
        mealItemValues.put("Food_Grp",  mealItem.m_FoodGrp);
        mealItemValues.put("Cals_From_Carbs",  mealItem.m_CalFromCarbs);
        mealItemValues.put("Cals_From_Prot",  mealItem.m_CalFromProts);
        mealItemValues.put("Cals_From_Fat",  mealItem.m_CalFromFats);
        mealItemValues.put("Nutrients", mealItem.m_Nutrients.toByteArray());
        return mealItemValues;
    }

    public static final String   MEAL_ITEM_TABLE = "Meal_Item";
    
    /**
     * Same stamping rule as addMeal. The insert fails and returns false when the pair of Date and
     * Item_Index already exists.
     */
    public boolean addMealItem(MealItem mealItem) {
        // set last modification to current date/time 
        mealItem.m_LastModified.setTime(System.currentTimeMillis());
        return addMealItemSync(mealItem);
    }

    public boolean addMealItemSync(MealItem mealItem) {
        ContentValues mealItemValues = mealItemToContentValues (mealItem);
        return (m_db.insert(MEAL_ITEM_TABLE, null, mealItemValues) != -1);
    }
    
    public boolean updateMealItem(MealItem mealItem) {
        mealItem.m_LastModified.setTime(System.currentTimeMillis());
        return updateMealItemSync(mealItem);
    }
    
    /**
     * Targets the single row with both the item's date and its index. Changing m_Index or m_Date
     * first redirects the update.
     */
    public boolean updateMealItemSync(MealItem mealItem) {
        ContentValues mealItemValues = mealItemToContentValues (mealItem);
        return (m_db.update(MEAL_ITEM_TABLE, mealItemValues, 
                "Date = " + Util.localDateToAbsDate(mealItem.m_Date) +
                " and Item_Index = " + mealItem.m_Index, null) != 0);
    }
    
    /**
     * Deletes every item on that date and returns true when at least one row was removed.
     */
    public boolean deleteMealItems(Date date) {
        return (m_db.delete(MEAL_ITEM_TABLE,
                "Date = " + Util.localDateToAbsDate(date), null) > 0);
    }
    
    /**
     * Needs a SELECT * cursor on Meal_Item, positioned on a row.
     */
    public void fillMealItem(MealItem mealItem) 
    {
        mealItem.m_Date =         Util.absDateToLocalDate(m_mitemCursor.getLong   (m_mitemCursor.getColumnIndex("Date")));
        mealItem.m_LastModified = Util.absDateToLocalDate(m_mitemCursor.getLong   (m_mitemCursor.getColumnIndex("Last_Modified")));
        mealItem.m_Index        =                   m_mitemCursor.getShort  (m_mitemCursor.getColumnIndex("Item_Index"));        
        mealItem.m_DBN_No       =                   m_mitemCursor.getInt    (m_mitemCursor.getColumnIndex("DBN_No"));
        mealItem.m_ServQty      =                   m_mitemCursor.getFloat  (m_mitemCursor.getColumnIndex("Serv_Qty"));
        mealItem.m_ServUnit     =                   m_mitemCursor.getShort  (m_mitemCursor.getColumnIndex("Serv_Unit"));
        mealItem.m_Calories     =                   m_mitemCursor.getInt    (m_mitemCursor.getColumnIndex("Calories"));
        mealItem.m_FoodGrp      =                   m_mitemCursor.getShort  (m_mitemCursor.getColumnIndex("Food_Grp"));        
        mealItem.m_CalFromCarbs =                   m_mitemCursor.getShort  (m_mitemCursor.getColumnIndex("Cals_From_Carbs"));        
        mealItem.m_CalFromProts =                   m_mitemCursor.getShort  (m_mitemCursor.getColumnIndex("Cals_From_Prot"));        
        mealItem.m_CalFromFats  =                   m_mitemCursor.getShort  (m_mitemCursor.getColumnIndex("Cals_From_Fat"));        
        mealItem.m_Nutrients.toObject(m_mitemCursor.getBlob  (m_mitemCursor.getColumnIndex("Nutrients")));
        // Called only after every column, the nutrient blob included, has been copied in.
        mealItem.calcPointsPlus();        
    }

    /**
     * Same first-row and close-on-empty pattern as the meal methods, on m_mitemCursor.
     */
    public boolean findFirstMealItemInResult(MealItem mealItem) 
    {
        if (!m_mitemCursor.moveToFirst()) {
            closeMealItemCursor();
            return false;
        }
        else
            fillMealItem(mealItem);
        return true;
    }
    public boolean findNextMealItem(MealItem mealItem) 
    {
        if (!m_mitemCursor.moveToNext()) {
            closeMealItemCursor();           
            return false;
        }
        else
            fillMealItem(mealItem);
        return true;
    }
    
    /**
     * Items of one date in Item_Index order, which is also the order loadMealItems stores them in.
     */
    public boolean findFirstMealItemOnDate(Date date, MealItem mealItem) 
    {
    	m_mitemCursor = m_db.rawQuery("SELECT * FROM Meal_Item WHERE Date = " + Util.localDateToAbsDate(date) +
                                             " ORDER by Item_Index", null);
        return findFirstMealItemInResult(mealItem);
    }
    /**
     * Every item of every date. With no ORDER BY, the row order is not specified.
     */
    public boolean findFirstMealItem(MealItem mealItem) 
    {
    	m_mitemCursor = m_db.rawQuery("SELECT * FROM Meal_Item", null);
        return findFirstMealItemInResult(mealItem);
    }
    /**
     * The last nCount items of the food id (its DBN_No) before date, the latest first.
     */
    public boolean findLastMealItemUpToDate(Date date, int id, int nCount, MealItem mealItem) 
    {
    	// Dates are compared strictly, so items on date itself are excluded. Ties on Date go to
    	// the higher Item_Index first. For example, nCount 3 returns up to three items with that
    	// DBN_No, working back from the latest earlier date.
    	m_mitemCursor = m_db.rawQuery("SELECT * FROM Meal_Item WHERE Date < " + Util.localDateToAbsDate(date) + 
            " AND DBN_No = " + id + " ORDER by Date DESC, Item_Index DESC LIMIT " + nCount, null);
    return findFirstMealItemInResult(mealItem);
}

    public void closeMealItemCursor ()
    {
        if (m_mitemCursor != null && !m_mitemCursor.isClosed())
        	m_mitemCursor.close();
    }

    /**
     * Debug dump of every meal item's date to standard output.
     */
    public void printMealItemTable() {
        System.out.println("Meal Items");    
        MealItem mealItem = new MealItem ();
        if (findFirstMealItem(mealItem)) {
            do {
                System.out.println("Date: " + mealItem.m_Date + " (" + Util.localDateToAbsDate(mealItem.m_Date) + ")");
            }
            while (findNextMealItem (mealItem));
        }
    }
 
    
    /*************************************************************************
     *  Workout table
     *************************************************************************/
    public static final String     WORKOUT_TABLE        = "Workout";
    
    /**
     * Writes every column the Workout object carries. Array index 0 maps to column suffix 1: the
     * custom values go to Field_Double_1..4, the custom field ids to Field_Int_1..4, and the gear
     * ids to Gear_Id_1..4. Table columns not listed here stay NULL on insert and unchanged on
     * update.
     */
    private ContentValues workoutToContentValues(Workout workout) {
        
        ContentValues workoutValues = new ContentValues();
        workoutValues.put("Date", Util.localDateToAbsDate(workout.m_Date));
        workoutValues.put("Last_Modified", Util.localDateToAbsDate(workout.m_LastModified));
        
        workoutValues.put("Activity", workout.m_ActivityId);
        workoutValues.put("Duration", workout.m_Duration);
        workoutValues.put("Duration_Warmup", workout.m_Warmup);
        workoutValues.put("Duration_Cooldown", workout.m_Cooldown);
        workoutValues.put("Distance", workout.m_Distance);
        workoutValues.put("Distance_Unit",  workout.m_DistanceUnit);
        workoutValues.put("Exertion",  workout.m_Exertion);
        workoutValues.put("Rating",  workout.m_Rating);
        workoutValues.put("Energy",  workout.m_Energy);
        workoutValues.put("Calories",  workout.m_Calories);
        workoutValues.put("Fat",  workout.m_Fat);
        workoutValues.put("Hr",  workout.m_AvgHR);
        workoutValues.put("Hr_Min",  workout.m_MinHR);
        workoutValues.put("Hr_Max",  workout.m_MaxHR);
        workoutValues.put("Zone",  workout.m_Zone);
        workoutValues.put("Pct",  workout.m_Pct);
        workoutValues.put("Notes", workout.m_Note);
        workoutValues.put("Course", workout.m_CourseID);
        workoutValues.put("Ascent", workout.m_Ascent);
        workoutValues.put("Pace",  workout.m_Pace);
        workoutValues.put("Pace_Unit",  workout.m_PaceUnit);
        
        workoutValues.put("Workout_Set_Count", workout.m_WorkoutSetCount);
        workoutValues.put("Workout_Data", workout.m_Data);
        workoutValues.put("Weather", workout.m_Weather);

        workoutValues.put("Field_Double_1", workout.m_CustomFieldValue[0]);
        workoutValues.put("Field_Double_2", workout.m_CustomFieldValue[1]);
        workoutValues.put("Field_Double_3", workout.m_CustomFieldValue[2]);
        workoutValues.put("Field_Double_4", workout.m_CustomFieldValue[3]);
        workoutValues.put("Field_Int_1",    workout.m_CustomFieldID[0]);
        workoutValues.put("Field_Int_2",    workout.m_CustomFieldID[1]);
        workoutValues.put("Field_Int_3",    workout.m_CustomFieldID[2]);
        workoutValues.put("Field_Int_4",    workout.m_CustomFieldID[3]);
        workoutValues.put("Gear_Id_1",      workout.m_GearID[0]);
        workoutValues.put("Gear_Id_2",      workout.m_GearID[1]);
        workoutValues.put("Gear_Id_3",      workout.m_GearID[2]);
        workoutValues.put("Gear_Id_4",      workout.m_GearID[3]);
        return workoutValues;
    }
    
    /**
     * Stamps Last_Modified with the current time, then inserts. Date is the primary key, so a
     * second workout on the same Date value fails and returns false.
     */
    public boolean addWorkout(Workout workout) {
        // set last modification to current date/time    
        workout.m_LastModified.setTime(System.currentTimeMillis());
        return addWorkoutSync(workout);
    }
    
    public boolean addWorkoutSync(Workout workout) {
        ContentValues workoutValues = workoutToContentValues(workout);
        return (m_db.insert(WORKOUT_TABLE, null, workoutValues) != -1);
    }
    
    public boolean updateWorkout(Workout workout) {
        workout.m_LastModified.setTime(System.currentTimeMillis());
        return updateWorkoutSync(workout);
    }
    
    /**
     * Matches the row by Date alone, taken from the object. Returns false when no workout has that
     * Date.
     */
    public boolean updateWorkoutSync(Workout workout) {
        ContentValues workoutValues = workoutToContentValues(workout);
        return (m_db.update(WORKOUT_TABLE, workoutValues, 
            "Date = " + Util.localDateToAbsDate(workout.m_Date), null) != 0);
    }
    
    /**
     * Deletes only the Workout row. deleteWorkout(Workout) removes the day's sets first and then
     * calls this.
     */
    protected boolean deleteWorkout(Date date) {
        return (m_db.delete(WORKOUT_TABLE, "Date = " + 
                Util.localDateToAbsDate(date), null) > 0);
    }
    
    /**
     * Needs a SELECT * cursor on Workout. The calendar, gear and text-search queries select fewer
     * columns and have their own fill methods.
     */
    public void fillWorkout(Workout workout) {
        workout.m_Date               = Util.absDateToLocalDate (m_wktCursor.getLong   (m_wktCursor.getColumnIndex("Date")));
        workout.m_LastModified       = Util.absDateToLocalDate (m_wktCursor.getLong   (m_wktCursor.getColumnIndex("Last_Modified")));

        workout.m_ActivityId         =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Activity"));    
        workout.m_Duration           =                    m_wktCursor.getInt    (m_wktCursor.getColumnIndex("Duration"));
        workout.m_Warmup             =                    m_wktCursor.getInt    (m_wktCursor.getColumnIndex("Duration_Warmup"));
        workout.m_Cooldown           =                    m_wktCursor.getInt    (m_wktCursor.getColumnIndex("Duration_Cooldown"));
        workout.m_Distance           =                    m_wktCursor.getFloat  (m_wktCursor.getColumnIndex("Distance"));
        workout.m_DistanceUnit       =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Distance_Unit"));
        workout.m_Exertion           =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Exertion"));
        workout.m_Rating             =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Rating"));
        workout.m_Energy             =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Energy"));
        workout.m_Calories           =                    m_wktCursor.getInt    (m_wktCursor.getColumnIndex("Calories"));
        workout.m_Fat                =                    m_wktCursor.getFloat  (m_wktCursor.getColumnIndex("Fat"));
        workout.m_AvgHR              =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Hr"));
        workout.m_MinHR              =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Hr_Min"));
        workout.m_MaxHR              =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Hr_Max"));
        workout.m_Zone               =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Zone"));
        workout.m_Pct                =                    m_wktCursor.getFloat  (m_wktCursor.getColumnIndex("Pct"));
        workout.m_Note               =                    m_wktCursor.getString (m_wktCursor.getColumnIndex("Notes"));
        workout.m_CourseID           =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Course"));    
        workout.m_Ascent             =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Ascent"));    
        workout.m_Pace               =                    m_wktCursor.getFloat  (m_wktCursor.getColumnIndex("Pace"));
        workout.m_PaceUnit           =                    m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Pace_Unit"));
        
        // loadWorkoutSets uses this count as the upper bound for the set indices it accepts.
        workout.m_WorkoutSetCount    =            m_wktCursor.getShort  (m_wktCursor.getColumnIndex("Workout_Set_Count"));    
        workout.m_Data               =                    m_wktCursor.getInt    (m_wktCursor.getColumnIndex("Workout_Data"));
        workout.m_Weather            =                    m_wktCursor.getInt    (m_wktCursor.getColumnIndex("Weather"));

        // Custom fields (+values)
        workout.m_CustomFieldValue[0]  = m_wktCursor.getFloat(m_wktCursor.getColumnIndex("Field_Double_1"));
        workout.m_CustomFieldValue[1]  = m_wktCursor.getFloat(m_wktCursor.getColumnIndex("Field_Double_2"));
        workout.m_CustomFieldValue[2]  = m_wktCursor.getFloat(m_wktCursor.getColumnIndex("Field_Double_3"));
        workout.m_CustomFieldValue[3]  = m_wktCursor.getFloat(m_wktCursor.getColumnIndex("Field_Double_4"));

        workout.m_CustomFieldID[0]     = m_wktCursor.getShort(m_wktCursor.getColumnIndex("Field_Int_1"));
        workout.m_CustomFieldID[1]     = m_wktCursor.getShort(m_wktCursor.getColumnIndex("Field_Int_2"));
        workout.m_CustomFieldID[2]     = m_wktCursor.getShort(m_wktCursor.getColumnIndex("Field_Int_3"));
        workout.m_CustomFieldID[3]     = m_wktCursor.getShort(m_wktCursor.getColumnIndex("Field_Int_4"));
        
        //gear
        workout.m_GearID[0]            = m_wktCursor.getShort(m_wktCursor.getColumnIndex("Gear_Id_1"));
        workout.m_GearID[1]            = m_wktCursor.getShort(m_wktCursor.getColumnIndex("Gear_Id_2"));
        workout.m_GearID[2]            = m_wktCursor.getShort(m_wktCursor.getColumnIndex("Gear_Id_3"));
        workout.m_GearID[3]            = m_wktCursor.getShort(m_wktCursor.getColumnIndex("Gear_Id_4"));
    }

    
    /**
     * Same first-row and close-on-empty pattern as the meal methods, on m_wktCursor.
     */
    public boolean findFirstWorkoutInResult(Workout workout) {
        if (!m_wktCursor.moveToFirst()) {
            closeWorkoutCursor();
            return false;
        }
        else
            fillWorkout(workout);
        return true;
    }

    /**
     * Past the last row the workout cursor is closed, so getWorkoutCursorCount reads 0 afterwards.
     */
    public boolean findNextWorkout(Workout workout) {
        if (!m_wktCursor.moveToNext()) {
            closeWorkoutCursor();           
            return false;
        }
        else
            fillWorkout(workout);
        return true;
    }

    /**
     * Every workout, oldest first.
     */
    public boolean findFirstWorkout(Workout workout)
    {
    	m_wktCursor = m_db.rawQuery("SELECT * FROM Workout ORDER BY Date ASC",  null);
        return findFirstWorkoutInResult(workout);
    }

    /**
     * All the overloads of findWorkoutFromDate reach the four-argument form. A null stop means no
     * upper bound, and a limit of 0 means no LIMIT clause.
     */
    public boolean findWorkoutFromDate(Date date, Workout workout) 
    {
        return findWorkoutFromDate (date, null, workout, 0);        
    }
    
    public boolean findWorkoutFromDate(Date date, Workout workout, int limit) 
    {
        return findWorkoutFromDate (date, null, workout, limit);        
    }
    
    public boolean findWorkoutFromDate(Date date, Date stop, Workout workout) 
    {
        return findWorkoutFromDate (date, stop, workout, 0);        
    }
    
    /**
     * Half-open range, start inclusive and stop exclusive, oldest first. For example, limit 1 with
     * no stop gives the first workout on or after start.
     */
    public boolean findWorkoutFromDate(Date start, Date stop, Workout workout, int limit) 
    {
    	StringBuilder strQuery = new StringBuilder();
		strQuery.append("SELECT * FROM Workout WHERE Date >= ");
		strQuery.append(Util.localDateToAbsDate(start));
		if (stop != null) {
			strQuery.append(" AND Date < ");
			strQuery.append(Util.localDateToAbsDate(stop));
		}
		strQuery.append(" ORDER BY Date ASC");
		if (limit > 0) {
			strQuery.append(" LIMIT ");
			strQuery.append(limit);
		}
		m_wktCursor = m_db.rawQuery(strQuery.toString(),  null);

        return findFirstWorkoutInResult(workout);
    }

    /**
     * The Calendar overloads convert with getTime and go through the Date overloads.
     */
    public boolean findWorkoutFromDate(Calendar date, Workout workout) 
    {
        return findWorkoutFromDate (date.getTime(), workout);        
    }
    
    public boolean findWorkoutFromDate(Calendar date, Workout workout, int limit) 
    {
        return findWorkoutFromDate (date.getTime(), workout, limit);        
    }

    public boolean findWorkoutFromDate(Calendar start, Calendar stop, Workout workout) 
    {
        return findWorkoutFromDate (start.getTime(), stop.getTime(), workout);        
    }

    /**
     * Workouts strictly before date, newest first, so the first row is the latest earlier workout.
     */
    public boolean findWorkoutUpToDate(Date date, Workout workout) 
    {
        m_wktCursor = m_db.rawQuery("SELECT * FROM Workout WHERE Date < " + 
            Util.localDateToAbsDate(date) + " ORDER BY Date DESC",  null);
        return findFirstWorkoutInResult(workout);
    }

    public boolean findWorkoutUpToDate(Date date, Workout workout, int limit) 
    {
        m_wktCursor = m_db.rawQuery("SELECT * FROM Workout WHERE Date < " + 
            Util.localDateToAbsDate(date) + " ORDER BY Date DESC LIMIT " + limit,  null);
        return findFirstWorkoutInResult(workout);
    }
    
    /**
     * Same as above, restricted to rows whose Activity equals activityId.
     */
    public boolean findWorkoutUpToDate (int activityId, Date date, Workout workout) 
    {
        m_wktCursor = m_db.rawQuery("SELECT * FROM Workout WHERE Date < " + 
            Util.localDateToAbsDate(date) + " AND Activity = " + activityId + " ORDER BY Date DESC",  null);
        return findFirstWorkoutInResult(workout);
    }

    public boolean findWorkoutUpToDate(int activityId, Date date, Workout workout, int limit) 
    {
        m_wktCursor = m_db.rawQuery("SELECT * FROM Workout WHERE Date < " + 
             Util.localDateToAbsDate(date) + " AND Activity = " + activityId + " ORDER BY Date DESC LIMIT " + limit, null);
        return findFirstWorkoutInResult(workout);
    }
    
    
    /**
     * One-shot lookup of the workout on exactly date. A null workout means count only. The cursor
     * is closed before returning in both branches.
     */
    public boolean findWorkout(Date date, Workout workout) 
    {
        boolean success;
        if (workout == null)
        {       
        	m_wktCursor = m_db.rawQuery("SELECT COUNT(*) FROM Workout WHERE Date = " + Util.localDateToAbsDate(date), null);
            success = (m_wktCursor.moveToFirst() && m_wktCursor.getInt(0) > 0); 
        }
        else {
        	m_wktCursor = m_db.rawQuery("SELECT * FROM Workout WHERE Date = " + Util.localDateToAbsDate(date), null);
            success = findFirstWorkoutInResult(workout);
        }
        closeWorkoutCursor();
        return  success;
    }

    /**
     * Workouts whose Last_Modified is at or after date, with no ORDER BY. Continue with
     * findNextWorkout.
     */
    public boolean findFirstWorkoutModified (Date date, Workout workout) 
    {
        m_wktCursor = m_db.rawQuery("SELECT * FROM Workout WHERE " + 
                "Last_Modified >= " + Util.localDateToAbsDate(date), null);        
          return findFirstWorkoutInResult(workout);
    }
    
    
    /**
     * Row count of the live workout cursor. It is 0 once the cursor is closed or before any query.
     */
    public int getWorkoutCursorCount ()
    {
        return (m_wktCursor != null && !m_wktCursor.isClosed()) ?
        		m_wktCursor.getCount() : 0;
    }
    
    public void closeWorkoutCursor ()
    {
        if (m_wktCursor != null && !m_wktCursor.isClosed())
        	m_wktCursor.close();
    }
    
    /**
     * Debug dump of workouts, each followed by its sets. It nests iterations over the two separate
     * cursor fields.
     */
    public void printWorkoutTable() {
        System.out.println("Workouts");
        Workout wkt = new Workout ();
        WorkoutSet ws = new WorkoutSet ();
        if (findFirstWorkout (wkt)) {
            do {
                System.out.println("Date: " + wkt.m_Date + " (" + (int) Util.localDateToAbsDate(wkt.m_Date) + ")" +
                        " --- Duration: " + wkt.m_Duration);
                if (findFirstWorkoutSetOnDate(wkt.m_Date, ws)) {
                    do {
                        System.out.println("Workout Set " + ws.m_Index + " --- ID: " + ws.m_ID);
                    }
                    while (findNextWorkoutSet (ws));
                }
            }
            while (findNextWorkout (wkt));
        }
    }

    /**
     * Lists each Activity used in [fromDate, toDate) once, with its latest Date as lastTime, most
     * recent first. For example, rows (a, d1), (b, d3), (a, d5) with d1 < d3 < d5 give a, then b.
     * Only m_ActivityId of wkt is set. Continue with findNextMostRecentActivity.
     */
    public boolean findMostRecentActivity (Date fromDate, Date toDate, Workout wkt)
    {
        m_wktCursor = m_db.rawQuery("SELECT Activity, MAX(Date) AS lastTime FROM Workout WHERE " +
                "Date >= " + Util.localDateToAbsDate(fromDate) + " AND Date < " + Util.localDateToAbsDate(toDate) +
                " GROUP BY Activity ORDER BY lastTime DESC",  null);
        return fetchMostRecentActivity (m_wktCursor.moveToFirst(), wkt);
    }

    public boolean findNextMostRecentActivity (Workout wkt)
    {
        return fetchMostRecentActivity (m_wktCursor.moveToNext(), wkt);
    }
    
    /**
     * Shared tail of the first and next calls. The boolean is the result of the cursor move; false
     * closes the cursor and ends the list.
     */
    private boolean fetchMostRecentActivity (boolean recordFound, Workout wkt)
    {
       if (!recordFound) {
            closeWorkoutCursor();
            return false;
        }       
        wkt.m_ActivityId = m_wktCursor.getShort(0);
        return true;
    }

    /**
     * Like findMostRecentActivity, but grouped by Course, and only over workouts whose
     * Workout_Data has bit 1 clear.
     */
    public boolean findMostRecentCourse (Date fromDate, Date toDate, Workout wkt)
    {
        m_wktCursor = m_db.rawQuery("SELECT Course, MAX(Date) AS lastTime FROM Workout WHERE " +
                "Date >= " + Util.localDateToAbsDate(fromDate) + " AND Date < " + Util.localDateToAbsDate(toDate) +
                " AND ((Workout_Data & 1) == 0)" +
                " GROUP BY Course ORDER BY lastTime DESC",  null);
        return fetchMostRecentCourse (m_wktCursor.moveToFirst(), wkt);
    }
    public boolean findNextMostRecentCourse (Workout wkt)
    {
        return fetchMostRecentCourse (m_wktCursor.moveToNext(), wkt);
    }
    private boolean fetchMostRecentCourse (boolean recordFound, Workout wkt)
    {
        if (!recordFound) {
             closeWorkoutCursor();
             return false;
        }       
        wkt.m_CourseID = m_wktCursor.getShort(0);
        return true;
    }
    /**
     * Same as findMostRecentCourse with bit 1 of Workout_Data set instead. Both fill m_CourseID,
     * so the method called tells which list the caller is reading.
     */
    public boolean findMostRecentLocation (Date fromDate, Date toDate, Workout wkt)
    {
        m_wktCursor = m_db.rawQuery("SELECT Course, MAX(Date) AS lastTime FROM Workout WHERE " +
                "Date >= " + Util.localDateToAbsDate(fromDate) + " AND Date < " + Util.localDateToAbsDate(toDate) +
                " AND ((Workout_Data & 1) == 1)" +
                " GROUP BY Course ORDER BY lastTime DESC",  null);
         return fetchMostRecentLocation (m_wktCursor.moveToFirst(), wkt);
    }
    public boolean findNextMostRecentLocation (Workout wkt)
    {
        return fetchMostRecentLocation (m_wktCursor.moveToNext(), wkt);
    }
    
    private boolean fetchMostRecentLocation (boolean recordFound, Workout wkt)
    {
        if (!recordFound) {
            closeWorkoutCursor();
            return false;
        }       
        wkt.m_CourseID = m_wktCursor.getShort(0);
        return true;
    }
    
    /**
     * Reads by position, matching the column order of the SELECT in findWorkoutGearFromDate:
     * duration, distance, distance unit, then the four gear ids. Reordering that SELECT means
     * renumbering these reads.
     */
    public void fillWorkoutGear (Workout wkt)
    {
        wkt.m_Duration        = m_wktCursor.getInt(0);
        wkt.m_Distance        = m_wktCursor.getFloat(1);
        wkt.m_DistanceUnit    = m_wktCursor.getShort(2);
        wkt.m_GearID[0]       = m_wktCursor.getShort(3);
        wkt.m_GearID[1]       = m_wktCursor.getShort(4);
        wkt.m_GearID[2]       = m_wktCursor.getShort(5);
        wkt.m_GearID[3]       = m_wktCursor.getShort(6);
    }
    /**
     * Gear-related columns of workouts in [date, stop), oldest first. Continue with
     * findNextWorkoutGear.
     */
    public boolean findWorkoutGearFromDate(Date date, Date stop, Workout wkt) 
    {
        m_wktCursor = m_db.rawQuery("SELECT Duration, Distance, Distance_Unit, Gear_Id_1, Gear_Id_2, " + 
        		"Gear_Id_3, Gear_Id_4 FROM Workout WHERE Date >= " + 
                Util.localDateToAbsDate(date) + " AND Date < " + Util.localDateToAbsDate(stop) + 
                " ORDER BY Date ASC",  null);
        if (!m_wktCursor.moveToFirst()) {
            closeWorkoutCursor();
            return false;
        }
        fillWorkoutGear (wkt);
        return true;
    }
    
    public boolean findNextWorkoutGear(Workout wkt) 
    {
        if (!m_wktCursor.moveToNext()) {
            closeWorkoutCursor();           
            return false;
        }
        fillWorkoutGear (wkt);      
        return true;
    }


    /**
     * Selects eight columns for a calendar view over [start, stop). fillCalendarWorkout reads them
     * by position 0 to 7 in exactly this order.
     */
    public boolean findCalendarWorkoutFromDate(Calendar start, Calendar stop, Workout wkt) 
    {
        m_wktCursor = m_db.rawQuery("SELECT Date, Activity, Duration, Distance, Distance_Unit, " + 
                "Workout_Data, Exertion, Zone FROM Workout WHERE Date >= " + 
                Util.localDateToAbsDate(start.getTime()) + " AND Date < " + Util.localDateToAbsDate(stop.getTime()) + 
                " ORDER BY Date ASC",  null);
        if (!m_wktCursor.moveToFirst()) {
            closeWorkoutCursor();
            return false;
        }
        fillCalendarWorkout (wkt);
        return true;
    }
    
    public boolean findNextCalendarWorkout(Workout wkt) 
    {
        if (!m_wktCursor.moveToNext()) {
            closeWorkoutCursor();           
            return false;
        }
        fillCalendarWorkout (wkt);      
        return true;
    }

    /**
     * Only these eight fields of wkt change; the rest keep their previous values.
     */
    public void fillCalendarWorkout (Workout wkt)
    {
        wkt.m_Date =          Util.absDateToLocalDate(m_wktCursor.getLong   (0));   
        wkt.m_ActivityId =            m_wktCursor.getShort (1);    
        wkt.m_Duration =              m_wktCursor.getInt   (2);
        wkt.m_Distance =              m_wktCursor.getFloat (3);
        wkt.m_DistanceUnit = m_wktCursor.getShort (4);
        wkt.m_Data =                  m_wktCursor.getInt   (5);
        wkt.m_Exertion =              m_wktCursor.getShort (6);
        wkt.m_Zone =                  m_wktCursor.getShort (7);
    }

    public void fillMatchingWorkout (Workout wkt)
    {
        wkt.m_Date =          Util.absDateToLocalDate(m_wktCursor.getLong (0));
        wkt.m_ActivityId =    m_wktCursor.getShort (1);    
        wkt.m_Note =          m_wktCursor.getString(2);
    }

    /**
     * Finds workouts whose Notes contain text anywhere, newest first. Single quotes are doubled so
     * the text stays inside the SQL string literal; for example, it's becomes it''s. Only Date,
     * Activity and Notes are filled.
     */
    public boolean findMatchingWorkout(String text, Workout wkt) 
    {
        m_wktCursor = m_db.rawQuery("SELECT Date, Activity, Notes FROM Workout WHERE " +
            "Notes LIKE '%" + text.replace("'", "''") + "%' ORDER BY Date DESC",  null);
        if (!m_wktCursor.moveToFirst()) {
            closeWorkoutCursor();
            return false;
        }
        fillMatchingWorkout (wkt);
        return true;
    }

    public boolean findNextMatchingWorkout(Workout wkt) 
    {
        if (!m_wktCursor.moveToNext()) {
            closeWorkoutCursor();           
            return false;
        }
        fillMatchingWorkout (wkt);      
        return true;
    }

    /**
     * Sums Calories over [start, stop) into energy and closes the cursor. An aggregate without
     * GROUP BY returns one row even when nothing matches, so the false branch runs only when no
     * row comes back at all.
     */
    public boolean calcWorkoutEnergy(Date start, Date stop, INTEGER energy) {
        m_wktCursor = m_db.rawQuery("SELECT SUM(Calories) FROM Workout WHERE " +
            "Date >= " + Util.localDateToAbsDate(start) + " AND Date < " + Util.localDateToAbsDate(stop), null);        
        
        if (!m_wktCursor.moveToFirst()) {
            energy.set(0);
            closeWorkoutCursor();
            return false;
        }
        
        energy.set(m_wktCursor.getInt(0));
        closeWorkoutCursor();
        return true;
    }
    
    
    /**************************************************************************
     *  Workout Set table
     *************************************************************************/
    private ContentValues workoutSetToContentValues(WorkoutSet ws) {
        // The row key is Date plus Set_Index. Duration and Recovery are stored as total seconds.
        // m_Set and m_DataEx go into Field_Int_1 and Field_Int_3, the only two such columns in
        // Workout_Set.
        ContentValues wsValues = new ContentValues();
        wsValues.put("Date", Util.localDateToAbsDate(ws.m_Date));
        wsValues.put("Last_Modified", Util.localDateToAbsDate(ws.m_LastModified));        
        wsValues.put("Set_Index", ws.m_Index);
        wsValues.put("Id", ws.m_ID);
        wsValues.put("Rep_1", ws.m_Rep[0]);
        wsValues.put("Rep_2", ws.m_Rep[1]);
        wsValues.put("Rep_3", ws.m_Rep[2]);
        wsValues.put("Rep_4", ws.m_Rep[3]);
        wsValues.put("Rep_5", ws.m_Rep[4]);
        wsValues.put("Weight_1", ws.m_Weight[0]);
        wsValues.put("Weight_2", ws.m_Weight[1]);
        wsValues.put("Weight_3", ws.m_Weight[2]);
        wsValues.put("Weight_4", ws.m_Weight[3]);
        wsValues.put("Weight_5", ws.m_Weight[4]);
        wsValues.put("Workout_Set_Data", ws.m_Data);
        wsValues.put("Duration", ws.m_Duration.getTotalSeconds());
        wsValues.put("Recovery", ws.m_Recovery.getTotalSeconds());

        wsValues.put("Notes", ws.m_Note);
        wsValues.put("Weight_Unit", ws.m_WeightUnit);

        wsValues.put("Field_Int_1", ws.m_Set);
        wsValues.put("Field_Int_3", ws.m_DataEx);
        wsValues.put("Extended_Sets", ws.m_ExtendedSets.getByteArray());

        return wsValues;
    }

    public static final String   WORKOUT_SET_TABLE = "Workout_Set";
    /**
     * Stamps Last_Modified with the current time, then inserts. The pair of Date and Set_Index
     * must not exist yet, or the insert fails and this returns false.
     */
    public boolean addWorkoutSet(WorkoutSet ws) {
        // set last modification to current date/time 
        ws.m_LastModified.setTime(System.currentTimeMillis());
        return addWorkoutSetSync(ws);
    }

    public boolean addWorkoutSetSync(WorkoutSet ws) {
        ContentValues wsValues = workoutSetToContentValues (ws);
        return (m_db.insert(WORKOUT_SET_TABLE, null, wsValues) != -1);
    }
    
    public boolean updateWorkoutSet(WorkoutSet ws) {
        ws.m_LastModified.setTime(System.currentTimeMillis());
        return updateWorkoutSetSync(ws);
    }
    
    /**
     * Targets the single row with both the set's date and its index.
     */
    public boolean updateWorkoutSetSync(WorkoutSet ws) {
        ContentValues wsValues = workoutSetToContentValues (ws);
        return (m_db.update(WORKOUT_SET_TABLE, wsValues, 
                "Date = " + Util.localDateToAbsDate(ws.m_Date) +
                " and Set_Index = " + ws.m_Index, null) != 0);
    }
    
    /**
     * Deletes every set on that date and returns true when at least one row was removed.
     */
    public boolean deleteWorkoutSets(Date date) {
        return (m_db.delete(WORKOUT_SET_TABLE,
                "Date = " + Util.localDateToAbsDate(date), null) > 0);

    }
        
    /**
     * Needs a cursor over Workout_Set positioned on a row. The sets methods here all use SELECT *.
     */
    public void fillWorkoutSet(WorkoutSet ws)
    {
        ws.m_Date =                 Util.absDateToLocalDate(m_wsetCursor.getLong  (m_wsetCursor.getColumnIndex("Date")));
        ws.m_LastModified =         Util.absDateToLocalDate(m_wsetCursor.getLong  (m_wsetCursor.getColumnIndex("Last_Modified")));
        ws.m_Index =                m_wsetCursor.getShort (m_wsetCursor.getColumnIndex("Set_Index"));
        ws.m_ID =                   m_wsetCursor.getShort (m_wsetCursor.getColumnIndex("Id"));
        // Reps are read as int and narrowed to short, so a stored value above 32767 wraps to a
        // negative number.
        ws.m_Rep[0] =               (short)m_wsetCursor.getInt   (m_wsetCursor.getColumnIndex("Rep_1"));    
        ws.m_Rep[1] =               (short)m_wsetCursor.getInt   (m_wsetCursor.getColumnIndex("Rep_2"));    
        ws.m_Rep[2] =               (short)m_wsetCursor.getInt   (m_wsetCursor.getColumnIndex("Rep_3"));
        ws.m_Rep[3] =               (short)m_wsetCursor.getInt   (m_wsetCursor.getColumnIndex("Rep_4"));    
        ws.m_Rep[4] =               (short)m_wsetCursor.getInt   (m_wsetCursor.getColumnIndex("Rep_5"));    
        ws.m_Weight[0] =                   m_wsetCursor.getFloat (m_wsetCursor.getColumnIndex("Weight_1"));
        ws.m_Weight[1] =                   m_wsetCursor.getFloat (m_wsetCursor.getColumnIndex("Weight_2"));    
        ws.m_Weight[2] =                   m_wsetCursor.getFloat (m_wsetCursor.getColumnIndex("Weight_3"));    
        ws.m_Weight[3] =                   m_wsetCursor.getFloat (m_wsetCursor.getColumnIndex("Weight_4"));
        ws.m_Weight[4] =                   m_wsetCursor.getFloat (m_wsetCursor.getColumnIndex("Weight_5"));    
        ws.m_Data =                 m_wsetCursor.getInt   (m_wsetCursor.getColumnIndex("Workout_Set_Data"));    

        ws.m_Note =                 m_wsetCursor.getString(m_wsetCursor.getColumnIndex("Notes"));    
        ws.m_WeightUnit =           m_wsetCursor.getShort(m_wsetCursor.getColumnIndex("Weight_Unit"));    

        ws.m_Set =                  m_wsetCursor.getShort(m_wsetCursor.getColumnIndex("Field_Int_1"));
        ws.m_DataEx =               m_wsetCursor.getInt  (m_wsetCursor.getColumnIndex("Field_Int_3"));    

        // Duration and Recovery are rebuilt from stored seconds, the reverse of getTotalSeconds.
        ws.m_Duration.set           (m_wsetCursor.getInt  (m_wsetCursor.getColumnIndex("Duration")));
        ws.m_Recovery.set           (m_wsetCursor.getInt  (m_wsetCursor.getColumnIndex("Recovery")));
        
        // getColumnIndex returns -1 when the cursor has no Extended_Sets column. In that case the
        // extended sets are emptied, so data from the previously loaded set does not survive in a
        // reused object.
        int colIndex = m_wsetCursor.getColumnIndex("Extended_Sets");
        if (colIndex != -1)
            ws.m_ExtendedSets.setByteArray(m_wsetCursor.getBlob(colIndex));
        else
        	ws.m_ExtendedSets.empty();
    }

    /**
     * Same first-row and close-on-empty pattern as the other tables, on m_wsetCursor.
     */
    public boolean findFirstWorkoutSetInResult(WorkoutSet ws) 
    {
        if (!m_wsetCursor.moveToFirst()) {
            closeWorkoutSetCursor();
            return false;
        }
        else
            fillWorkoutSet(ws);
        return true;
    }
    
    public boolean findNextWorkoutSet(WorkoutSet ws) 
    {
        if (!m_wsetCursor.moveToNext()) {
            closeWorkoutSetCursor();           
            return false;
        }
        else
            fillWorkoutSet(ws);
        return true;
    }
    
    
    /**
     * Sets of one workout date, ordered by Set_Index. loadWorkoutSets relies on this order when it
     * renumbers them.
     */
    public boolean findFirstWorkoutSetOnDate(Date date, WorkoutSet ws) 
    {
    	m_wsetCursor = m_db.rawQuery("SELECT * FROM Workout_Set WHERE Date = " + Util.localDateToAbsDate(date) +
                                             " ORDER by Set_Index", null);
        return findFirstWorkoutSetInResult (ws);
    }

    public boolean findFirstWorkoutSet(WorkoutSet ws) 
    {
    	m_wsetCursor = m_db.rawQuery("SELECT * FROM Workout_Set", null);
        return findFirstWorkoutSetInResult (ws);
    }

    /**
     * Up to nCount sets with that Id on dates strictly before date, latest first, with ties on
     * Date going to the higher Set_Index.
     */
    public boolean findLastWorkoutSetUpToDate (Date date, int id, int nCount, WorkoutSet ws) 
    {
    	m_wsetCursor = m_db.rawQuery("SELECT * FROM Workout_Set WHERE Date < " + Util.localDateToAbsDate(date) + 
            " AND Id = " + id + " ORDER by Date DESC, Set_Index DESC LIMIT " + nCount, null);
        return findFirstWorkoutSetInResult (ws);
    }
    
    public void closeWorkoutSetCursor ()
    {
        if (m_wsetCursor != null && !m_wsetCursor.isClosed())
        	m_wsetCursor.close();
    }

    /**
     * Debug dump of every workout set's date to standard output.
     */
    public void printWorkoutSetTable() {
        System.out.println("WorkoutSets");    
        WorkoutSet ws = new WorkoutSet ();
        if (findFirstWorkoutSet(ws)) {
            do {
                System.out.println("Date: " + ws.m_Date + " (" + Util.localDateToAbsDate(ws.m_Date) + ")");
            }
            while (findNextWorkoutSet (ws));
        }
    }
     
     /*************************************************************************
     *  Health table
     *************************************************************************/
    private ContentValues healthToContentValues(Health h) {

		// Sleep quality and sleep time come through getters rather than fields. Blood markers and
		// body measurements are stored as blobs from getByteArray.
		ContentValues hValues = new ContentValues();
		hValues.put("Date", Util.localDateToAbsDate(h.m_Date));
		hValues.put("Last_Modified", Util.localDateToAbsDate(h.m_LastModified));
		hValues.put("Sleep", h.getSleepQuality());
                hValues.put("Sleep_Hours", h.getSleepTime());
		hValues.put("Mood", h.m_Mood);
		hValues.put("Respiratory_Rate", h.m_RespRate);
		hValues.put("BPM", h.m_HrResting);
		hValues.put("Weight", h.m_Weight);
		hValues.put("Height", h.m_Height);
		hValues.put("Notes", h.m_Note);
		hValues.put("Body_Fat", h.m_BodyFat);
		hValues.put("Calorie_Intake", h.m_Calories);
		hValues.put("BP_Systolic", h.m_BpSystolic);
		hValues.put("BP_Diastolic", h.m_BpDiastolic);
		hValues.put("Health_Data", h.m_Data);
		hValues.put("Activity_Level", h.m_ActivityLevel);
		hValues.put("Temperature", h.m_Temp);
        
                hValues.put("BloodMarkers", h.m_BloodMarkers.getByteArray());
                hValues.put("BodyMeasures", h.m_BodyMeasurements.getByteArray());
                
		hValues.put("Field_Double_1", h.m_CustomFieldValue[0]); 
		hValues.put("Field_Double_2", h.m_CustomFieldValue[1]); 
		hValues.put("Field_Double_3", h.m_CustomFieldValue[2]);
		hValues.put("Field_Double_4", h.m_CustomFieldValue[3]); 
		hValues.put("Field_Int_1", h.m_CustomFieldID[0]);    
		hValues.put("Field_Int_2", h.m_CustomFieldID[1]);  
		hValues.put("Field_Int_3", h.m_CustomFieldID[2]);
		hValues.put("Field_Int_4", h.m_CustomFieldID[3]); 
		return hValues;
	}	
    public static final String   HEALTH_TABLE = "Health";
	/**
	 * Stamps the current time, then inserts. Date is the Health primary key, so there is at most
	 * one row per Date value.
	 */
	public boolean addHealth(Health h) {
	    // set last modification to current date/time 
	    h.m_LastModified.setTime(System.currentTimeMillis());
	    return addHealthSync(h);
	}
	/**
	 * Inserts the object's own Last_Modified unchanged.
	 */
	public boolean addHealthSync(Health h) {
	
		ContentValues hValues = healthToContentValues (h);
		return (m_db.insert(HEALTH_TABLE, null, hValues) != -1);
	}
	
	public boolean updateHealth(Health h) {
	    h.m_LastModified.setTime(System.currentTimeMillis());
	    return updateHealthSync(h);
	}
    
	/**
	 * Matches the row by Date alone and returns false when no health row has that Date.
	 */
	public boolean updateHealthSync(Health h) {
	    ContentValues hValues = healthToContentValues (h);
        return (m_db.update(HEALTH_TABLE, hValues,
            "Date = " + Util.localDateToAbsDate(h.m_Date), null) != 0);
    }
	
    /**
     * Deletes the Health row keyed by date. The public deleteHealth(Health) calls this and then
     * records the deletion for sync.
     */
    protected boolean deleteHealth(Date date) {
	    return (m_db.delete(HEALTH_TABLE, "Date = " + 
	        Util.localDateToAbsDate(date), null) > 0);
	}
	
    /**
     * Needs a SELECT * cursor on Health. The narrower queries below use fillMatchingHealth,
     * fillMostRecentHealth or fillCalendarHealth instead.
     */
    public void fillHealth(Health h) 
	{

        h.m_Date =                      Util.absDateToLocalDate(m_hthCursor.getLong(m_hthCursor.getColumnIndex("Date")));
        h.m_LastModified =              Util.absDateToLocalDate(m_hthCursor.getLong(m_hthCursor.getColumnIndex("Last_Modified")));
		h.m_Mood =                          m_hthCursor.getShort (m_hthCursor.getColumnIndex("Mood"));    
		h.m_RespRate =                      m_hthCursor.getShort (m_hthCursor.getColumnIndex("Respiratory_Rate"));    
		h.m_HrResting =                     m_hthCursor.getShort (m_hthCursor.getColumnIndex("BPM"));    
		h.m_Weight =                        m_hthCursor.getFloat (m_hthCursor.getColumnIndex("Weight"));    
		h.m_Height =                        m_hthCursor.getShort (m_hthCursor.getColumnIndex("Height"));   
		h.m_Note =                          m_hthCursor.getString(m_hthCursor.getColumnIndex("Notes"));
		h.m_BodyFat =                       m_hthCursor.getFloat (m_hthCursor.getColumnIndex("Body_Fat"));    
		h.m_Calories =                      m_hthCursor.getInt   (m_hthCursor.getColumnIndex("Calorie_Intake"));    
		h.m_BpSystolic =                    m_hthCursor.getShort (m_hthCursor.getColumnIndex("BP_Systolic"));    
		h.m_BpDiastolic =                   m_hthCursor.getShort (m_hthCursor.getColumnIndex("BP_Diastolic"));
		h.m_Data =                          m_hthCursor.getInt   (m_hthCursor.getColumnIndex("Health_Data"));   
		h.m_ActivityLevel =                 m_hthCursor.getShort (m_hthCursor.getColumnIndex("Activity_Level"));   
		h.m_Temp =                          m_hthCursor.getShort (m_hthCursor.getColumnIndex("Temperature"));
        
		// Custom fields (+values)
		h.m_CustomFieldValue[0] = m_hthCursor.getFloat(m_hthCursor.getColumnIndex("Field_Double_1"));    
		h.m_CustomFieldValue[1] = m_hthCursor.getFloat(m_hthCursor.getColumnIndex("Field_Double_2"));    
		h.m_CustomFieldValue[2] = m_hthCursor.getFloat(m_hthCursor.getColumnIndex("Field_Double_3"));    
		h.m_CustomFieldValue[3] = m_hthCursor.getFloat(m_hthCursor.getColumnIndex("Field_Double_4"));    
		
		h.m_CustomFieldID[0] = m_hthCursor.getShort(m_hthCursor.getColumnIndex("Field_Int_1"));    
		h.m_CustomFieldID[1] = m_hthCursor.getShort(m_hthCursor.getColumnIndex("Field_Int_2"));    
		h.m_CustomFieldID[2] = m_hthCursor.getShort(m_hthCursor.getColumnIndex("Field_Int_3"));    
		h.m_CustomFieldID[3] = m_hthCursor.getShort(m_hthCursor.getColumnIndex("Field_Int_4"));
		
		// Sleep values go through setters, the counterparts of the getters used in
		// healthToContentValues.
		h.setSleepQuality(m_hthCursor.getShort(m_hthCursor.getColumnIndex("Sleep")));
		h.setSleepTime(m_hthCursor.getShort(m_hthCursor.getColumnIndex("Sleep_Hours"))); 
                
                // Both blobs are handed to setByteArray, the reverse of getByteArray in
                // healthToContentValues.
                h.m_BloodMarkers.setByteArray(m_hthCursor.getBlob(m_hthCursor
                    .getColumnIndex("BloodMarkers")));
                
                h.m_BodyMeasurements.setByteArray(m_hthCursor.getBlob(m_hthCursor
                    .getColumnIndex("BodyMeasures")));
                
	}

	public boolean findFirstHealthInResult(Health h) 
	{
	    if (!m_hthCursor.moveToFirst()) {
	        closeHealthCursor();
	        return false;
	    }
	    else
	        fillHealth(h);
	    return true;
	}

	public boolean findNextHealth(Health h) 
	{
	    if (!m_hthCursor.moveToNext()) {
	        closeHealthCursor();           
	        return false;
	    }
	    else
	        fillHealth(h);         
	    return true;
	}
	/**
	 * Every health record, oldest first, using the same first/next pattern as the other tables.
	 */
	public boolean findFirstHealth(Health h)
    {
     	m_hthCursor = m_db.rawQuery("SELECT * FROM Health ORDER BY Date ASC",  null);
        return findFirstHealthInResult(h);
    }
    
    /**
     * All the overloads of findHealthFromDate reach the four-argument form. A null stop means no
     * upper bound, and a limit of 0 means no LIMIT clause.
     */
    public boolean findHealthFromDate(Date start, Health h)
    {
        return findHealthFromDate (start, null, h, 0);
    }
    
    public boolean findHealthFromDate(Date start, Date stop, Health h)
    {
        return findHealthFromDate (start, stop, h, 0);
    }
    public boolean findHealthFromDate(Date start, Health h, int limit)
    {
        return findHealthFromDate (start, null, h, limit);
    }
    /**
     * Half-open range, start inclusive and stop exclusive, oldest first, built the same way as the
     * meal and workout range queries.
     */
    public boolean findHealthFromDate(Date start, Date stop, Health h, int limit)
    {
    	StringBuilder strQuery = new StringBuilder();
		strQuery.append("SELECT * FROM Health WHERE Date >= ");
		strQuery.append(Util.localDateToAbsDate(start));
		if (stop != null) {
			strQuery.append(" AND Date < ");
			strQuery.append(Util.localDateToAbsDate(stop));
		}
		strQuery.append(" ORDER BY Date ASC");
		if (limit > 0) {
			strQuery.append(" LIMIT ");
			strQuery.append(limit);
		}
		m_hthCursor = m_db.rawQuery(strQuery.toString(),  null);
        return findFirstHealthInResult(h);
     }
    
    public boolean findHealthFromDate(Calendar start, Health h) 
    {
        return findHealthFromDate (start.getTime(), h);
    }
    
    public boolean findHealthFromDate(Calendar start, Calendar stop, Health h) 
    {
        return findHealthFromDate (start.getTime(), stop.getTime(), h);
    }
    public boolean findHealthFromDate(Calendar date, Health h, int limit)
    {
        return findHealthFromDate(date.getTime(), null, h, limit);
    }
    /**
     * Unlike the meal and workout versions, this includes date itself (<=). Newest first, so a
     * record on date comes first.
     */
    public boolean findHealthUpToDate (Date date, Health h)
    {
    	 m_hthCursor = m_db.rawQuery("SELECT * FROM Health WHERE Date <= " + 
     	        Util.localDateToAbsDate(date) + " ORDER BY Date DESC", null);
        return findFirstHealthInResult(h);
    }

    /**
     * Same inclusive bound, with the limit always appended; LIMIT 0 returns no rows.
     */
    public boolean findHealthUpToDate (Date date, Health h, int limit)
    {
    	 m_hthCursor = m_db.rawQuery("SELECT * FROM Health WHERE Date <= " + 
     	        Util.localDateToAbsDate(date) + " ORDER BY Date DESC LIMIT " + limit, null);
        return findFirstHealthInResult(h);
    }
    /**
     * One-shot lookup of the record on exactly date. A null h means count only. The cursor is
     * closed in both branches before returning.
     */
    public boolean findHealth(Date date, Health h) 
    {
        boolean success;
        if (h == null)
        {       
        	m_hthCursor = m_db.rawQuery("SELECT COUNT(*) FROM Health WHERE Date = " + Util.localDateToAbsDate(date), null);
            success = (m_hthCursor.moveToFirst() && m_hthCursor.getInt(0) > 0); 
        }
        else {
        	m_hthCursor = m_db.rawQuery("SELECT * FROM Health WHERE Date = " + Util.localDateToAbsDate(date), null);
            success = findFirstHealthInResult(h);
        }
        
        closeHealthCursor();
     
        return  success;
    }

    
    public void closeHealthCursor ()
    {
        if (m_hthCursor != null && !m_hthCursor.isClosed())
        	m_hthCursor.close();
    }

    /**
     * Row count of the live health cursor. It is 0 once the cursor is closed or before any query.
     */
    public int getHealthCursorCount ()
    {
        return (m_hthCursor != null && !m_hthCursor.isClosed()) ?
        		m_hthCursor.getCount() : 0;
    }

    /*
     *  Find the records that were modified on or after the specified date. 
     */

    public boolean findFirstHealthModified (Date date, Health h) 
    {
        // The query has no ORDER BY, so the row order is not specified. Walk the remaining rows
        // with findNextHealth.
        m_hthCursor = m_db.rawQuery("SELECT * FROM Health WHERE " + 
                "Last_Modified >= " + Util.localDateToAbsDate(date), null);        
          return findFirstHealthInResult(h);
    }
    
    /**
     * Positions 0 and 1 follow the Date, Notes column order of findMatchingHealth.
     */
    public void fillMatchingHealth(Health h) 
    {
        h.m_Date =                  Util.absDateToLocalDate(m_hthCursor.getLong  (0));    
        h.m_Note =                  m_hthCursor.getString(1);
    }
    
    /**
     * Notes containing text anywhere, newest first, with single quotes doubled so the text stays
     * inside the literal.
     */
    public boolean findMatchingHealth(String text, Health h) 
    {
        m_hthCursor = m_db.rawQuery("SELECT Date, Notes FROM Health WHERE " +
            "Notes LIKE '%" + text.replace("'", "''") + "%' ORDER BY Date DESC",  null);
        if (!m_hthCursor.moveToFirst()) {
            closeHealthCursor();
            return false;
        }
        fillMatchingHealth(h);
        return true;
    }

    public boolean findNextMatchingHealth(Health h) 
    {
        if (!m_hthCursor.moveToNext()) {
            closeHealthCursor();           
            return false;
        }
        fillMatchingHealth (h);      
        return true;
    }
    
    /**
     * Default limit 1, which gives only the latest day before date that has a weight.
     */
    public boolean findMostRecentWeight(Date date, Health h) 
    {
        return findMostRecentWeight(null, date, h, 1);
    }

    public boolean findMostRecentWeight(Date date, Health h, int limit) 
    {
        return findMostRecentWeight(null, date, h, limit);
    }

    public boolean findMostRecentWeight(Date fromDate, Date date, Health h) 
    {
    	return findMostRecentWeight(fromDate, date, h, 1);
    }

    /**
     * Builds SELECT Date, Weight, Activity_Level with an optional lower bound, a strict upper
     * bound and Weight <> 0, newest first. For example, a null fromDate and limit 3 give the three
     * latest rows with a weight before date. Only m_Date, m_Weight and m_ActivityLevel are filled.
     */
    public boolean findMostRecentWeight(Date fromDate, Date date, Health h, int limit) 
    {
    	StringBuilder strQuery = new StringBuilder();
    	strQuery.append("SELECT Date, Weight, Activity_Level FROM Health WHERE ");
    	if (fromDate != null) {
    		strQuery.append("Date >= ");
    		strQuery.append(Util.localDateToAbsDate(fromDate));
    	    strQuery.append(" AND ");
    	}
    	strQuery.append("Date < ");
    	strQuery.append(Util.localDateToAbsDate(date));
    	strQuery.append(" AND Weight <> 0 ORDER BY Date DESC LIMIT ");
    	strQuery.append(limit);
        // The previous cursor in this field is closed before the field is overwritten, because
        // nothing else closes it when an iteration is abandoned early.
        if (m_hthCursor2 != null)
            m_hthCursor2.close();
        m_hthCursor2 = m_db.rawQuery(strQuery.toString(), null);
        
        if (!m_hthCursor2.moveToFirst()) {
    	    m_hthCursor2.close();
            return false;
        }
        fillMostRecentHealth (h);
        return true;
    }
    
    /**
     * Advances m_hthCursor2 and closes it past the last row.
     */
    public boolean findNextMostRecentHealth(Health h) 
    {
        if (!m_hthCursor2.moveToNext()) {
            m_hthCursor2.close();           
            return false;
        }
        fillMostRecentHealth (h);      
        return true;
    }

    /**
     * Positions 0 to 2 follow the column order of the SELECT in findMostRecentWeight.
     */
    public void fillMostRecentHealth(Health h) 
    {
        h.m_Date =                Util.absDateToLocalDate(m_hthCursor2.getLong   (0));   
        h.m_Weight =                      m_hthCursor2.getFloat (1);    
        h.m_ActivityLevel =               m_hthCursor2.getShort (2);
    }

    /**
     * Earliest row with a non-zero weight inside the DateRange built from date and 1, start
     * inclusive and end exclusive. Only one row is wanted, so the cursor is closed after a hit. On
     * a miss, findFirstHealthInResult has already closed it.
     */
    public boolean findFirstWeightOnDate(Date date, Health h) 
    {
        DateRange range = new DateRange(date, 1);
        long start = Util.localDateToAbsDate(range.getStartTime());
        long stop  = Util.localDateToAbsDate(range.getEndTime());
        
        m_hthCursor = m_db.rawQuery("SELECT * FROM Health WHERE " +
                "Date >= " + start + " AND Date < " + stop + 
                " AND Weight <> 0 ORDER BY Date ASC LIMIT 1", null);
        // On success the cursor is still open, because findFirstHealthInResult closes only on an
        // empty result, hence the close here.
        if (findFirstHealthInResult(h)) {
            closeHealthCursor(); 
            return true;
        } 
        else
            return false;
    }
    
    /**
     * Same range and filter as findFirstWeightOnDate, but sorted newest first, so it returns the
     * last weighed row in the range.
     */
    public boolean findLastWeightOnDate(Date date, Health h) 
    {
    	DateRange range = new DateRange(date, 1);
        long start = Util.localDateToAbsDate(range.getStartTime());
        long stop  = Util.localDateToAbsDate(range.getEndTime());
        
        m_hthCursor = m_db.rawQuery("SELECT * FROM Health WHERE " +
                "Date >= " + start + " AND Date < " + stop + 
                " AND Weight <> 0 ORDER BY Date DESC LIMIT 1", null);
        if (findFirstHealthInResult(h)) {
        	closeHealthCursor(); 
            return true;
        } 
        else
            return false;
    }
    
    /**
     * Reads Date, Weight and Mood over [start, stop) for a calendar view. fillCalendarHealth reads
     * them by position in that order.
     */
    public boolean findCalendarHealthFromDate(Calendar start, Calendar stop, Health h) 
    {
        m_hthCursor = m_db.rawQuery("SELECT Date, Weight, Mood FROM Health WHERE Date >= " + 
            Util.localDateToAbsDate(start.getTime()) + " AND Date < " + Util.localDateToAbsDate(stop.getTime()) + 
            " ORDER BY Date ASC",  null);
        if (!m_hthCursor.moveToFirst()) {
        	m_hthCursor.close();
            return false;
        }
        fillCalendarHealth(h);
        return true;
    }
    public boolean findNextCalendarHealth(Health h) 
    {
        if (!m_hthCursor.moveToNext()) {
        	m_hthCursor.close();           
            return false;
        }
        fillCalendarHealth(h);         
        return true;
    }

    public void fillCalendarHealth(Health h) 
    {
        h.m_Date =            Util.absDateToLocalDate(m_hthCursor.getLong  (0));    
        h.m_Weight =                  m_hthCursor.getFloat (1);    
        h.m_Mood =                    m_hthCursor.getShort (2);
    }

    /*
     * Custom foods
     */
    public static final String   CUSTOM_FOOD_TABLE          = "Custom_Food";

    /**
     * Assigns the next free id from getLargestCustomFoodID, stamps the current time and marks the
     * record in use before inserting. insertCustomFood keeps the caller's id instead.
     */
    public boolean addCustomFood(TypedName customFood) {    
        // set last modification to current date/time 
        customFood.m_ID = getLargestCustomFoodID();
        customFood.m_LastModified.setTime(System.currentTimeMillis());
        customFood.setInUse(true);
        return addCustomFoodSync(customFood);
    }

        /**
         * Use this method to ensure that the record will be added as is.
         */
        public boolean addCustomFoodSync(TypedName customFood) {
            // Writes every column, since the two-argument form is called with TN_ALL. A clash on
            // _id, the primary key, makes insert return -1, and this returns false.
            ContentValues cfValues = typedNameToContentValues (customFood);
            return (m_db.insert(CUSTOM_FOOD_TABLE, null, cfValues) != -1);
        }
        
        public short getLargestCustomFoodID() 
        {
            // look for the local entry with the largest ID and return that ID + 1
            short id = 7000;
            
            // Only ids from 7000 up to 9999 are looked at. The highest one plus 1 is returned, or
            // 7000 when none exists; for example, ids 7000, 7002 and 20005 give 7003.
            m_cfCursor = m_db.rawQuery("SELECT _id FROM Custom_Food WHERE _id >= 7000 AND _id < 10000 ORDER BY _id DESC LIMIT 1", null);
            
            if (m_cfCursor.moveToFirst()) 
            {
                id = (short)(m_cfCursor.getInt(0) + 1);
            }
            m_cfCursor.close();

            return id;
    }

        /**
         * Returns 0 when no row has that id, which is the same value as a row whose flags are all
         * clear.
         */
        public int getCustomFoodFlags (int id)
        {
            int flags = 0;
            m_cfCursor = m_db.rawQuery("SELECT Name_Flags FROM Custom_Food WHERE _id = " + id, null); 
            if (m_cfCursor.moveToFirst())
                flags = m_cfCursor.getInt(0);
            m_cfCursor.close();

            return flags;
        }

        /**
         * Updates only Name_Flags and Last_Modified, stamping the current time. Returns false when
         * no row has that id.
         */
        public boolean setCustomFoodFlags (int id, int flags)
        {
            ContentValues cfValues = new ContentValues();
            cfValues.put("Name_Flags", flags);
            cfValues.put("Last_Modified", Util.localDateToAbsDate(new Date()));
            return (m_db.update(CUSTOM_FOOD_TABLE, cfValues, "_id = " + id, null) != 0);
        }
    
    /**
     * Use this method to ensure that the record will be added as is.
     */
    public boolean insertCustomFood(TypedName customFood)
    {
        // Unlike addCustomFood, the id is not replaced; only the time and the in-use flag are set.
        customFood.m_LastModified.setTime(System.currentTimeMillis());
        customFood.setInUse(true);
        return addCustomFoodSync (customFood);
    }

    /**
     * Keeps the caller's Last_Modified as well; only the in-use flag is set before the insert.
     */
    public boolean insertCustomFoodSync(TypedName customFood) 
    {
        customFood.setInUse(true);
        return addCustomFoodSync (customFood);
    }

    public boolean updateCustomFood(TypedName customFood) {
        return updateCustomFood (customFood, TN_ALL);
    }

    /**
     * fields is a bitwise OR of the TN_ selectors. For example, TN_NAME|TN_NOTE = 72 updates only
     * Name and Notes, besides _id and Last_Modified. TN_ID is not tested: _id is always written.
     */
    public boolean updateCustomFood(TypedName customFood, int fields) {
        // Stamps the time first. Last_Modified is written whatever the selector, so it always
        // carries the update time.
        customFood.m_LastModified.setTime(System.currentTimeMillis());
        return updateCustomFoodSync(customFood, fields);
    }

        /**
         * Updates the row whose _id equals customFood.m_ID. Columns left out of fields keep their
         * stored values.
         */
        public boolean updateCustomFoodSync(TypedName customFood, int fields) {
            ContentValues cfValues = typedNameToContentValues (customFood, fields);    
            
            return (m_db.update(CUSTOM_FOOD_TABLE, cfValues, 
                    "_id = " + customFood.m_ID, null) != 0);
        }
    
    public boolean deleteCustomFood(TypedName customFood) {
        return (m_db.delete(CUSTOM_FOOD_TABLE, "_id = " + customFood.m_ID, null) > 0);
    }
    
    public boolean deleteCustomFood(short id) {
        return (m_db.delete(CUSTOM_FOOD_TABLE, "_id = " + id, null) > 0);
    }
 
    /**
     * Needs a SELECT * cursor on Custom_Food. The column layout is the same as Typed_Name's, so
     * this mirrors fillTypedName.
     */
    public void fillCustomFood(TypedName tn) 
    {
        tn.m_LastModified =             Util.absDateToLocalDate(m_cfCursor.getLong(m_cfCursor.getColumnIndex("Last_Modified")));
        tn.m_ID =               m_cfCursor.getShort(m_cfCursor.getColumnIndex("_id"));    
        tn.m_Type =             m_cfCursor.getShort(m_cfCursor.getColumnIndex("Type"));    
        tn.m_Flags =            m_cfCursor.getInt(m_cfCursor.getColumnIndex("Name_Flags"));    
        tn.m_Data =             m_cfCursor.getInt(m_cfCursor.getColumnIndex("Name_Data"));    
        tn.m_DataEx =           m_cfCursor.getInt(m_cfCursor.getColumnIndex("Name_Data_Ex"));    
        tn.m_Note =             m_cfCursor.getString(m_cfCursor.getColumnIndex("Notes"));  
        tn.m_Local =            m_cfCursor.getString(m_cfCursor.getColumnIndex("Local"));
        tn.m_Name =            m_cfCursor.getString(m_cfCursor.getColumnIndex("Name"));
        tn.m_Blob.setByteArray(m_cfCursor.getBlob(m_cfCursor.getColumnIndex("Blob")));
        tn.m_SharedId = m_cfCursor.getShort(m_cfCursor.getColumnIndex("Shared_Id"));
    }

    public boolean findNextCustomFood(TypedName cf) 
    {
        if (!m_cfCursor.moveToNext()) {
            closeCustomFoodCursor();           
            return false;
        }
        else
            fillCustomFood(cf);         
        return true;
    }

    public boolean findFirstCustomFoodInResult(TypedName cf) 
    {
        if (!m_cfCursor.moveToFirst()) {
            closeCustomFoodCursor();
            return false;
        }
        else
            fillCustomFood(cf);
        return true;
    }
    
    /**
     * Every custom food, in ascending _id order.
     */
    public boolean findFirstCustomFood(TypedName customFood)
    {
        m_cfCursor = m_db.rawQuery("SELECT * FROM Custom_Food ORDER BY _id ASC", null);
        
        return findFirstCustomFoodInResult(customFood);
    }

    /**
     * Custom foods of one Type, sorted by Name.
     */
    public boolean findFirstCustomFoodByType (int type, TypedName tn)
    {
        m_cfCursor = m_db.rawQuery("SELECT * FROM Custom_Food WHERE Type = " + 
                type + " ORDER BY Name ASC", null);
        return findFirstCustomFoodInResult(tn);
    }

    /**
     * Same as above with a LIMIT; LIMIT 0 returns nothing and a negative value means no limit.
     */
    public boolean findFirstCustomFoodByType (int type, TypedName tn, int limit)
    {
        m_cfCursor = m_db.rawQuery("SELECT * FROM Custom_Food WHERE Type = " + 
                type + " ORDER BY Name ASC LIMIT " + limit, null);
        return findFirstCustomFoodInResult(tn);
    }

    /**
     * Same as findFirstCustomFoodByType, but only for ids below 20100.
     */
    public boolean findFirstCustomCustomFoodByType (int type, TypedName tn)
    {
        m_cfCursor = m_db.rawQuery("SELECT * FROM Custom_Food WHERE Type = " + 
                type + " AND _id < 20100 ORDER BY Name ASC", null);
        return findFirstCustomFoodInResult(tn);
    }

    /**
     * One-shot lookup by _id. A null tn means count only. The cursor is closed in both branches
     * before returning.
     */
    public boolean findExactCustomFood(short id, TypedName tn)
    {
        boolean success;
        if (tn == null)
        {       
            m_cfCursor = m_db.rawQuery("SELECT COUNT(*) FROM Custom_Food WHERE _id = " + id, null);
            success = (m_cfCursor.moveToFirst() && m_cfCursor.getInt(0) > 0); 
        }
        else {
            m_cfCursor = m_db.rawQuery("SELECT * FROM Custom_Food WHERE _id = " + id, null);
            success = findFirstCustomFoodInResult(tn);
        }
        
        closeCustomFoodCursor();
        return success;
    }

    /**
     * True only when the row exists and its Type equals expectedType. tn is filled from the row
     * even when the type differs.
     */
    public boolean findExactCustomFood(short id, TypedName tn, short expectedType) 
    {
        return findExactCustomFood(id, tn) && tn.m_Type == expectedType;
    }


    /*
     * Find the records that were modified on or after the specified date. 
     */
    
    public boolean findFirstCustomFoodModified (Date date, TypedName cf) 
    {
        // Custom foods modified at or after date, in no specified order.
        m_cfCursor = m_db.rawQuery("SELECT * FROM Custom_Food WHERE " + 
                "Last_Modified >= " + Util.localDateToAbsDate(date), null);
          return findFirstCustomFoodInResult(cf);
    }
    
    /**
     * Each keyword adds one AND clause on Name; a leading '-' turns it into NOT LIKE on the rest
     * of the word. For example, {"apple", "-pie"} gives WHERE Type = 11 AND Name LIKE '%apple%'
     * AND Name NOT LIKE '%pie%'. An empty array leaves only the Type test.
     */
    public boolean findFirstCustomFoodMatching(String[] keywords, TypedName cf) 
    {
        StringBuilder strQuery = new StringBuilder();
        
        strQuery.append("SELECT * FROM Custom_Food WHERE Type = 11 "); 

        for (int i=0; i < keywords.length; ++i) 
        {
            String kw = keywords[i];
            
            strQuery.append("AND ");
            // charAt(0) is read, so each keyword must be a non-empty string.
            if (kw.charAt(0) == '-') { 
                strQuery.append("Name NOT LIKE '%");
                strQuery.append(kw.substring(1).replace("'", "''"));
            } else {    
                strQuery.append("Name LIKE '%");
                strQuery.append(kw.replace("'", "''"));
            }   
            strQuery.append("%' ");
        }
        
        m_cfCursor = m_db.rawQuery(strQuery.toString(),  null);
        return findFirstCustomFoodInResult(cf);
    }

    /**
     * LIMIT 1, so only the first row with that Type and Shared_Id is returned.
     */
    public boolean findCustomFoodBySharedId(int type, int sharedId, TypedName customFood) 
    {
        m_cfCursor = m_db.rawQuery("SELECT * FROM Custom_Food WHERE Type = " + 
                type + " AND Shared_Id = " + sharedId + " LIMIT 1", null);
        return findFirstCustomFoodInResult(customFood);
    }

    public void closeCustomFoodCursor ()
    {
        if (m_cfCursor != null && !m_cfCursor.isClosed())
            m_cfCursor.close();
    }

    /**
     * Debug dump of type, id and name for every custom food.
     */
    public void printCustomFoodTable() {
        TypedName tn = new TypedName ();
        if (findFirstCustomFood(tn)) {
            do {
                System.out.println("Type: " + tn.m_Type + " --- ID: " + tn.m_ID +
                                " --- Name: " + tn.m_Name);
            }
            while (findNextCustomFood (tn));
        }
    }

    /**
     * Typed Names
     */
    public static final String   TYPED_NAME_TABLE          = "Typed_Name";

    private ContentValues typedNameToContentValues(TypedName tn)
    {
        return typedNameToContentValues(tn, TN_ALL);
    }
    
    /**
     * Used for both Typed_Name and Custom_Food, whose tables share one column layout.
     * Last_Modified and _id are always put; every other column only when its bit is set in fields.
     * For example, TN_BLOB|TN_SHARED_ID, which is 1280, yields Last_Modified, _id, Blob and
     * Shared_Id, so an update leaves the other columns as stored.
     */
    private ContentValues typedNameToContentValues(TypedName tn, int fields)
    {

        ContentValues tnValues = new ContentValues();
        tnValues.put("Last_Modified", Util.localDateToAbsDate(tn.m_LastModified));        
        tnValues.put("_id", tn.m_ID);
        if ((fields & TN_TYPE) != 0)
            tnValues.put("Type", tn.m_Type);
        if ((fields & TN_NAME) != 0)
            tnValues.put("Name", tn.m_Name);
        if ((fields & TN_NAME_FLAGS) != 0)
            tnValues.put("Name_Flags", tn.m_Flags);
        if ((fields & TN_NAME_DATA) != 0)
            tnValues.put("Name_Data", tn.m_Data);
        if ((fields & TN_NAME_DATAEX) != 0)
            tnValues.put("Name_Data_Ex", tn.m_DataEx);
        if ((fields & TN_NOTE) != 0)
            tnValues.put("Notes", tn.m_Note);
        if ((fields & TN_BLOB) != 0)
            tnValues.put("Blob", tn.m_Blob.getByteArray());
        if ((fields & TN_SHARED_ID) != 0)
            tnValues.put("Shared_Id", tn.m_SharedId);
        if ((fields & TN_LOCAL_STR) != 0)
            tnValues.put("Local", tn.m_Local);
        return tnValues;
    }

    
    /**
     * Use this method for normal additions
     */
    public boolean addTypedName(TypedName tn) {
        // Assigns the next free id from getLargestTypedNameID, stamps the current time and marks
        // the record in use before inserting.
        tn.m_ID = getLargestTypedNameID();
        tn.m_LastModified.setTime(System.currentTimeMillis());
        tn.setInUse(true);
    return addTypedNameSync (tn);
}

    /**
     * Use this method to ensure that the record will be added as is.
     */
     public boolean addTypedNameSync (TypedName tn)
     {       
         // Writes every column with TN_ALL. A duplicate _id makes insert return -1, and this
         // returns false.
         ContentValues tnValues = typedNameToContentValues (tn);     
         return (m_db.insert(TYPED_NAME_TABLE, null, tnValues) != -1);
     }
    
     public short getLargestTypedNameID() 
     {
         // look for the local entry with the largest ID and return that ID + 1
         short id = 7000;
       
         // Same window and rule as the custom-food version: ids from 7000 to 9999, highest plus 1,
         // or 7000 when none exists.
         m_tnCursor = m_db.rawQuery("SELECT _id FROM Typed_Name WHERE _id >= 7000 AND _id < 10000 ORDER BY _id DESC LIMIT 1", null);
        
         if (m_tnCursor.moveToFirst()) 
         {
             id = (short)(m_tnCursor.getInt(0) + 1); 
         }
         m_tnCursor.close();
     return id;
    }

     /**
      * Returns 0 when no row has that id. isActivityStrength and enableActivity therefore treat a
      * missing row as having no flags.
      */
     public int getTypedNameFlags (int id)
     {
         int flags = 0;
         m_tnCursor = m_db.rawQuery("SELECT Name_Flags FROM Typed_Name WHERE _id = " + id, null); 
         if (m_tnCursor.moveToFirst())
             flags = m_tnCursor.getInt(0);
         m_tnCursor.close();

         return flags;
     }

     /**
      * Updates only Name_Flags and Last_Modified, stamping the current time. Returns false when no
      * row has that id.
      */
     public boolean setTypedNameFlags (int id, int flags)
     {
         ContentValues tnValues = new ContentValues();
         tnValues.put("Name_Flags", flags);
         tnValues.put("Last_Modified", Util.localDateToAbsDate(new Date()));
         return (m_db.update(Database.TYPED_NAME_TABLE, tnValues, 
                 "_id = " + id, null) != 0);
     }

     /**
      * Use this method to ensure that the record will be added as is.
      */
    public boolean insertTypedName (TypedName tn)
    {
        // Keeps the caller's id; only the time and the in-use flag are set.
        tn.m_LastModified.setTime(System.currentTimeMillis());
        tn.setInUse(true);
        return addTypedNameSync (tn);
    }

    /**
     * Keeps the caller's id and Last_Modified; only the in-use flag is set.
     */
    public boolean insertTypedNameSync(TypedName tn) 
    {
        tn.setInUse(true);
        return addTypedNameSync (tn);
    }

    public boolean updateTypedName(TypedName tn) {
        return updateTypedName (tn, TN_ALL);
    }


    public boolean updateTypedName(TypedName tn, int fields)
    {
        tn.m_LastModified.setTime(System.currentTimeMillis());
        return updateTypedNameSync (tn, fields);
    }

    /**
     * Updates the row whose _id equals tn.m_ID, writing only the columns selected in fields.
     */
    public boolean updateTypedNameSync(TypedName tn, int fields)
    {
        ContentValues tnValues = typedNameToContentValues (tn, fields) ;    
        
        return (m_db.update(TYPED_NAME_TABLE, tnValues, 
            "_id = " + tn.m_ID, null) != 0);
    }

    
    public boolean deleteTypedName(TypedName tn) {
        return (m_db.delete(TYPED_NAME_TABLE, "_id = " + tn.m_ID, null) > 0);
    }
    
    public boolean deleteTypedName(short id) {
        return (m_db.delete(TYPED_NAME_TABLE, "_id = " + id, null) > 0);
    }
    
    /**
     * Needs a SELECT * cursor on Typed_Name. loadProfile relies on this setting m_ID from the row.
     */
    public void fillTypedName(TypedName tn) 
    {
        tn.m_LastModified =             Util.absDateToLocalDate(m_tnCursor.getLong(m_tnCursor.getColumnIndex("Last_Modified")));
        tn.m_ID =               m_tnCursor.getShort(m_tnCursor.getColumnIndex("_id"));    
        tn.m_Type =             m_tnCursor.getShort(m_tnCursor.getColumnIndex("Type"));    
        tn.m_Flags =            m_tnCursor.getInt(m_tnCursor.getColumnIndex("Name_Flags"));    
        tn.m_Data =             m_tnCursor.getInt(m_tnCursor.getColumnIndex("Name_Data"));    
        tn.m_DataEx =           m_tnCursor.getInt(m_tnCursor.getColumnIndex("Name_Data_Ex"));    
        tn.m_Note =             m_tnCursor.getString(m_tnCursor.getColumnIndex("Notes"));  
        tn.m_Local =            m_tnCursor.getString(m_tnCursor.getColumnIndex("Local"));
        tn.m_Name =            m_tnCursor.getString(m_tnCursor.getColumnIndex("Name"));
        tn.m_Blob.setByteArray(m_tnCursor.getBlob(m_tnCursor.getColumnIndex("Blob")));
        tn.m_SharedId = m_tnCursor.getShort(m_tnCursor.getColumnIndex("Shared_Id"));
    }
   
    public boolean findNextTypedName(TypedName tn) 
    {
    if (!m_tnCursor.moveToNext()) {
        closeTypedNameCursor();           
       return false;
        }
        else
           fillTypedName(tn);         
        return true;
    }

    /**
     * Same first-row and close-on-empty pattern as the other tables, on m_tnCursor.
     */
    public boolean findFirstTypedNameInResult(TypedName tn) 
    {
        if (!m_tnCursor.moveToFirst()) {
        	closeTypedNameCursor();
            return false;
        }
        else
            fillTypedName(tn);
        return true;
    }
    
    /**
     * Every typed name, in ascending _id order.
     */
    public boolean findFirstTypedName(TypedName tn)
    {
        m_tnCursor = m_db.rawQuery("SELECT * FROM Typed_Name ORDER BY _id ASC", null);
        
        return findFirstTypedNameInResult(tn);
    }

    /**
     * Typed names of one Type, sorted by Name.
     */
    public boolean findFirstTypedNameByType (int type, TypedName tn)
    {
        m_tnCursor = m_db.rawQuery("SELECT * FROM Typed_Name WHERE Type = " + 
                type + " ORDER BY Name ASC", null);
        return findFirstTypedNameInResult(tn);
    }

    public boolean findFirstTypedNameByType (int type, TypedName tn, int limit)
    {
        m_tnCursor = m_db.rawQuery("SELECT * FROM Typed_Name WHERE Type = " + 
                type + " ORDER BY Name ASC LIMIT " + limit, null);
        return findFirstTypedNameInResult(tn);
    }

    /**
     * Same as findFirstTypedNameByType, but only for ids below 20100.
     */
    public boolean findFirstCustomTypedNameByType (int type, TypedName tn)
    {
        m_tnCursor = m_db.rawQuery("SELECT * FROM Typed_Name WHERE Type = " + 
                type + " AND _id < 20100 ORDER BY Name ASC", null);
        return findFirstTypedNameInResult(tn);
    }

    /**
     * One-shot lookup by _id. A null tn means count only. The cursor is closed before returning,
     * so findNextTypedName cannot follow this call.
     */
    public boolean findExactTypedName(short id, TypedName tn)
    {
        boolean success;
        if (tn == null)
        {       
            m_tnCursor = m_db.rawQuery("SELECT COUNT(*) FROM Typed_Name WHERE _id = " + id, null);
            success = (m_tnCursor.moveToFirst() && m_tnCursor.getInt(0) > 0); 
        }
        else {
            m_tnCursor = m_db.rawQuery("SELECT * FROM Typed_Name WHERE _id = " + id, null);
            success = findFirstTypedNameInResult(tn);
        }
        
        closeTypedNameCursor();
        return success;
    }

    /**
     * True only when the row exists and its Type equals expectedType.
     */
    public boolean findExactTypedName(short id, TypedName tn, short expectedType) 
    {
        return findExactTypedName(id, tn) && tn.m_Type == expectedType;
    }


    /*
     * Find the records that were modified on or after the specified date. 
     */
    
    public boolean findFirstTypedNameModified (Date date, TypedName tn) 
    {
        // Typed names modified at or after date, in no specified order.
        m_tnCursor = m_db.rawQuery("SELECT * FROM Typed_Name WHERE " + 
                "Last_Modified >= " + Util.localDateToAbsDate(date), null);
          return findFirstTypedNameInResult(tn);
    }
    
    public void closeTypedNameCursor ()
    {
        if (m_tnCursor != null && !m_tnCursor.isClosed())
            m_tnCursor.close();
    }
    
    /**
     * Debug dump of type, id and name for every typed name.
     */
    public void printTypedNameTable() {
        TypedName tn = new TypedName ();
        if (findFirstTypedName(tn)) {
            do {
                System.out.println("Type: " + tn.m_Type + " --- ID: " + tn.m_ID +
                                " --- Name: " + tn.m_Name);
            }
            while (findNextTypedName (tn));
        }
    }

    
    /**
     * Profile, stored as the blob of a typed name
     */
    static TypedName m_tnProfile = new TypedName ((short) 7);
    /**
     * Reads the profile from the blob of the typed name with _id 25007, loaded into the shared
     * static m_tnProfile. profile is emptied first, so on any false return (no row, an empty blob,
     * or an IOException from toObject) the caller holds an empty profile.
     */
    public boolean loadProfile (CoreProfile profile)
    {
        profile.empty();
        if (!findExactTypedName((short)25007, m_tnProfile) || m_tnProfile.m_Blob.isEmpty())
            return false;        
        try {
            profile.toObject (m_tnProfile.m_Blob.getByteArray());
        } catch (IOException e) {
            return false;
        }
        return true;
    }
    
    /**
     * Stores profile as the blob of m_tnProfile. While m_tnProfile.m_ID is 0, the record becomes a
     * new row with id 25007, type 7 and name Profile through insertTypedNameSync. Otherwise the
     * existing row is updated with all fields and a fresh Last_Modified. A successful loadProfile
     * sets m_ID to 25007, which routes later saves to the update.
     */
    public boolean saveProfile (CoreProfile profile)
    {
        m_tnProfile.m_Blob.setByteArray(profile.toByteArray());

        if (m_tnProfile.m_ID == 0) {
            m_tnProfile.m_ID = (short)25007;
            m_tnProfile.m_Type = 7;
            m_tnProfile.m_Name = "Profile";
            return insertTypedNameSync(m_tnProfile);
        }
        else
            return updateTypedName(m_tnProfile);
    }
    
    /**
     * Return the 'activity on' status of the activity. The ID can be either +ve or -ve:
     * ID > 0: is a collection type
     * ID <= 0: specifies exact Tn for getting the flag.
     */
    public boolean isActivityOn(int activityId)
    {
        boolean bActivityOn;
        
        // For example, activityId 3 tests bit 1 << 3, value 8, of g.activityMask. An activityId of
        // -45 looks up the typed name with _id 45 and returns false when that row doesn't exist.
        // Java uses only the low five bits of an int shift count, so only ids 1 to 31 get separate
        // bits.
        if (activityId > 0)
        {
            bActivityOn = ((g.activityMask & (1 << activityId)) != 0);
        }
        else
        {
            TypedName tnAct = new TypedName();
            if (findExactTypedName((short)-activityId, tnAct))
            {
                bActivityOn = tnAct.isActivityOn();     
            }
            else
                bActivityOn = false;
        }
        
        return bActivityOn;
    }
    
    /**
     * Positive ids toggle a bit of g.activityMask in memory only. Other ids edit the stored
     * Name_Flags of the typed name with _id -activityId. Enabling sets both bits 2 and 4 (mask 6),
     * writing only when one is missing. Disabling clears bit 2 alone and keeps bit 4. For example,
     * flags 4 become 6 on enable, and 6 becomes 4 on disable.
     */
    public void enableActivity(int activityId, boolean enable)
    {
		assert activityId != 0;

		if (activityId > 0)
		{
			if (enable)
				g.activityMask |= 1 << activityId;
			else
				g.activityMask &= ~(1 << activityId);
		}
		else
		{
			// Given ID is the exact ID for the Tn
			int id = -activityId;
			int flags = getTypedNameFlags(id);

			// The flags are written back only when they change, so an activity that is already on
			// costs one read and no update.
			if (enable) {
				// make sure both activity flag bits (2 and 4) are set
				int mask = 6;
				if ((flags & mask) != mask)
				{
					flags |= mask;
					setTypedNameFlags(id, flags);
				}
			} else if ((flags & 2) != 0) {
				flags &= ~2;
				setTypedNameFlags(id, flags);
			}
		}
    }
    
    /**
     * Same rules as the id version, but the flags come from tnActivity instead of a query, and
     * m_Flags is changed in memory too, so the caller's object matches the stored row without a
     * reload.
     */
    public void enableActivity(TypedName tnActivity, boolean enable)
    {
		assert tnActivity.m_ID != 0;

		if (tnActivity.m_ID > 0)
		{
			if (enable)
				g.activityMask |= 1 << tnActivity.m_ID;
			else
				g.activityMask &= ~(1 << tnActivity.m_ID);
		}
		else
		{
			int id = -tnActivity.m_ID;

			if (enable) {
				// make sure both activity flag bits (2 and 4) are set
				int mask = 6;
				if ((tnActivity.m_Flags & mask) != mask)
				{
					tnActivity.m_Flags |= mask;
					setTypedNameFlags(id, tnActivity.m_Flags);
				}
			} else if ((tnActivity.m_Flags & 2) != 0) {
				tnActivity.m_Flags &= ~2;
				setTypedNameFlags(id, tnActivity.m_Flags);
			}
		}

        
    }

    /**
     * True when at least one typed name of type 8 exists. The LIMIT 1 query fills tn only to test
     * for a row, and the cursor is then closed.
     */
    public boolean usingCustomFields()
    {
    	TypedName tn = new TypedName();
        boolean bUsingCFs = findFirstTypedNameByType(8, tn, 1);
        closeTypedNameCursor();
        return bUsingCFs;
    }

    /**
     * Same test as usingCustomFields, for typed names of type 11.
     */
    public boolean usingFoodItems()
    {
    	TypedName tn = new TypedName();
        boolean bUsingFdItems = findFirstTypedNameByType(11, tn, 1);
        closeTypedNameCursor();
        return bUsingFdItems;
    }

    /**
     * Appends the items of meal's date to arrMealItems in Item_Index order.
     */
    public void loadMealItems(Meal meal, ArrayList<MealItem> arrMealItems)
    {
        MealItem mealItem = new MealItem();
        
        if (findFirstMealItemOnDate(meal.m_Date, mealItem)) {

            do {
                arrMealItems.add(mealItem);
                // A fresh object is needed after each add, because the find methods overwrite the
                // object they are given. The one passed to the final, failing findNextMealItem is
                // simply dropped.
                mealItem = new MealItem();
            }
            while (findNextMealItem(mealItem));
        }        
    }

    /**
     * Duplicates every item of oldDate under newDate in one INSERT … SELECT, with Last_Modified
     * set to modificationDate and the listed columns copied unchanged. Any SQLException returns
     * false, for example an Item_Index already present on newDate, which breaks the primary key.
     */
    public boolean copyMealItems (Date oldDate, Date newDate, Date modificationDate)
    {
        long absNewDate = Util.localDateToAbsDate(newDate);
        String strQuery = 
            "INSERT INTO " + MEAL_ITEM_TABLE + " (Date, " + 
            "Item_Index, DBN_No, Serv_Qty, Serv_Unit, Food_Grp, Calories, Cals_From_Carbs, Cals_From_Prot, Cals_From_Fat, " +
            "Nutrients, Last_Modified) " +
            "SELECT " + absNewDate + ", " + 
            "Item_Index, DBN_No, Serv_Qty, Serv_Unit, Food_Grp, " +
            "Calories, Cals_From_Carbs, Cals_From_Prot, Cals_From_Fat, Nutrients, " + Util.localDateToAbsDate(modificationDate) +
            " FROM " + MEAL_ITEM_TABLE + " " +
            "WHERE Date = " + Util.localDateToAbsDate(oldDate);
       
        try {
             m_db.execSQL(strQuery);
             return true;
        } catch (SQLException e) {
             e.printStackTrace();
        }
        return false;
    }

    /**
     * For positive ids, only 8 counts. For other ids, the test is bit 1 of the stored Name_Flags
     * of the typed name with _id -actId; a missing row reads as flags 0, giving false.
     */
    public boolean isActivityStrength(int actId) {
        assert actId != 0;

        if (actId > 0)
            return actId == 8;

        // Activity comes from a different collection, so check the Tn flags
        int id = -actId;
        int flags = getTypedNameFlags(id);
        return ((flags & 1) != 0);
    }

    /**
     * Same test on the object's own m_Flags, without a query.
     */
    public boolean isActivityStrength(TypedName tnActivity) {
        assert tnActivity.m_ID != 0;

        // Activity comes from a different collection, so check the Tn flags
        int flags;
        if (tnActivity.m_ID > 0) {
            return tnActivity.m_ID == 8;
        }

        flags = tnActivity.m_Flags;
        return ((flags & 1) != 0);
    }
	
	/**
	 * Accepts a set whose m_Index lies in [0, m_WorkoutSetCount) and whose slot in workoutSets is
	 * past the end or null. For example, with a count of 3, index 5 fails the range test whatever
	 * the list holds.
	 */
	boolean isValidWorkoutSet(Workout wkt, ArrayList<WorkoutSet> workoutSets, WorkoutSet ws) {
          int nIndex = ws.m_Index;
          if (nIndex >= 0 && nIndex < wkt.m_WorkoutSetCount)
              return nIndex >= workoutSets.size() || workoutSets.get(nIndex) == null;
          return false;
      }
 	
    /**
     * Retrieve all workout sets on the workout date, into an array.
     */
    public boolean loadWorkoutSets(Workout wkt, ArrayList<WorkoutSet> wktSets) {
        WorkoutSet ws = new WorkoutSet();
        
        // Example trace: m_WorkoutSetCount is 3 and the stored Set_Index values are 0, 2 and 7.
        // Index 0 passes and is renumbered 0. Index 2 passes, since 2 is at or past the list size
        // of 1, and is renumbered 1. Index 7 fails the range test. The rows run out with iSet at
        // 2, so the count is cut to 2. The loop also stops as soon as iSet reaches the count.
        boolean bContinue = findFirstWorkoutSetOnDate(wkt.m_Date, ws);
        int iSet = 0;
        while (bContinue && iSet < wkt.m_WorkoutSetCount) {
          // renumber the accepted sets in the order they are loaded
          if (isValidWorkoutSet(wkt, wktSets, ws)) {
              // Renumbering by list position makes the loaded indices contiguous from the list's
              // current size, whatever gaps the stored indices had.
              ws.m_Index = (short) wktSets.size();
            wktSets.add(ws);
              iSet++;
          } 

          ws = new WorkoutSet();
          bContinue = findNextWorkoutSet(ws);
        }
        // Closes the cursor in case the loop stopped on the count before the rows ran out.
        closeWorkoutSetCursor();
        
        // keep the set count in line with the sets actually loaded
        if (iSet != wkt.m_WorkoutSetCount)
            wkt.m_WorkoutSetCount = (short) wktSets.size();

        // True only when the list holds at least one set after loading.
        return wktSets.size() > 0;
    }
   
    /**
     * Duplicates every set of oldDate under newDate with one INSERT … SELECT, setting
     * Last_Modified to modificationDate. Any SQLException, such as a Set_Index already used on
     * newDate, returns false.
     */
    public boolean copyWorkoutSets (Date oldDate, Date newDate, Date modificationDate)
    {
        long absNewDate = Util.localDateToAbsDate(newDate);
        
        String strQuery = 
            "INSERT INTO " + WORKOUT_SET_TABLE + " (Date, " +
            "Set_Index, Id, Rep_1, Rep_2, Rep_3, Rep_4, Rep_5, Weight_1, " +
            "Weight_2, Weight_3, Weight_4, Weight_5, Workout_Set_Data, Duration, " +
            "Recovery, Notes, Weight_Unit, Field_Int_1, Field_Int_3, " +
            "Extended_Sets, Last_Modified) " +
            "SELECT " + absNewDate + ", " +
            "Set_Index, Id, Rep_1, Rep_2, Rep_3, Rep_4, Rep_5, Weight_1, " +
            "Weight_2, Weight_3, Weight_4, Weight_5, Workout_Set_Data, Duration, " +
            "Recovery, Notes, Weight_Unit, Field_Int_1, Field_Int_3, " +
            "Extended_Sets, " + Util.localDateToAbsDate(modificationDate) +
            " FROM " + WORKOUT_SET_TABLE + " " +
            "WHERE Date = " + Util.localDateToAbsDate(oldDate);
        try {
            m_db.execSQL(strQuery);
            return true;
       } catch (SQLException e) {
            e.printStackTrace();
       }
       return false;
    }
    
    /**
     *  Delete Health and mark it as deleted for synchronization
     * @param health
     */
    
    public void deleteHealth(Health health)
    {
        // Removes the row, then has SyncHelper record the deletion using m_context, which only
        // getInstance sets.
        deleteHealth(health.m_Date);
        SyncHelper.markHealthAsDeleted(m_context, health);
    }   

    /*************************************************************************
     * Delete Meal and meal items
     *************************************************************************/
    
    public void deleteMeal(Meal meal)
    {
        // Removes the Meal row on the meal's date, then records the deletion through SyncHelper.
        deleteMeal(meal.m_Date);        
        SyncHelper.markMealAsDeleted(m_context, meal);
    }
    
    /**
     * Collects the affected dates before deleting, because SyncHelper needs them and they cannot
     * be read afterwards. Meals and meal items in [start, stop) are deleted together.
     */
    public boolean deleteMeals(Date start, Date stop)
    {
        ArrayList<Date> arrDates = new ArrayList<Date>();
        // No meal in the range means nothing is deleted and nothing is reported, and the method
        // returns false.
        if (getDates(MEAL_TABLE, start, stop, arrDates) == 0)
            return false;
        String whereStmt = "Date >= " + Util.localDateToAbsDate (start) + " AND Date < " + Util.localDateToAbsDate (stop);
        m_db.delete(MEAL_TABLE, whereStmt, null); 
        m_db.delete(MEAL_ITEM_TABLE, whereStmt, null);
        
        SyncHelper.markMealsAsDeleted (m_context, arrDates);
        return true;
    }
    

    /*************************************************************************
     * Delete Workout and workout sets
     *************************************************************************/
    public static boolean DELETE_GPBX_FILE = true;
    /**
     * Uses the static DELETE_GPBX_FILE setting, which is initialised to true.
     */
    public void deleteWorkout(Workout wkt) {
        deleteWorkout(wkt, DELETE_GPBX_FILE);
    }
    
    /**
     * Order of steps: the day's sets, then the workout row, then the files and caches, then the
     * sync mark. The collateral step reads wkt itself rather than the deleted rows, so it still
     * works after the deletes.
     */
    public void deleteWorkout(Workout wkt, boolean deleteGpbxFile)
    {
        deleteWorkoutSets(wkt.m_Date);
        deleteWorkout(wkt.m_Date);

        deleteWorkoutCollaterals (wkt, deleteGpbxFile);  
        SyncHelper.markWorkoutAsDeleted(m_context, wkt);    
    }
    
    /**
     * Removes what lives outside the tables for this workout: the GPBX file when requested and wkt
     * reports one, its place in the personal-best trails, and the gear cache entries for its date.
     */
    void deleteWorkoutCollaterals (Workout wkt, boolean deleteGpbxFile)
    {
        // Basic collateral: GPBX file, if exists
        if (deleteGpbxFile && wkt.hasGpbxData()) {
            // The lookup may return null, and then no file is deleted.
            File gpbxFile = GarminConnect.getGpbxFile (wkt.getGpbxFileName(), m_context);
            if (gpbxFile != null)
                gpbxFile.delete();
        }

        // If part of Personal Best, remove this workout from the PB trails
        if (wkt.isPersonalBest())
            g.personalBest.removeWorkoutFromPersonalBest (wkt);

        // Clear workout gear cache
        clearWorkoutGearCache (wkt);
    }
    
    /**
     * Clears all four gear slots, passing each slot's id together with the workout date.
     */
    public void clearWorkoutGearCache(Workout wkt)
    {
    	for (int i = 0; i < 4; i++)
        {
            WorkoutGear.ClearCache (wkt.m_GearID[i], wkt.m_Date);
        }
    }
    
    /**
     * Like deleteMeals, but first walks every workout in the range to delete each one's
     * collaterals, which needs the rows to still be there. That walk replaces m_wktCursor.
     */
    public boolean deleteWorkouts(Date start, Date stop)
    {
        ArrayList<Date> arrDates = new ArrayList<Date>();
        if (getDates(WORKOUT_TABLE, start, stop, arrDates) == 0)
            return false;
        
        // The collaterals have to be deleted from the range we want to purge
        Workout wkt = new Workout ();
        // findWorkoutFromDate and findNextWorkout fill wkt from each row, so
        // deleteWorkoutCollaterals sees the full stored workout.
        if (findWorkoutFromDate (start, stop, wkt)) {
            do {
                deleteWorkoutCollaterals(wkt, DELETE_GPBX_FILE);
            }
            while (findNextWorkout (wkt));
        }

        
        String whereStmt = "Date >= " + Util.localDateToAbsDate (start) + " AND Date < " + Util.localDateToAbsDate (stop);
        m_db.delete(WORKOUT_TABLE, whereStmt, null); 
        m_db.delete(WORKOUT_SET_TABLE, whereStmt, null);
        
        SyncHelper.markWorkoutsAsDeleted (m_context, arrDates);
        
        return true;
    }

    /*************************************************************************
     * Purge
     *************************************************************************/
    public void purge(Date date) // purges older than
    {
        // Deletes rows strictly older than date from the five dated tables. Typed_Name and
        // Custom_Food are not touched, and no deletion is reported to SyncHelper.
        long aDate = Util.localDateToAbsDate(date);
        m_db.delete(MEAL_TABLE, "Date < " + aDate, null);  
        m_db.delete(MEAL_ITEM_TABLE, "Date < " + aDate, null);
        m_db.delete(WORKOUT_TABLE, "Date < " + aDate, null);
        m_db.delete(WORKOUT_SET_TABLE, "Date < " + aDate, null);
        m_db.delete(HEALTH_TABLE, "Date < " + aDate, null);
    }

    /*************************************************************************
     * General
     *************************************************************************/
    public int getDates(String tableName, Date dateTo, ArrayList<Date> arrDates) {
        // Same as the four-argument form with no lower bound.
        return getDates (tableName, null, dateTo, arrDates); 
    }
    
    /**
     * Appends the Date of each row of tableName that falls within the optional bounds, start
     * inclusive and end exclusive; with both bounds null it appends every row's date. tableName
     * goes into the SQL as given, so it must name a table that has a Date column.
     */
    public int getDates(String tableName, Date dateFrom, Date dateTo, ArrayList<Date> arrDates) {
    
        StringBuilder strQuery = new StringBuilder();
        strQuery.append("SELECT Date FROM ");
        strQuery.append(tableName);
        
        if (dateFrom != null || dateTo != null) {
            strQuery.append(" WHERE ");
            if (dateFrom != null) {
                strQuery.append("Date >= ");
                strQuery.append(Util.localDateToAbsDate(dateFrom));
            }
            if (dateTo != null) {
                if (dateFrom != null)
                    strQuery.append(" AND ");
                strQuery.append("Date < ");
                strQuery.append(Util.localDateToAbsDate(dateTo));
            }
        }
        Cursor cursor = m_db.rawQuery(strQuery.toString(), null);
        if (cursor.moveToFirst())
            do {
                arrDates.add (Util.absDateToLocalDate(cursor.getLong (0)));           
            } while (cursor.moveToNext());
        cursor.close();
        // This is the list's size after appending, so any entries already in arrDates are counted
        // too.
        return arrDates.size();
    }
    
    public int count(String tableName) {
        return count (m_db, tableName, null);
    }

    public int count(String tableName, String whereClause) {
        return count (m_db, tableName, whereClause);
    }

    /**
     * SELECT COUNT(*) with an optional raw WHERE clause. It is static so onUpgrade can call it on
     * the helper's database, where no Database instance is involved.
     */
    static public int count(SQLiteDatabase db, String tableName, String whereClause)
    {
        String strCount = "SELECT COUNT(*) FROM " + tableName;
        if (whereClause != null)
            strCount += " WHERE " + whereClause;
      
        Cursor cursor = db.rawQuery(strCount, null);
        
        // COUNT(*) always returns one row, so -1 comes back only if the cursor yields no row at
        // all.
        int entries = -1;
        if (cursor.moveToFirst()) {
            entries = cursor.getInt(0);
        }
        cursor.close();     
        return entries;
    }
    
    /**
     * Runs one statement; on SQLException it prints the stack trace and returns false instead of
     * throwing.
     */
    public boolean execSQL (String stmt)
    {
        try {
            m_db.execSQL (stmt);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Creates and upgrades the schema for SQLiteOpenHelper. deleteAllTables also calls its
     * onCreate directly to rebuild empty tables.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            // Passes the file name and DATABASE_VERSION, which SQLiteOpenHelper compares with the
            // version stored in the file.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Creates all seven tables. Health, Workout and Meal are keyed by Date alone, so each
         * holds at most one row per Date value. Workout_Set and Meal_Item add an index to that
         * key, and Typed_Name and Custom_Food are keyed by _id.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

           db.execSQL("CREATE TABLE Typed_Name (_id INTEGER, Type INTEGER, " +
                "Name_Flags INTEGER, Name_Data INTEGER, Name_Data_Ex INTEGER, Notes TEXT, Last_Modified REAL, " + 
                "Blob BLOB, Shared_Id INTEGER, Local TEXT, Name TEXT, " + 
                "PRIMARY KEY (_id))");
           
        db.execSQL("CREATE TABLE Health (Date INTEGER, Sleep INTEGER, Sleep_Hours INTEGER, Mood INTEGER, " + 
                "Respiratory_Rate INTEGER, BPM INTEGER, Weight REAL, " + 
                "Height REAL, Notes TEXT, Body_Fat DOUBLE, Calorie_Intake INTEGER, BP_Systolic INTEGER, " +
                "BP_Diastolic INTEGER, Field_Double_1 REAL, Field_Double_2 REAL, Field_Int_1 INTEGER, Field_Int_2 INTEGER, " +
                "Last_Modified INTEGER, Health_Data INTEGER, Activity_Level INTEGER, " +
                "Polar_OwnIndex INTEGER, Field_Double_3 REAL, Field_Double_4 REAL, " +
                "Field_Int_3 INTEGER, Field_Int_4 INTEGER, Temperature REAL, " +
                "BloodMarkers BLOB, " +
                "BodyMeasures BLOB, " +
                "PRIMARY KEY (Date))");
        
        db.execSQL("CREATE TABLE Workout (Date INTEGER, Template INTEGER, Complete INTEGER, Activity INTEGER, " + 
                "Duration INTEGER, Duration_Warmup INTEGER, " +
                "Duration_Cooldown INTEGER, Distance double, Distance_Unit INTEGER, " +
                "Exertion INTEGER, Rating INTEGER, Energy INTEGER, Calories INTEGER, " +
                "Fat REAL, Hr INTEGER, Hr_Min INTEGER, Hr_Max INTEGER, Zone INTEGER, " +
                "Pct REAL, Notes TEXT, Course INTEGER, " +
                "Speed_Max REAL, Pace REAL, Pace_Unit INTEGER, " +
                "Workout_Set_Count INTEGER, Workout_Data INTEGER, Weather INTEGER, " +
                "Field_Double_1 REAL, Field_Double_2 REAL, " +
                "Field_Int_1 INTEGER, Field_Int_2 INTEGER, Last_Modified INTEGER, " +
                "Ascent INTEGER, " +
                "Field_Double_3 REAL, Field_Double_4 REAL, " + 
                "Field_Int_3 INTEGER, Field_Int_4 INTEGER, " +
                "Gear_Id_1 INTEGER, Gear_Id_2 INTEGER, Gear_Id_3 INTEGER, Gear_Id_4 INTEGER, " +
                "PRIMARY KEY (Date))");

        // These two steps are separate methods so onUpgrade can create the same tables for older
        // files.
        createWorkoutSetTable(db);

        createMealsTables(db);
        }
       
        /**
         * Also used by onUpgrade to rebuild an empty set table, so fresh installs and upgraded
         * files end up with this same layout.
         */
        void createWorkoutSetTable (SQLiteDatabase db)
        {
           db.execSQL("CREATE TABLE Workout_Set (Date INTEGER, Set_Index INTEGER, Id INTEGER, " +
                "Rep_1 INTEGER, Rep_2 INTEGER, Rep_3 INTEGER, Rep_4 INTEGER, " +
                "Rep_5 INTEGER, Weight_1 REAL, Weight_2 REAL, Weight_3 REAL, " +
                "Weight_4 REAL, Weight_5 REAL, Workout_Set_Data INTEGER, " +
                "Duration INTEGER, Recovery INTEGER, Notes TEXT, Weight_Unit INTEGER, " +
                "Field_Int_1 INTEGER, Field_Int_3 INTEGER, Extended_Sets BLOB, " +
                "Last_Modified INTEGER, " +
                "PRIMARY KEY (Date, Set_Index))");
        }

        /**
         * Creates Custom_Food, Meal and Meal_Item, whose layouts match the column lists the meal,
         * meal-item and custom-food methods use. onUpgrade runs it for version 1 files.
         */
        void createMealsTables (SQLiteDatabase db)
        {
           db.execSQL("CREATE TABLE Custom_Food (_id INTEGER, Type INTEGER, " +
                "Name_Flags INTEGER, Name_Data INTEGER, Name_Data_Ex INTEGER, Notes TEXT, Last_Modified REAL, " + 
                "Blob BLOB, Shared_Id INTEGER, Local TEXT, Name TEXT, " +
                "PRIMARY KEY (_id))");
           
           db.execSQL("CREATE TABLE Meal (Date INTEGER, Meal_Name TEXT, " +
               "Meal_Item_Count INTEGER, Type INTEGER, Starch REAL, " + 
               "Protein REAL, Fruit REAL, Vegetable REAL, Dairy REAL, " +
               "Fats REAL, Water REAL, Other REAL, Extra REAL, " +
               "Custom_Field_1 INTEGER, Custom_Field_2 INTEGER, " +
               "Custom_Field_3 INTEGER, Custom_Field_4 INTEGER, " +
               "Custom_Value_1 REAL, Custom_Value_2 REAL, " + 
               "Custom_Value_3 REAL, Custom_Value_4 REAL, " +
               "Notes TEXT, Nutrients BLOB, Last_Modified INTEGER, " +
               "PRIMARY KEY (Date))");

           db.execSQL("CREATE TABLE Meal_Item (Date INTEGER, Item_Index INTEGER, DBN_No INTEGER, Serv_Qty READ, Serv_Unit INTEGER, " + 
                   "Food_Grp_Serv READ, Calories INTEGER, Food_Grp INTEGER, Cals_From_Carbs INTEGER, Cals_From_Prot INTEGER, " +
                   "Cals_From_Fat INTEGER, Nutrients BLOB, " + 
                   "Last_Modified INTEGER, " + 
                   "PRIMARY KEY (Date, Item_Index))");
               
        }
        
        /**
         * Runs when the version stored in the file is below DATABASE_VERSION; oldVersion is that
         * stored value.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        
            // Fall-through is deliberate: case 2 runs the case 3 and case 5 steps too, and case 3
            // runs the case 5 step. Version 1 stops after its own block, which adds the case 3
            // column itself, and versions 4 and above fall to default with no schema change.
            // Adding a case means checking which later cases it must fall into.
            switch (oldVersion) {
                case 1:
                    createMealsTables(db);
                    db.execSQL("ALTER TABLE Typed_Name ADD COLUMN Shared_Id INTEGER");
                    db.execSQL("ALTER TABLE Workout_Set ADD COLUMN Extended_Sets BLOB");

                    // After adding the columns, version 1 files lose every typed name of types 24,
                    // 13 and 28.
                    db.execSQL("DELETE FROM Typed_Name WHERE Type=24");
                    db.execSQL("DELETE FROM Typed_Name WHERE Type=13");
                    db.execSQL("DELETE FROM Typed_Name WHERE Type=28");
                    break;
                
                case 2:
                    db.execSQL("ALTER TABLE Typed_Name ADD COLUMN Shared_Id INTEGER");
                    db.execSQL("ALTER TABLE Custom_Food ADD COLUMN Shared_Id INTEGER");
                    
                case 3:
                    // Add 'extended sets' to workout sets table
                    db.execSQL("ALTER TABLE Workout_Set ADD COLUMN Extended_Sets BLOB");
                    
                case 5:
                    // Delete all type 22 typed names, except ID 25001
                    db.execSQL("DELETE FROM Typed_Name WHERE Type=22 AND _Id<>25001");
                    break;
                default:
            }

            // Runs for every file older than version 5, after whichever switch case applied. count
            // returns 0 only for an empty table, so a set table that holds rows keeps them and
            // relies on the ALTER steps above.
            if (oldVersion < 5) {
                // An empty workout set table is recreated with the current layout
            	if (Database.count(db, WORKOUT_SET_TABLE, null) == 0) {
            		db.beginTransaction ();
            		try {
            		    db.execSQL("DROP TABLE Workout_Set");
                    	createWorkoutSetTable(db);
                        db.setTransactionSuccessful();
                	} catch (Exception e) {
                	} finally {
                	    db.endTransaction ();
                	}
            	}
            }
        }
    }
}
