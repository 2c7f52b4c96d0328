/*
 * Defines the diary's SQLite schema and builds it on first open: four tables, daily, info, title
 * and weather, each keyed by an integer id. The title and weather tables are filled with fixed
 * label lists right after creation, so those rows exist before any entry refers to them. ItemOp
 * builds all of its queries from the table and column name constants declared here.
 */
package com.pelnetra.sealegs.daturadiary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    private final String TAG = "DbHelper";
    protected static final String DATABASE_NAME = "DaturaDiary";
    /**
     * Raising this number makes Android call onUpgrade on existing installs, and onUpgrade wipes
     * every table.
     */
    protected static final int DATABASE_Version = 1;
    protected static final String TABLE_NAME_DAILY = "daily";
    protected static final String TABLE_NAME_INFO = "info";
    protected static final String TABLE_NAME_TITLE = "title";
    protected static final String TABLE_NAME_WEATHER = "weather";

//    daily
    protected static final String KEY_ID = "id";
    protected static final String KEY_DATE_ID = "date_id";
    protected static final String KEY_TITLE_ID = "title_id";
    protected static final String KEY_INTRO = "intro";
    protected static final String KEY_CONTENT = "content";
    protected static final String KEY_POSITION_ID = "position_id";

//    info
    protected static final String KEY_DATE = "date";
    protected static final String KEY_WEEKDAY = "weekday";
    protected static final String KEY_WEATHER_ID = "weather_id";
    protected static final String KEY_BIRTHDAY = "birthday";
    protected static final String KEY_ANNIVERSARY = "anniversary";
    protected static final String KEY_ETC = "etc";

    //    title, weather
    protected static final String KEY_TITLE = "title";
    protected static final String KEY_WEATHER = "weather";

    public DbHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_Version);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The CREATE statements spell out table and column names literally. They must stay in step
        // with the constants above, or ItemOp's queries will name missing columns.
        final String CREATE_TABLE_DAILY = "CREATE TABLE IF NOT EXISTS daily (id INTEGER PRIMARY KEY," +
                            "date_id INTEGER,position_id INTEGER,title_id INTEGER,intro TEXT,content TEXT)";
        // date is declared DATETIME, but ItemOp writes and matches it as text. Lookups therefore
        // depend on callers writing the same string format every time.
        final String CREATE_TABLE_INFO = "CREATE TABLE IF NOT EXISTS info (id INTEGER PRIMARY KEY," +
                            "date DATETIME,weekday TEXT," +
                            "weather_id INTEGER,birthday TEXT," +
                            "anniversary TEXT,etc TEXT)";
        final String CREATE_TABLE_TITLE = "CREATE TABLE IF NOT EXISTS title(id INTEGER PRIMARY KEY,title TEXT)";
        final String CREATE_TABLE_WEATHER = "CREATE TABLE IF NOT EXISTS weather(id INTEGER PRIMARY KEY,weather TEXT)";
        Log.i(TAG,"DbHelper create table info string = " + CREATE_TABLE_INFO);
        db.execSQL(CREATE_TABLE_DAILY);
        db.execSQL(CREATE_TABLE_INFO);
        db.execSQL(CREATE_TABLE_TITLE);
        db.execSQL(CREATE_TABLE_WEATHER);

        // Seeding runs only here, on first creation or after onUpgrade, so the default labels are
        // not added again to a database that already has them.
        insertTitle(db);
        insertWeather(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all four tables, diary rows included, and rebuilds them empty
        // apart from the seeded labels.
        db.execSQL("DROP TABLE IF EXISTS daily");
        db.execSQL("DROP TABLE IF EXISTS title");
        db.execSQL("DROP TABLE IF EXISTS weather");
        db.execSQL("DROP TABLE IF EXISTS info");
        onCreate(db);
    }

    private void insertTitle(SQLiteDatabase db){
        ContentValues cv = new ContentValues();
        List<String> list = Arrays.asList("工作","未來、計畫","理財","人際關係","感情、家人","健康","創意、IDEA","學習、成長","休閒、娛樂","其他");
        // One ContentValues is reused, and each pass overwrites both keys. The ten titles get
        // explicit ids 0 to 9, and rows later added by ItemOp without an id continue from 10.
        for (int i=0;i<list.size();i++){
            cv.put(KEY_ID, i);
            cv.put(KEY_TITLE,list.get(i));
            db.insert(TABLE_NAME_TITLE,null,cv);
        }
    }

    private void insertWeather(SQLiteDatabase db){
        ContentValues cv = new ContentValues();
        List<String> list = Arrays.asList("晴天","多雲","陰天","雨天","陣雨","雷陣雨","晴時多雲","多雲時晴","颱風","龍捲風","其他");
        // Same scheme as insertTitle: the eleven labels get ids 0 to 10.
        for (int i=0;i<list.size();i++){
            cv.put(KEY_ID,i);
            cv.put(KEY_WEATHER,list.get(i));
            db.insert(TABLE_NAME_WEATHER,null,cv);
        }

    }
}
