/*
 * Builds and applies the byte payloads of a sync exchange over the records held in g.db. The two
 * list builders walk typed names, health entries, workouts, custom foods and meals, and append one
 * serialized SyncRecord or SyncChange per row. The single-record methods load, look up, store or
 * delete one record by type code and id. Typed names and custom foods are keyed by m_ID; health
 * entries, workouts and meals are keyed by their date converted with Util.localDateToAbsDate.
 * Deletions go to a private append-only file through the mark methods, are replayed into the
 * change list, and are cleared with deleteSyncFile.
 */
package com.fentalin.lifestyle;

import android.content.Context;

import com.fentalin.lib.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

public class SyncHelper
{
    /**
     * Name of the private app file that logs deletions; each entry is a type byte followed by an
     * 8-byte millisecond timestamp.
     */
    final static String SYNC_FILE_NAME = "sync";

    /**
     * Record type codes, written as the type byte of SyncRecord, SyncChange and each deletion-log
     * entry; loadRecord, lookupRecord, storeRecord and deleteRecord dispatch on them.
     */
    public static final byte ST_NULL = 0;
    public static final byte ST_TYPEDNAME = 'T';
    public static final byte ST_HEALTH = 'H';
    public static final byte ST_WORKOUT = 'W';
    public static final byte ST_WORKOUTSET = 'S';
    public static final byte ST_MEAL = 'M';
    public static final byte ST_MEALITEM = 'I';
    public static final byte ST_CUSTOMFOOD = 'F';

    // Status change values
    public static final byte SC_NULL = (byte) 0;
    /**
     * SC_ADDED is not produced by the methods here: getChangeList tags every modified row
     * SC_UPDATED and loadDeletedRecords tags log entries SC_DELETED.
     */
    public static final byte SC_ADDED = (byte) 'A';
    public static final byte SC_UPDATED = (byte) 'U';
    public static final byte SC_DELETED = (byte) 'D';

    public static final byte filler1 = '-';
    public static final byte filler2 = '-';
    public static final byte filler3 = 'P';

    static final String TAG = "SyncHelper";

    /**
     * Returns one 9-byte SyncRecord (type, id, lastModified) per row, concatenated in the order
     * typed names, health, workouts, custom foods, meals; an empty store gives an empty array. One
     * SyncRecord is reused for every row because each is serialized before the next overwrites it.
     * Example: two typed names and one meal give 27 bytes.
     */
    public static byte[] getAllRecords()
    {
        int nCount = 0;
        ByteArrayBuffer buf = new ByteArrayBuffer(0);
        SyncRecord sr = new SyncRecord();
        TypedName otn = new TypedName();
        Health oha = new Health();
        Workout ow = new Workout();
        TypedName ocf = new TypedName();
        Meal om = new Meal();
        
        // Each kind uses a findFirst/findNext cursor that fills the object passed in, so the loop
        // body reads the row loaded by the previous call.
        if (g.db.findFirstTypedName(otn))
        {
            do 
            {
                sr.type = ST_TYPEDNAME;
                sr.id = otn.m_ID;
                sr.lastModified = (int) Util.localDateToAbsDate(otn.m_LastModified);
                try
                {
                    byte[] abSR = sr.toByteArray();
                    buf.append(abSR, 0, abSR.length);
                } 
                catch (IOException ignored)
                {
                    ignored.printStackTrace();
                }
                nCount++;
            } while (g.db.findNextTypedName(otn));
        }

        if (g.db.findFirstHealth(oha))
        {
            // A health row whose m_Date is the epoch (getTime() == 0) is skipped; continue inside
            // a do-while still evaluates findNextHealth, so the cursor advances instead of looping
            // on the same row.
            do 
            {
                // check for null entries
                if (oha.m_Date.getTime() == 0) continue;
                sr.type = ST_HEALTH;
                // For the dated kinds the id is the row date converted by Util.localDateToAbsDate
                // and narrowed to int; lastModified is converted the same way for every kind.
                sr.id = (int) Util.localDateToAbsDate(oha.m_Date);
                sr.lastModified = (int) Util.localDateToAbsDate(oha.m_LastModified);
                try
                {
                    byte[] abSR = sr.toByteArray();
                    buf.append(abSR, 0, abSR.length);
                } 
                catch (IOException ignored)
                {
                    ignored.printStackTrace();
                }
                nCount++;
            } while (g.db.findNextHealth(oha));
        }

        if (g.db.findFirstWorkout(ow))
        {
            do 
            {
                sr.type = ST_WORKOUT;
                sr.id = (int) Util.localDateToAbsDate(ow.m_Date);
                sr.lastModified = (int) Util.localDateToAbsDate(ow.m_LastModified);
                try 
                {
                    byte[] abSR = sr.toByteArray();
                    buf.append(abSR, 0, abSR.length);
                } catch (IOException e) {
                }
                nCount++;
            } while (g.db.findNextWorkout(ow));
        }

        // Custom foods are read into a TypedName, the same class as typed names, and are told
        // apart in the output by the ST_CUSTOMFOOD type code.
        if (g.db.findFirstCustomFood(ocf))
        {
            do 
            {
                sr.type = ST_CUSTOMFOOD;
                sr.id = ocf.m_ID;
                sr.lastModified = (int) Util.localDateToAbsDate(ocf.m_LastModified);
                try
                {
                    byte[] abSR = sr.toByteArray();
                    buf.append(abSR, 0, abSR.length);
                } 
                catch (IOException ignored)
                {
                    ignored.printStackTrace();
                }
                nCount++;
            } while (g.db.findNextCustomFood(ocf));
        }

        if (g.db.findFirstMeal(om))
        {
            do 
            {
                sr.type = ST_MEAL;
                sr.id = (int) Util.localDateToAbsDate(om.m_Date);
                sr.lastModified = (int) Util.localDateToAbsDate(om.m_LastModified);
                try 
                {
                    byte[] abSR = sr.toByteArray();
                    buf.append(abSR, 0, abSR.length);
                } 
                catch (IOException ignored) 
                {
                    ignored.printStackTrace();
                }
                nCount++;
            } while (g.db.findNextMeal(om));
        }

        return buf.toByteArray();
    }

    /**
     * Returns serialized SyncChange entries for the rows found by each findFirst...Modified query
     * for lastSync, followed by one SC_DELETED entry per deletion-log entry. Every modified row is
     * tagged SC_UPDATED, so the receiver must tell a new record from a changed one itself, for
     * example with lookupRecord. The context is needed only to read the deletion log.
     */
    public static byte[] getChangeList(Context context, Date lastSync)
    {
        ByteArrayBuffer buf = new ByteArrayBuffer(0);
        SyncChange sc = new SyncChange();
        TypedName otn = new TypedName();
        Health oha = new Health();
        Workout ow = new Workout();
        TypedName ocf = new TypedName();
        Meal om = new Meal();
        
        // Only the first row comes from the lastSync query; later rows come from the same findNext
        // cursor methods that getAllRecords uses.
        if (g.db.findFirstTypedNameModified(lastSync, otn))
        {
            do 
            {
                sc.change = SC_UPDATED;
                sc.type = ST_TYPEDNAME;
                sc.id = otn.m_ID;
                sc.lastModified = (int) Util.localDateToAbsDate(otn.m_LastModified);
                try
                {
                    byte[] abSR = sc.toByteArray();
                    buf.append(abSR, 0, abSR.length);
                } 
                catch (IOException ignored)
                {
                    ignored.printStackTrace();
                }
            } while (g.db.findNextTypedName(otn));
        }

        if (g.db.findFirstHealthModified(lastSync, oha))
        {
            do 
            {
                sc.change = SC_UPDATED;
                sc.type = ST_HEALTH;
                // Ids are formed as in getAllRecords, so both lists name a record the same way.
                sc.id = (int) Util.localDateToAbsDate(oha.m_Date);
                sc.lastModified = (int) Util.localDateToAbsDate(oha.m_LastModified);
                try 
                {
                    byte[] abSR = sc.toByteArray();
                    buf.append(abSR, 0, abSR.length);
                } 
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            } while (g.db.findNextHealth(oha));
        }

        if (g.db.findFirstWorkoutModified(lastSync, ow))
        {
            do 
            {
                sc.change = SC_UPDATED;
                sc.type = ST_WORKOUT;
                sc.id = (int) Util.localDateToAbsDate(ow.m_Date);
                sc.lastModified = (int) Util.localDateToAbsDate(ow.m_LastModified);
                try 
                {
                    byte[] abSR = sc.toByteArray();
                    buf.append(abSR, 0, abSR.length);
                }catch (IOException e) 
                {
                    e.printStackTrace();
                }
            } while (g.db.findNextWorkout(ow));
        }

        if (g.db.findFirstCustomFoodModified(lastSync, ocf))
        {
            do 
            {
                sc.change = SC_UPDATED;
                sc.type = ST_CUSTOMFOOD;
                sc.id = ocf.m_ID;
                sc.lastModified = (int) Util.localDateToAbsDate(ocf.m_LastModified);
                try 
                {
                    byte[] abSR = sc.toByteArray();
                    buf.append(abSR, 0, abSR.length);
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            } while (g.db.findNextCustomFood(ocf));
        }

        if (g.db.findFirstMealModified(lastSync, om))
        {
            do 
            {
                sc.change = SC_UPDATED;
                sc.type = ST_MEAL;
                sc.id = (int) Util.localDateToAbsDate(om.m_Date);
                sc.lastModified = (int) Util.localDateToAbsDate(om.m_LastModified);
                try 
                {
                    byte[] abSR = sc.toByteArray();
                    buf.append(abSR, 0, abSR.length);
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            } while (g.db.findNextMeal(om));
        }

        // Deletions are appended after all modified rows; when the log file cannot be opened
        // nothing is added.
        loadDeletedRecords(context, buf);

        return buf.toByteArray();
   }

    /**
     * Serializes one record, found by type code and id, for transfer. It returns a zero-length
     * array when the type is not one of the five handled or when no row matches. Typed names and
     * custom foods are looked up with nId cast to short, which keeps only its low 16 bits. The
     * dated kinds turn nId back into a date with Util.absDateToLocalDate.
     */
    public static byte[] loadRecord(int nId, byte btType, Context context)
    {
        byte[] abData = new byte[0];

        if (btType == ST_TYPEDNAME)
        {
            TypedName otn = new TypedName();
            if (g.db.findExactTypedName((short) nId, otn))
            {
                abData = otn.toByteArray();
            }
        }
        else if (btType == ST_CUSTOMFOOD)
        {
            TypedName otn = new TypedName();
            if (g.db.findExactCustomFood((short) nId, otn))
            {
                abData = otn.toByteArray();
            }
        }
        else if (btType == ST_HEALTH)
        {
            Health oha = new Health();
            if (g.db.findHealth(Util.absDateToLocalDate(nId), oha))
            {
                abData = oha.toByteArray();
            }
        }
        else if (btType == ST_WORKOUT)
        {
            Workout ow = new Workout();
            Date odtDate = Util.absDateToLocalDate(nId);
            if (g.db.findWorkout(odtDate, ow))
            {
                // A workout travels with all sets on the same date, which are handed to
                // Workout.toByteArray together.
                ArrayList<WorkoutSet> vwsa = new ArrayList<WorkoutSet>();
                WorkoutSet ows = new WorkoutSet();
                if (g.db.findFirstWorkoutSetOnDate(odtDate, ows))
                {
                    do 
                    {
                        vwsa.add(ows);
                        // A fresh WorkoutSet is needed after each add: the cursor fills the object
                        // it is given, so reusing one would leave the list holding repeated
                        // references to the last row.
                        ows = new WorkoutSet();
                    } while (g.db.findNextWorkoutSet(ows));
                }
                abData = ow.toByteArray(vwsa, context);
            }
        }
        else if (btType == ST_MEAL)
        {
            Meal om = new Meal();
            Date odtDate = Util.absDateToLocalDate(nId);
            if (g.db.findMeal(odtDate, om))
            {
                // Meals are packed with their items the same way workouts are packed with their
                // sets.
                ArrayList<MealItem> vmia = new ArrayList<MealItem>();
                MealItem omi = new MealItem();
                if (g.db.findFirstMealItemOnDate(odtDate, omi))
                {
                    do 
                    {
                        vmia.add(omi);
                        omi = new MealItem();
                    } while (g.db.findNextMealItem(omi));
                }
                abData = om.toByteArray(vmia, context);
            }
        }

        return abData;
    }

    /**
     * Fills osr with the type, id and lastModified of the matching local record and returns true.
     * On a miss or an unknown type it returns false and leaves osr unchanged. The id written back
     * is recomputed from the found row, so for dated kinds it is the stored date's converted
     * value.
     */
    public static boolean lookupRecord(int nId, byte btType, SyncRecord osr)
    {
        boolean bRet = false;

        if (btType == ST_TYPEDNAME)
        {
            TypedName otn = new TypedName();
            bRet = g.db.findExactTypedName((short) nId, otn);
            if (bRet)
            {
                osr.type = ST_TYPEDNAME;
                osr.id = otn.m_ID;
                osr.lastModified = (int) Util.localDateToAbsDate(otn.m_LastModified);
            }
        }
        else if (btType == ST_CUSTOMFOOD)
        {
            TypedName otn = new TypedName();
            bRet = g.db.findExactCustomFood((short) nId, otn);
            if (bRet)
            {
                osr.type = ST_CUSTOMFOOD;
                osr.id = otn.m_ID;
                osr.lastModified = (int) Util.localDateToAbsDate(otn.m_LastModified);
            }
        }
        else if (btType == ST_HEALTH)
        {
            Health oha = new Health();
            bRet = g.db.findHealth(Util.absDateToLocalDate(nId), oha);
            if (bRet)
            {
                osr.type = ST_HEALTH;
                osr.id = (int) Util.localDateToAbsDate(oha.m_Date);
                osr.lastModified = (int) Util.localDateToAbsDate(oha.m_LastModified);
            }
        }
        else if (btType == ST_WORKOUT)
        {
            Workout ow = new Workout();
            bRet = g.db.findWorkout(Util.absDateToLocalDate(nId), ow);
            if (bRet)
            {
                osr.type = ST_WORKOUT;
                osr.id = (int) Util.localDateToAbsDate(ow.m_Date);
                osr.lastModified = (int) Util.localDateToAbsDate(ow.m_LastModified);
            }
        }
        else if (btType == ST_MEAL)
        {
            Meal om = new Meal();
            bRet = g.db.findMeal(Util.absDateToLocalDate(nId), om);
            if (bRet)
            {
                osr.type = ST_MEAL;
                osr.id = (int) Util.localDateToAbsDate(om.m_Date);
                osr.lastModified = (int) Util.localDateToAbsDate(om.m_LastModified);
            }
        }

        return bRet;
    }

    /**
     * Writes one received record into the local store. abData is decoded by the type's toObject,
     * and its last-modified time is replaced by nLastModified converted with
     * Util.absDateToLocalDate. The row is then updated if one with the same key exists, and added
     * otherwise. Returns false for an unknown type or when the add or update call fails.
     */
    public static boolean storeRecord(byte btType, int nLastModified, byte[] abData, Context context)
    {
        boolean bRet = false;

        if (btType == ST_TYPEDNAME)
        {
            TypedName otn = new TypedName();
            otn.toObject(abData);
            // Overwriting after toObject makes the stored time the one sent by the peer, whatever
            // the decoded object held.
            otn.m_LastModified = Util.absDateToLocalDate(nLastModified);
            // Called with no output object, purely as an existence test that picks update or add.
            if (g.db.findExactTypedName(otn.m_ID, null))
            {
                if (!g.db.updateTypedNameSync(otn, 0xffff))
                    return false;
            }
            else
            {
                if (!g.db.addTypedNameSync(otn))
                    return false;
            }
            bRet = true;
        }
        else if (btType == ST_CUSTOMFOOD)
        {
            TypedName otn = new TypedName();
            otn.toObject(abData);
            otn.m_LastModified = Util.absDateToLocalDate(nLastModified);
            if (g.db.findExactCustomFood(otn.m_ID, null))
            {
                if (!g.db.updateCustomFoodSync(otn, 0xffff))
                    return false;
            }
            else
            {
                if (!g.db.addCustomFoodSync(otn))
                    return false;
            }
            bRet = true;
        }
        else if (btType == ST_HEALTH)
        {
            Health oha = new Health();
            oha.toObject(abData);
            oha.m_LastModified = Util.absDateToLocalDate(nLastModified);
            if (g.db.findHealth(oha.m_Date, null))
            {
                if (!g.db.updateHealthSync(oha))
                    return false;
            }
            else
            {
                if (!g.db.addHealthSync(oha))
                    return false;
            }
            bRet = true;
        }
        else if (btType == ST_WORKOUT)
        {
            Workout ow = new Workout();
            ArrayList<WorkoutSet> vws = new ArrayList<WorkoutSet>();
            ow.toObject(abData, vws, context);
            ow.m_LastModified = Util.absDateToLocalDate(nLastModified);

            // Workout sets are replaced wholesale: after the header update, the sets on that date
            // are deleted and the received sets added, so sets removed on the peer disappear here
            // too. The set calls do not affect the return value.
            if (g.db.findWorkout(ow.m_Date, null))
            {
                if (!g.db.updateWorkoutSync(ow))
                    return false;
                // Must run before the adds below, or the received sets would be removed along with
                // the old ones.
                g.db.deleteWorkoutSets(ow.m_Date);
                for (WorkoutSet ows : vws)
                    g.db.addWorkoutSetSync(ows); // add workout sets
            }
            else
            {
                if (!g.db.addWorkoutSync(ow))
                    return false;
                for (WorkoutSet ows : vws)
                    g.db.addWorkoutSetSync(ows); // add workout sets
            }
            bRet = true;
        }
        else if (btType == ST_MEAL)
        {
            Meal om = new Meal();
            ArrayList<MealItem> vmia = new ArrayList<MealItem>();
            om.toObject(abData, vmia, context);
            om.m_LastModified = Util.absDateToLocalDate(nLastModified);

            // Meal items follow the same replace-all rule as workout sets.
            if (g.db.findMeal(om.m_Date, null))
            {
                if (!g.db.updateMealSync(om))
                    return false;
                g.db.deleteMealItems(om.m_Date);
                for (MealItem omi : vmia)
                    g.db.addMealItemSync(omi); // add meal items
            }
            else
            {
                if (!g.db.addMealSync(om))
                    return false;
                for (MealItem omi : vmia)
                    g.db.addMealItemSync(omi); // add meal items
            }
            bRet = true;
        }

        return bRet;
    }

    /**
     * Removes the local record of a type and id. It returns true only when the row existed and the
     * delete calls succeeded; missing rows and unknown types give false. nType is an int compared
     * against the byte type codes, so a widened byte works.
     */
    public static boolean deleteRecord(int nType, int nId)
    {
        boolean bRet = false;

        if (nType == ST_TYPEDNAME)
        {
            if (g.db.findExactTypedName((short) nId, null))
                bRet = g.db.deleteTypedName((short) nId);
        }
        else if (nType == ST_CUSTOMFOOD)
        {
            if (g.db.findExactCustomFood((short) nId, null))
                bRet = g.db.deleteCustomFood((short) nId);
        }
        else 
        {
            // Health, workout and meal ids are converted back to dates. Workouts and meals also
            // drop their sets or items, and the result then reflects that second delete.
            Date odt = Util.absDateToLocalDate(nId);
            if (nType == ST_HEALTH)
            {
                if (g.db.findHealth(odt, null))
                    bRet = g.db.deleteHealth(odt);
            }
            else if (nType == ST_WORKOUT)
            {
                if (g.db.findWorkout(odt, null))
                {
                    // Sets are removed only after the workout itself is deleted; if deleteWorkout
                    // fails they are kept and false is returned.
                    if (g.db.deleteWorkout(odt))
                        bRet = g.db.deleteWorkoutSets(odt);
                }
            }
            else if (nType == ST_MEAL)
            {
                if (g.db.findMeal(odt, null))
                {
                    if (g.db.deleteMeal(odt))
                        bRet = g.db.deleteMealItems(odt);
                }
            }
        }

        return bRet;
    }
    
    /**
     * Each wrapper records the deletion of one kind in the log through markRecordAsDeleted or
     * markRecordsAsDeleted, keyed by the record's date.
     */
    public static void markMealAsDeleted(Context context, Meal meal)
    {
        markRecordAsDeleted(context, ST_MEAL, meal.m_Date);
    }
    
    public static void markMealAsDeleted(Context context, Date date)
    {
        markRecordAsDeleted(context, ST_MEAL, date);
    }
    
    public static void markMealsAsDeleted(Context context, ArrayList<Date> dates)
    {
        // toArray fills the pre-sized array, giving the Date[] form the batch writer takes.
        Date[] datesa = new Date[dates.size()];
        datesa = dates.toArray(datesa);
        markRecordsAsDeleted(context, ST_MEAL, datesa);
    }
    
    public static void markMealsAsDeleted(Context context, Date[] dates)
    {
        markRecordsAsDeleted(context, ST_MEAL, dates);
    }
    
    public static void markWorkoutAsDeleted(Context context, Workout workout)
    {
        markRecordAsDeleted(context, ST_WORKOUT, workout.m_Date);
    }
    
    public static void markWorkoutAsDeleted(Context context, Date date)
    {
        markRecordAsDeleted(context, ST_WORKOUT, date);
    }
    
    public static void markWorkoutsAsDeleted(Context context, ArrayList<Date> dates)
    {
        Date[] datesa = new Date[dates.size()];
        datesa = dates.toArray(datesa);
        markRecordsAsDeleted(context, ST_WORKOUT, datesa);
    }
    
    public static void markWorkoutsAsDeleted(Context context, Date[] dates)
    {
        markRecordsAsDeleted(context, ST_WORKOUT, dates);
    }
    
    public static void markHealthAsDeleted(Context context, Health health)
    {
        markRecordAsDeleted(context, ST_HEALTH, health.m_Date);
    }
    
    public static void markHealthRecordsAsDeleted(Context context, Date[] dates)
    {
        markRecordsAsDeleted(context, ST_HEALTH, dates);
    }

	/**
	 * Appends one deletion entry to the log: the type byte and date.getTime() as a big-endian
	 * long, 9 bytes. It does nothing while SyncActivity reports no partnership (-1). Any
	 * exception, including one from a null date, is printed and the entry is lost.
	 */
	static void markRecordAsDeleted(Context context, byte btType, Date date)
    {
        if (SyncActivity.getPartnershipId() == -1) return; // no sync partnership

        try 
        {
            // MODE_APPEND keeps earlier entries; the file grows until deleteSyncFile removes it.
            FileOutputStream os = context.openFileOutput(SYNC_FILE_NAME, Context.MODE_PRIVATE | Context.MODE_APPEND);
            DataOutputStream ds = new DataOutputStream(os);
            
            ds.writeByte(btType);
            ds.writeLong(date.getTime());
            ds.flush();
            os.close();
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        } 
    }

    /**
     * Batch form that writes every entry through one stream; for example, three dates append 27
     * bytes, and an empty array opens and closes the file without writing.
     */
    static void markRecordsAsDeleted(Context context, byte btType, Date[] dates)
    {
        if (SyncActivity.getPartnershipId() == -1) return; // no sync partnership

        try 
        {
            FileOutputStream os = context.openFileOutput(SYNC_FILE_NAME, Context.MODE_PRIVATE | Context.MODE_APPEND);
            DataOutputStream ds = new DataOutputStream(os);

            for (int i = 0; i < dates.length; i++)
            {
                ds.writeByte(btType);
                ds.writeLong(dates[i].getTime());
            }
            ds.flush();
            os.close();
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
    }

    /**
     * Replays the deletion log into buf as SC_DELETED SyncChange entries with lastModified 0. Each
     * stored millisecond time is converted with Util.localDateToAbsDate, so the ids match those of
     * getAllRecords and getChangeList. A file that cannot be opened leaves buf untouched.
     */
    public static void loadDeletedRecords(Context context, ByteArrayBuffer buf)
    {
        FileInputStream is;
        try 
        {
            is = context.openFileInput(SYNC_FILE_NAME);
        } catch (Exception e) 
        {
            return;
        }
        DataInputStream des = new DataInputStream(is);
        // One SyncChange and one Date are reused for all entries because each is serialized before
        // the next read.
        SyncChange sc = new SyncChange();
        Date od = new Date();
        boolean bEOF = false;
        sc.change = SC_DELETED;
        // Reading stops at the first exception, including EOFException at the end of the file, so
        // a trailing partial entry is dropped.
        while (!bEOF)
        {
            try 
            {
                sc.type = des.readByte();
                od.setTime(des.readLong());
                sc.id = (int) Util.localDateToAbsDate(od);
                sc.lastModified = 0;
                byte[] abSR = sc.toByteArray();
                buf.append(abSR, 0, abSR.length);
            } catch (Exception e) 
            {
                bEOF = true;
            }
        }
        try { is.close(); } catch (IOException e) { }
    }

    /**
     * Afterwards getChangeList reports no deletions until new ones are marked.
     */
    public static void deleteSyncFile(Context context)
    {
        context.deleteFile(SYNC_FILE_NAME);
    }
}
