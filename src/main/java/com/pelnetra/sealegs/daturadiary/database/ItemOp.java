/*
 * Wraps one writable database handle opened through DbHelper and converts diary objects into daily
 * and info rows and back. Writes go through helpers that build ContentValues from an ItemDaily or
 * ItemInfo. Reads query a table and copy the first or last cursor row into a new object, returning
 * null when nothing matches. Title and weather labels are read by id or as whole lists for
 * choosers. The handle stays open until close, and every method needs it open.
 */
package com.pelnetra.sealegs.daturadiary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ItemOp {
    private final String TAG = "ItemOp";
    /**
     * Shared by every method; it is set once in the constructor and released only by close.
     */
    private SQLiteDatabase db;

    public ItemOp(Context context) {
        // On first run, opening the database here triggers DbHelper.onCreate, which creates the
        // tables and seed labels.
        db = new DbHelper(context).getWritableDatabase();
    }

    public void close(){
        db.close();
    }

    /**
     * The new row id returned by insert is dropped, so the passed item keeps id 0. It must be read
     * back through getItemDaily before updateDaily can find its row.
     */
    public void insertDaily(ItemDaily itemDaily){
        ContentValues cv = getDailyContentValue(itemDaily);
        db.insert(DbHelper.TABLE_NAME_DAILY,null,cv);
    }

    public void insertInfo(ItemInfo itemInfo){
        ContentValues cv = getInfoContentValue(itemInfo);
        db.insert(DbHelper.TABLE_NAME_INFO,null,cv);
    }

    /**
     * No id is put, so SQLite assigns one above the largest existing id. The returned row id, or
     * -1 on failure, is the new title's id.
     */
    public long insertTitle(String title){
        ContentValues cv = new ContentValues();
        cv.put(DbHelper.KEY_TITLE,title);
        return db.insert(DbHelper.TABLE_NAME_TITLE,null,cv);
    }

    public long insertWeather(String weather){
        ContentValues cv = new ContentValues();
        cv.put(DbHelper.KEY_WEATHER,weather);
        return db.insert(DbHelper.TABLE_NAME_WEATHER,null,cv);
    }

    public boolean updateDaily(ItemDaily itemDaily){
        ContentValues cv = getDailyContentValue(itemDaily);
        // The id is written into the SQL text rather than bound as an argument. A result of false
        // means no row had that id.
        String where = DbHelper.KEY_ID + " = "
                + itemDaily.getId();
        return db.update(DbHelper.TABLE_NAME_DAILY, cv, where, null) > 0;
    }

    public boolean updateInfo(ItemInfo itemInfo){
        ContentValues cv = getInfoContentValue(itemInfo);
        String where = DbHelper.KEY_ID + "=" + itemInfo.getId();
        return db.update(DbHelper.TABLE_NAME_INFO,cv,where,null) > 0;
    }

    /**
     * id is left out, so inserts get a fresh id and updates never change it.
     */
    private ContentValues getDailyContentValue(ItemDaily itemDaily){
        ContentValues cv = new ContentValues();
        cv.put(DbHelper.KEY_DATE_ID, itemDaily.getDateId());
        cv.put(DbHelper.KEY_TITLE_ID, itemDaily.getTitleId());
        cv.put(DbHelper.KEY_INTRO, itemDaily.getIntro());
        cv.put(DbHelper.KEY_CONTENT, itemDaily.getContent());
        cv.put(DbHelper.KEY_POSITION_ID, itemDaily.getPosition_id());
        return cv;
    }

    private ContentValues getInfoContentValue(ItemInfo itemInfo){
        ContentValues cv = new ContentValues();
        cv.put(DbHelper.KEY_DATE, itemInfo.getDate());
        cv.put(DbHelper.KEY_WEEKDAY, itemInfo.getWeekday());
        cv.put(DbHelper.KEY_WEATHER_ID, itemInfo.getWeather_id());
        cv.put(DbHelper.KEY_BIRTHDAY, itemInfo.getBirthday());
        cv.put(DbHelper.KEY_ANNIVERSARY, itemInfo.getAnniversary());
        cv.put(DbHelper.KEY_ETC, itemInfo.getEtc());
        return cv;
    }

    /**
     * If several rows share the same position and date, only the cursor's first row is used. A
     * null result means no entry has been saved there yet.
     */
    public ItemDaily getItemDaily(int positionId, long dateId){
        ItemDaily itemDaily = null;
        String where = DbHelper.KEY_POSITION_ID + " = "+ positionId +" AND " + DbHelper.KEY_DATE_ID + " = " + dateId;

        Cursor result = db.query(DbHelper.TABLE_NAME_DAILY,null,where,null,null,null,null,null);

        if (result.getCount() > 0) {
            result.moveToFirst();
            itemDaily = getDailyRecord(result, positionId);
        }
        result.close();
        return itemDaily;
    }

    private ItemDaily getDailyRecord(Cursor cursor,int positionId){
        // The int cast only feeds the constructor; setDateId below stores the full long value.
        int date_id = (int)cursor.getLong(cursor.getColumnIndex(DbHelper.KEY_DATE_ID));
        ItemDaily itemDaily = new ItemDaily(positionId,date_id);
        itemDaily.setId(cursor.getLong(cursor.getColumnIndex(DbHelper.KEY_ID)));
        itemDaily.setDateId(cursor.getLong(cursor.getColumnIndex(DbHelper.KEY_DATE_ID)));
        if (positionId == cursor.getInt(cursor.getColumnIndex(DbHelper.KEY_POSITION_ID))){
            itemDaily.setPosition_id(positionId);
        }
        itemDaily.setTitleId(cursor.getInt(cursor.getColumnIndex(DbHelper.KEY_TITLE_ID)));
        itemDaily.setIntro(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_INTRO)));
        itemDaily.setContent(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_CONTENT)));
        return itemDaily;
    }

    public ItemInfo getItemInfo(String date){
        ItemInfo itemInfo = null;
        String where = DbHelper.KEY_DATE + " = ?";
        // date is bound as an argument and compared as text, so it matches only a string written
        // in exactly the same form.
        Cursor result = db.query(DbHelper.TABLE_NAME_INFO,null,where,new String[]{String.valueOf(date)},null,null,null,null);
        if (result.getCount() != 0) {
            result.moveToFirst();
            itemInfo = getInfoRecord(result);
        }
        result.close();
        return itemInfo;
    }

    private ItemInfo getInfoRecord(Cursor cursor){
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.setId(cursor.getLong(cursor.getColumnIndex(DbHelper.KEY_ID)));
        itemInfo.setDate(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_DATE)));
        itemInfo.setWeekday(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_WEEKDAY)));
        itemInfo.setWeather_id(cursor.getInt(cursor.getColumnIndex(DbHelper.KEY_WEATHER_ID)));
        itemInfo.setBirthday(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_BIRTHDAY)));
        itemInfo.setAnniversary(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_ANNIVERSARY)));
        itemInfo.setEtc(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_ETC)));
        return itemInfo;
    }

    /**
     * Counts info rows, one per saved date, not daily entries.
     */
    public int getCount(){
        int result = 0;
        final String COUNT_SQL = "SELECT COUNT(*) FROM " + DbHelper.TABLE_NAME_INFO;
        Cursor cursor = db.rawQuery(COUNT_SQL, null);
        if (cursor.moveToNext()){
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    public ItemInfo getLastItemInfo(){
        ItemInfo itemInfo = null;
        // Scans info with no ORDER BY and takes the cursor's final row; returns null when the
        // table is empty.
        Cursor cursor = db.rawQuery("SELECT * FROM " + DbHelper.TABLE_NAME_INFO,null);
        if (cursor.getCount() != 0){
            cursor.moveToLast();
            itemInfo = getInfoRecord(cursor);
        }
        cursor.close();
        return itemInfo;
    }

    public String getTitle(long id){
        String where = DbHelper.KEY_ID + " = " + id;
        Cursor result = db.query(DbHelper.TABLE_NAME_TITLE,null,where,null,null,null,null,null);
        // The id must exist. With no matching row, moveToFirst returns false and the getString
        // read throws.
        result.moveToFirst();
        String title = result.getString(result.getColumnIndex(DbHelper.KEY_TITLE));
        result.close();
        return title;
    }

    public String getWeather(long id){
        String where = DbHelper.KEY_ID + " = " + id;
        Cursor result = db.query(DbHelper.TABLE_NAME_WEATHER,null,where,null,null,null,null,null);
        result.moveToFirst();
        String weather = result.getString(result.getColumnIndex(DbHelper.KEY_WEATHER));
        result.close();
        return weather;
    }

    /**
     * addEntry goes in at index 0, so every label shifts up by one. For example, with the eleven
     * seeded weathers read in id order, getWeathers("x") has 12 entries and index 3 is weather id
     * 2.
     */
    public CharSequence[] getWeathers(String addEntry){
        Cursor cursor = db.rawQuery("SELECT * FROM " + DbHelper.TABLE_NAME_WEATHER,null);
        List<String> list = new ArrayList<String>();
        list.add(addEntry);
        if (cursor.moveToFirst()){
            do {
                list.add(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_WEATHER)));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list.toArray(new CharSequence[list.size()]);
    }

    public CharSequence[] getTitles(String addEntry){
        // Same layout as getWeathers: index 0 is addEntry, followed by title rows in scan order.
        Cursor cursor = db.rawQuery("SELECT * FROM " + DbHelper.TABLE_NAME_TITLE,null);
        List<String> list = new ArrayList<String>();
        list.add(addEntry);
        if (cursor.moveToFirst()){
            do {
                list.add(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_TITLE)));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list.toArray(new CharSequence[list.size()]);
    }
}
