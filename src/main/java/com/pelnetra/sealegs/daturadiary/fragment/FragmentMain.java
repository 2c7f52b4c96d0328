/*
 * Shows one diary day on a page picked by its argument index: today, yesterday, the same day last
 * week, last month or last year. onCreate fixes those dates and, through ItemOp, seeds the SQLite
 * store with a sample record when it holds none. onCreateView binds the views, then initialData
 * looks up that day's ItemInfo by its "yyyy-MM-dd" text and fills the header, the three memo
 * fields and eight grid cells. With no record for the day, the cells show titles from the latest
 * record and a tap only shows a toast. With a record, a tap saves the memo fields and opens
 * EditActivity with that cell's ItemDaily. The displayed date text is the lookup key shared by
 * setItemDailyTextView, addNewDiary and getDate.
 */
package com.pelnetra.sealegs.daturadiary.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetra.sealegs.daturadiary.EditActivity;
import com.pelnetra.sealegs.daturadiary.R;
import com.pelnetra.sealegs.daturadiary.database.ItemDaily;
import com.pelnetra.sealegs.daturadiary.database.ItemInfo;
import com.pelnetra.sealegs.daturadiary.database.ItemOp;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds one ItemOp and one current ItemInfo per page. mItemInfo is the object that weather picks
 * and saveItemInfo write into, and it is replaced whenever setItem finds no record or addNewDiary
 * runs.
 */
public class FragmentMain extends Fragment {
    /*宣告區*/
    private final String TAG = FragmentMain.class.getSimpleName();

    /**
     * onCreate reads the page index back with getArguments(), so the fragment needs arguments set,
     * as newInstance does.
     */
    public static final String ARG_PAGE = "ARG_PAGE";

    /**
     * Values 0 to 4 each pick a date in initialData; any other value leaves the header, memo
     * fields and grid as the layout gives them.
     */
    private int mPage;  //主要頁面

    private ItemOp itemOp;  //資料庫操控物件宣告
    private ItemInfo mItemInfo; //資料庫ItemInfo物件宣告
    Intent intent;  //intent物件

    //主要頁面年組件宣告
    private TextView date;
    private TextView weekday;
    private TextView weather;

    //設定紀念日及參加次數組件宣告
    private EditText birthday;
    private EditText anniversary;
    private EditText etc;
    private TextView count;

    //設定8格圖片的按鈕及組件宣告
    private LinearLayout linearTopLeft;
    private LinearLayout linearTopMiddle;
    private LinearLayout linearTopRight;
    private LinearLayout linearMiddleLeft;
    private LinearLayout linearMiddleRight;
    private LinearLayout linearBottomLeft;
    private LinearLayout linearBottomMiddle;
    private LinearLayout linearBottomRight;

    private TextView topLeftTitle;
    private TextView topLeftIntro;
    private TextView topMiddleTitle;
    private TextView topMiddleIntro;
    private TextView topRightTitle;
    private TextView topRightIntro;
    private TextView middleLeftTitle;
    private TextView middleLeftIntro;
    private TextView middleRightTitle;
    private TextView middleRightIntro;
    private TextView bottomLeftTitle;
    private TextView bottomLeftIntro;
    private TextView bottomMiddleTitle;
    private TextView bottomMiddleIntro;
    private TextView bottomRightTitle;
    private TextView bottomRightIntro;

    /**
     * Set only in showWeatherAlertDialog, as the picked list index minus one, and copied into
     * mItemInfo in the same step.
     */
    private int weather_id; //天氣編號

    /**
     * Used only to date the sample record that onCreate writes when the store is empty.
     */
    private Calendar cal;   //日曆物件宣告
    private Calendar dateToday; //日期內容物件

    /**
     * Null until setItem or addNewDiary first sets it; true when the shown date has a stored
     * ItemInfo. setItemDailyTextView checks it before every ItemDaily lookup.
     */
    Boolean hasDiary;   //是否有相符合的日記
    /**
     * Positions number a 3x3 grid 1 to 9 row by row; 5, the centre, has no cell. doSample,
     * itemDaily_reload and itemDaily_reload_by_position all use these same numbers.
     */
    private int topLeft=1, topMiddle=2, topRight=3, middleLeft=4, middleRight= 6, bottomLeft=7, bottomMiddle= 8, bottomRight=9; //8格圖片編號
    /**
     * Written by itemDaily_reload for each cell it refreshes and by gotoEditActivity before it
     * starts EditActivity; itemDaily_reload_by_position switches on it.
     */
    private int position_id;    //當前選取的8格圖片編號
    private Calendar dateYesterday; //昨天日期
    private Calendar dateLastWeek;  //上週同一日
    private Calendar dateLastMonth; //上個月同一日
    private Calendar dateLastYear;  //去年同一日
    private Calendar dateYearBeforeLast;    //前年同一日

    /**
     * The page index goes into the arguments Bundle, which the framework restores when it
     * re-creates the fragment, so onCreate can read it again then.
     */
    public static FragmentMain newInstance(FragmentManager fragmentManager, int page) {
        //狀態取得
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        FragmentMain fragment = new FragmentMain();
        fragment.setArguments(args);
        return fragment;
    }
    //第一次被呼叫時之方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //產生日曆物件
        cal = Calendar.getInstance();
        //於處理其他View時，切換到EditActivity
        intent = new Intent();
        // One Intent serves every cell tap; gotoEditActivity overwrites its "itemDaily" extra each
        // time.
        intent.setClass(getActivity(), EditActivity.class);
        //Calendar物件，存放日期
        dateToday = Calendar.getInstance();
        // All five dates are computed once here, so a page keeps the dates from when the fragment
        // was created, even across midnight.
        dateYesterday = Calendar.getInstance();
        dateYesterday.add(Calendar.DAY_OF_MONTH, -1);
        dateLastWeek = Calendar.getInstance();
        dateLastWeek.add(Calendar.DAY_OF_MONTH, -7);
        dateLastMonth = Calendar.getInstance();
        // Calendar clamps the day of month, so from the 31st of March one month back gives the
        // last day of February, and from the 29th of February one year back gives the 28th.
        dateLastMonth.add(Calendar.MONTH,-1);
        dateLastYear = Calendar.getInstance();
        dateLastYear.add(Calendar.YEAR,-1);
        dateYearBeforeLast = Calendar.getInstance();
        dateYearBeforeLast.add(Calendar.YEAR,-2);
        //取得主要頁面
        mPage = getArguments().getInt(ARG_PAGE);
        //取得SQLite資料庫物件
        itemOp = new ItemOp(getActivity());
        //如果資料庫一筆資料都無的話，則新增一筆範例
        if (itemOp.getCount() == 0) {
            //建立範例資料，每一項都以Calendar.getInstance()代表目前的時間
            doSample(getDate(cal),getWeekDay(cal));
        }
    }
    //重寫父類別之方法
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //透過inflater物件，將fragment_main.xml呈現出來
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // initialView has to run first, because initialData and setCount write to the views it
        // finds.
        initialView(view);  //初始化先前宣告的變數
        //初始化畫面資訊
        initialData();    //將先前宣告之變數對應至實體資料
        // setCount keeps the first five characters of the count view's text as a label and appends
        // itemOp.getCount(), so text "Total3" with 4 records becomes "Total4". The text must hold
        // at least five characters. Rebuilding from the label each time keeps the number from
        // piling up, and setItem has already done the same for page indexes 0 to 4.
        setCount(); //顯示日記總數
        return view;
    }
    //當程式暫停後又回到主程式時，會呼叫此方法
    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreateView on first display, so initialData runs twice then. On
        // return from EditActivity this rerun shows the edited cells.
        Log.d(TAG,"onResume");
        //更新日記部分資訊
        initialData();
    }
    //初始化宣告變數
    private void initialView(View view) {
        date = view.findViewById(R.id.fragment_main_date);
        weekday = view.findViewById(R.id.fragment_main_weekday);
        weather = view.findViewById(R.id.fragment_main_weather);
        // A tap on the weather text opens the weather picker; setItem registers the same handler
        // again when a record is found.
        weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeatherAlertDialog(v);
            }
        });
        birthday = view.findViewById(R.id.fragment_main_birthday);
        anniversary = view.findViewById(R.id.fragment_main_anniversary);
        etc = view.findViewById(R.id.fragment_main_etc);
        count = view.findViewById(R.id.fragment_main_count);

        linearTopLeft = view.findViewById(R.id.fragment_main_linear_top_left);
        // Each of the eight cells, and each intro text below, follows one path.
        // setItemDailyTextView re-reads that cell from the store, refreshes its views and returns
        // its ItemDaily; gotoEditActivity opens the editor with it or shows a toast when it is
        // null. The title and intro fields used inside these listeners are assigned further down,
        // which works because the listeners read them only when clicked.
        linearTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(topLeft, topLeftTitle, topLeftIntro));
            }
        });
        linearTopMiddle = view.findViewById(R.id.fragment_main_linear_top_middle);
        linearTopMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(topMiddle, topMiddleTitle, topMiddleIntro));
            }
        });

        linearTopRight = view.findViewById(R.id.fragment_main_linear_top_right);
        linearTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(topRight, topRightTitle, topRightIntro));
            }
        });
        linearMiddleLeft = view.findViewById(R.id.fragment_main_linear_middle_left);
        linearMiddleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(middleLeft, middleLeftTitle, middleLeftIntro));
            }
        });
        linearMiddleRight = view.findViewById(R.id.fragment_main_linear_middle_right);
        linearMiddleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(middleRight, middleRightTitle, middleRightIntro));
            }
        });
        linearBottomLeft = view.findViewById(R.id.fragment_main_linear_bottom_left);
        linearBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(bottomLeft, bottomLeftTitle, bottomLeftIntro));
            }
        });
        linearBottomMiddle = view.findViewById(R.id.fragment_main_linear_bottom_middle);
        linearBottomMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(bottomMiddle, bottomMiddleTitle, bottomMiddleIntro));
            }
        });
        linearBottomRight = view.findViewById(R.id.fragment_main_linear_bottom_right);
        linearBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(bottomRight, bottomRightTitle, bottomRightIntro));
            }
        });

        // Intro texts get their own click handlers with the same target as their cell, so a tap on
        // the text also opens the editor.
        topLeftTitle = view.findViewById(R.id.fragment_main_top_left_title);
        topLeftIntro = view.findViewById(R.id.fragment_main_top_left_intro);
        topLeftIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(topLeft, topLeftTitle, topLeftIntro));
            }
        });
        topMiddleTitle = view.findViewById(R.id.fragment_main_top_middle_title);
        topMiddleIntro = view.findViewById(R.id.fragment_main_top_middle_intro);
        topMiddleIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(topMiddle, topMiddleTitle, topMiddleIntro));
            }
        });
        topRightTitle = view.findViewById(R.id.fragment_main_top_right_title);
        topRightIntro = view.findViewById(R.id.fragment_main_top_right_intro);
        topRightIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(topRight, topRightTitle, topRightIntro));
            }
        });
        middleLeftTitle = view.findViewById(R.id.fragment_main_middle_left_title);
        middleLeftIntro = view.findViewById(R.id.fragment_main_middle_left_intro);
        middleLeftIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(middleLeft, middleLeftTitle, middleLeftIntro));
            }
        });
        middleRightTitle = view.findViewById(R.id.fragment_main_middle_right_title);
        middleRightIntro = view.findViewById(R.id.fragment_main_middle_right_intro);
        middleRightIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(middleRight, middleRightTitle, middleRightIntro));
            }
        });
        bottomLeftTitle = view.findViewById(R.id.fragment_main_bottom_left_title);
        bottomLeftIntro = view.findViewById(R.id.fragment_main_bottom_left_intro);
        bottomLeftIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(bottomLeft, bottomLeftTitle, bottomLeftIntro));
            }
        });
        bottomMiddleTitle = view.findViewById(R.id.fragment_main_bottom_middle_title);
        bottomMiddleIntro = view.findViewById(R.id.fragment_main_bottom_middle_intro);
        bottomMiddleIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(bottomMiddle, bottomMiddleTitle, bottomMiddleIntro));
            }
        });
        bottomRightTitle = view.findViewById(R.id.fragment_main_bottom_right_title);
        bottomRightIntro = view.findViewById(R.id.fragment_main_bottom_right_intro);
        bottomRightIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(intent,setItemDailyTextView(bottomRight, bottomRightTitle, bottomRightIntro));
            }
        });
    }
    //將先前宣告之變數對應至實體資料
    private void initialData() {
        // Each case looks the record up by the formatted date, writes date and weekday, then calls
        // setItem, which may overwrite the weekday with the stored one.
        switch (mPage){
            case 0://今日
                mItemInfo = itemOp.getItemInfo(getDate(dateToday));
                date.setText(getDate(dateToday));
                weekday.setText(getWeekDay(dateToday));
                setItem(mItemInfo);
                break;
            case 1://昨日
                mItemInfo = itemOp.getItemInfo(getDate(dateYesterday));
                date.setText(getDate(dateYesterday));
                weekday.setText(getWeekDay(dateYesterday));
                setItem(mItemInfo);
                break;
            case 2://上周同日
                mItemInfo = itemOp.getItemInfo(getDate(dateLastWeek));
                date.setText(getDate(dateLastWeek));
                weekday.setText(getWeekDay(dateLastWeek));
                setItem(mItemInfo);
                break;
            case 3://上个月同日
                mItemInfo = itemOp.getItemInfo(getDate(dateLastMonth));
                date.setText(getDate(dateLastMonth));
                weekday.setText(getWeekDay(dateLastMonth));
                setItem(mItemInfo);
                break;
            case 4://去年同日
                mItemInfo = itemOp.getItemInfo(getDate(dateLastYear));
                date.setText(getDate(dateLastYear));
                weekday.setText(getWeekDay(dateLastYear));
                setItem(mItemInfo);
                break;


        }

    }
    //重設數據訊息
    private void setItem(ItemInfo itemInfo){
        setCount();
        if (itemInfo != null) {
            // Must be set before setItemDaily, because setItemDailyTextView skips every lookup
            // while hasDiary is false.
            hasDiary = true;
            //設定從資料庫取出之日期、天氣、生日、紀念日、其他等資訊
            weekday.setText(itemInfo.getWeekday());
            // The stored weather id is turned into its display name by itemOp.
            weather.setText(itemOp.getWeather(itemInfo.getWeather_id()));
            weather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWeatherAlertDialog(v);
                }
            });
            String birthdayString = itemInfo.getBirthday();
            // An empty stored string leaves whatever text the EditText already holds; the same
            // holds for anniversary and etc below.
            if (!birthdayString.isEmpty()) {
                birthday.setText(itemInfo.getBirthday());
            }
            String annString = itemInfo.getAnniversary();
            if (!annString.isEmpty()) {
                anniversary.setText(annString);
            }
            String etcString = itemInfo.getEtc();
            if (!etcString.isEmpty()) {
                etc.setText(etcString);
            }
            //設定從資料庫取出的相關日期及格圖
            setItemDaily(itemInfo.getId());
        } else {
            //無相符合的日期列表
            hasDiary = false;
            //從ItemInfo裡建立現在最新日期的資訊
            mItemInfo = new ItemInfo();
            //取出資料庫裡最新的一筆資訊
            setLatest(itemOp.getLastItemInfo());
        }
    }
    //設定相關日期
    private void setItemDaily(long dateId) {
        // Each call below finds the record again by the date text that initialData set, then fills
        // one cell; position 5 has no cell and is not called.
        setItemDailyTextView(topLeft, topLeftTitle, topLeftIntro);
        setItemDailyTextView(topMiddle, topMiddleTitle, topMiddleIntro);
        setItemDailyTextView(topRight, topRightTitle, topRightIntro);

        setItemDailyTextView(middleLeft, middleLeftTitle, middleLeftIntro);

        setItemDailyTextView(middleRight, middleRightTitle, middleRightIntro);
        setItemDailyTextView(bottomLeft, bottomLeftTitle, bottomLeftIntro);

        setItemDailyTextView(bottomMiddle, bottomMiddleTitle, bottomMiddleIntro);
        setItemDailyTextView(bottomRight, bottomRightTitle, bottomRightIntro);

    }
    //設定宣告之TextView變數資訊內容
    private ItemDaily setItemDailyTextView(int position, TextView title, TextView intro) {
        //從資料庫取出相關資料
        ItemDaily itemDaily;
        if(hasDiary){
            // First finds the ItemInfo whose date equals the header text, then the ItemDaily at
            // this position under that record's id.
            itemDaily = itemOp.getItemDaily(position,itemOp.getItemInfo(date.getText().toString()).getId());
        }else{
            itemDaily = null;
        }

        //將內容設定至相關的物件裡
        if (itemDaily != null) {
            // The title text comes from the title table by id. With no ItemDaily the title and
            // intro keep their current text.
            title.setText(itemOp.getTitle(itemDaily.getTitleId()));
            intro.setText(itemDaily.getIntro());
        }
        // The click handlers pass this result on to gotoEditActivity, where null means the day has
        // no record and only a toast is shown.
        return itemDaily;
    }

    //取出最新的一筆資訊
    private void setLatest(ItemInfo itemInfo) {
        // Used when the shown date has no record: weather and cell titles come from the record
        // getLastItemInfo returns, while the header keeps the page's own date. Intros are left
        // untouched here.
        long date_id = itemInfo.getId();
        Log.d(TAG, "id = " + date_id);
        //設定日期之天氣
        weather.setText(itemOp.getWeather(itemInfo.getWeather_id()));
        //設定相關日期之標題
        topLeftTitle.setText(itemOp.getTitle(itemOp.getItemDaily(topLeft, date_id).getTitleId()));
        topMiddleTitle.setText(itemOp.getTitle(itemOp.getItemDaily(topMiddle, date_id).getTitleId()));
        topRightTitle.setText(itemOp.getTitle(itemOp.getItemDaily(topRight, date_id).getTitleId()));

        middleLeftTitle.setText(itemOp.getTitle(itemOp.getItemDaily(middleLeft, date_id).getTitleId()));
        middleRightTitle.setText(itemOp.getTitle(itemOp.getItemDaily(middleRight, date_id).getTitleId()));

        bottomLeftTitle.setText(itemOp.getTitle(itemOp.getItemDaily(bottomLeft, date_id).getTitleId()));
        bottomMiddleTitle.setText(itemOp.getTitle(itemOp.getItemDaily(bottomMiddle, date_id).getTitleId()));
        bottomRightTitle.setText(itemOp.getTitle(itemOp.getItemDaily(bottomRight, date_id).getTitleId()));
    }
    //取得日期資訊
    private String getDate(Calendar cal) {
        //日期格式設定
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        //日期傳換
        return df.format(cal.getTime());
    }
    //取得星期資訊
    private String getWeekDay(Calendar cal){
        //星期格式設定
        SimpleDateFormat df = new SimpleDateFormat("EE");
        //星期傳換
        return df.format(cal.getTime());
    }
    //程式第一次執行時，利用範例內容建立一筆資料庫範例資料
    private void doSample(String date, String weekday){
        // The sample record gets id 1, weather id 0 and placeholder birthday, anniversary and etc
        // texts from string resources.
        ItemInfo itemInfo = new ItemInfo(1L, date,weekday , 0, getResources().getString(R.string.who_s_birthday), getResources().getString(R.string.anniversary) , getResources().getString(R.string.etc));
        itemOp.insertInfo(itemInfo);
        // Eight rows, ids 1 to 8, all tied to info id 1, one per grid position. The middle-right
        // row uses sample set 6, matching its position number 6, so sample 5 is never used.
        ItemDaily itemDailyTL = new ItemDaily(1L, 1L, 0, getResources().getString(R.string.sample_intro_1), getResources().getString(R.string.sample_content_1), topLeft);
        ItemDaily itemDailyTM = new ItemDaily(2L, 1L, 1, getResources().getString(R.string.sample_intro_2), getResources().getString(R.string.sample_content_2), topMiddle);
        ItemDaily itemDailyTR = new ItemDaily(3L, 1L, 2, getResources().getString(R.string.sample_intro_3), getResources().getString(R.string.sample_content_3), topRight);

        ItemDaily itemDailyML = new ItemDaily(4L, 1L, 3, getResources().getString(R.string.sample_intro_4), getResources().getString(R.string.sample_content_4), middleLeft);
        ItemDaily itemDailyMR = new ItemDaily(5L, 1L, 4, getResources().getString(R.string.sample_intro_6), getResources().getString(R.string.sample_content_6), middleRight);

        ItemDaily itemDailyBL = new ItemDaily(6L, 1L, 5, getResources().getString(R.string.sample_intro_7), getResources().getString(R.string.sample_content_7), bottomLeft);
        ItemDaily itemDailyBM = new ItemDaily(7L, 1L, 6, getResources().getString(R.string.sample_intro_8), getResources().getString(R.string.sample_content_8), bottomMiddle);
        ItemDaily itemDailyBR = new ItemDaily(8L, 1L, 7, getResources().getString(R.string.sample_intro_9), getResources().getString(R.string.sample_content_9), bottomRight);
        itemOp.insertDaily(itemDailyTL);
        itemOp.insertDaily(itemDailyTM);
        itemOp.insertDaily(itemDailyTR);
        itemOp.insertDaily(itemDailyML);
        itemOp.insertDaily(itemDailyMR);
        itemOp.insertDaily(itemDailyBL);
        itemOp.insertDaily(itemDailyBM);
        itemOp.insertDaily(itemDailyBR);
    }
    //顯示天氣選單
    private void showWeatherAlertDialog(final View v) {
        //取得資料庫中的天氣種類
        final CharSequence[] weathers = itemOp.getWeathers(getResources().getString(R.string.action_weather_add));
        //建立對話方塊
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //設定對話方塊的標題
        builder.setTitle(R.string.choose_weather);
        //對話方塊選項內容之相關設定
        builder.setItems(weathers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Entry 0 opens the add-weather dialog; any other entry maps to weather id which
                // minus 1, so the third entry (which 2) stores id 1. Only mItemInfo changes here;
                // the choice reaches the store through saveItemInfo or addNewDiary.
                if (which != 0)
                {
                    //設定天氣選單內容
                    weather.setText(weathers[which]);
                    //設定天氣圖示至相對應的指標
                    weather_id = which - 1;
                    //設定天氣
                    mItemInfo.setWeather_id(weather_id);
                }
                else
                    //天氣選單：其他，即呼叫showAddWeatherAlertDialog(v)功能表
                    showAddWeatherAlertDialog(v);
            }
        });
        builder.show();
    }
    //增加天氣
    private void showAddWeatherAlertDialog(View v) {
        //建立對話方塊
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //設定其他功能表的標題
        builder.setTitle(getResources().getString(R.string.action_weather_add));
        //產生自訂EditText內容區域
        final EditText addWeatherEditText = new EditText(getActivity());
        //對話方塊內容設定EdtiText
        builder.setView(addWeatherEditText);
        //取消按鈕
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            // Cancel does nothing beyond closing the dialog; weather and mItemInfo stay unchanged.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        //完成按鈕
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //建立輸入的天氣至資料庫裡
                mItemInfo.setWeather_id((int)itemOp.insertWeather(addWeatherEditText.getText().toString()));
                //取得以輸入之天氣內容
                weather.setText(addWeatherEditText.getText().toString());
            }
        });
        builder.show();
    }
    //顯示日記總數
    public void setCount() {
        //取得現在的count
        CharSequence c = count.getText();
        //初始化count物件，讓它變為空字串
        count.setText("");
        //將一開始紀錄的一開始資訊(前五個字)，加回至TextView裡
        count.append(c, 0, 5);
        //取得次數，並將次數設定至TextView裡
        count.append(String.valueOf(itemOp.getCount()));
    }
    //新增日記
    public void addNewDiary() {
        // Set first so the setItemDailyTextView calls inside itemDaily_reload look records up
        // instead of returning null.
        hasDiary = true;
        String mDate = date.getText().toString();
        String weekdaybuffer = weekday.getText().toString();
        // Date, weekday and weather id are read before mItemInfo is replaced, because a weather
        // pick made before this call lives only on the old object.
        int weatheridbuffer = mItemInfo.getWeather_id();
        mItemInfo = new ItemInfo();
        mItemInfo.setDate(mDate);
        mItemInfo.setWeekday(weekdaybuffer);
        mItemInfo.setWeather_id(weatheridbuffer);
        mItemInfo.setBirthday("");
        mItemInfo.setAnniversary("");
        mItemInfo.setEtc("");
        // The new record starts with empty memo strings, and the count is refreshed right after
        // the insert.
        itemOp.insertInfo(mItemInfo);
        setCount();
        // Read back by date to get the id the store assigned, which itemDaily_reload needs below.
        mItemInfo = itemOp.getItemInfo(mDate);
        //初始化畫面上的所有物件
        date.setText(mItemInfo.getDate());
        weekday.setText(mItemInfo.getWeekday());
        weather.setText(itemOp.getWeather(mItemInfo.getWeather_id()));
        birthday.setText("");
        anniversary.setText("");
        etc.setText("");
        //重新設定相關日期之內容
        itemDaily_reload(mItemInfo.getId());
        //顯示日期就加至資料庫中
        Toast.makeText(
                getActivity(),
                getResources().getString(R.string.add) + mDate +
                        getResources().getString(R.string.diary),
                Toast.LENGTH_SHORT).show();
    }
    //顯示相關日期
    public String getDate() {
        // Returns the header text in "yyyy-MM-dd" form, the same string used as the record lookup
        // key.
        return date.getText().toString();
    }
    //ItemDaily項目重新設定
    private void itemDaily_reload(long id) {
        // Walks positions 1 to 9 and skips 5, giving one pass per grid cell.
        for(int i=0;i<9;i++){
            int pos_id=i+1;
            // Each new row starts with only its position and the new record's id; the record id is
            // narrowed to int.
            ItemDaily itemDaily = new ItemDaily(pos_id, (int)id);
            if(pos_id != 5){
                position_id = pos_id;
                // Only for record ids of 2 or more: the title id is copied from the same position
                // in record id minus 1, and the row is inserted only if none exists yet. A new
                // record 5 thus gets position 3's title from record 4. For id 1 nothing is
                // inserted.
                if(id-1 > 0) {
                    ItemDaily itemDailyForTitle = itemOp.getItemDaily(pos_id, id - 1);
                    itemDaily.setTitleId(itemDailyForTitle.getTitleId());
                    if(itemOp.getItemDaily(pos_id, id)==null){
                        itemOp.insertDaily(itemDaily);
                    }
                }
                // Refreshes just this cell, using the position_id set above.
                itemDaily_reload_by_position();
            }
        }
    }
    //依照點選的對象重新設定
    private void itemDaily_reload_by_position(){
        // Cases use the grid numbers from the field declarations; 5 and unknown values do nothing.
        switch (position_id) {
            case 1:
                setItemDailyTextView(topLeft, topLeftTitle, topLeftIntro);
                break;
            case 2:
                setItemDailyTextView(topMiddle, topMiddleTitle, topMiddleIntro);
                break;
            case 3:
                setItemDailyTextView(topRight, topRightTitle, topRightIntro);
                break;
            case 4:
                setItemDailyTextView(middleLeft, middleLeftTitle, middleLeftIntro);
                break;
            case 6:
                setItemDailyTextView(middleRight, middleRightTitle, middleRightIntro);
                break;
            case 7:
                setItemDailyTextView(bottomLeft, bottomLeftTitle, bottomLeftIntro);
                break;
            case 8:
                setItemDailyTextView(bottomMiddle, bottomMiddleTitle, bottomMiddleIntro);
                break;
            case 9:
                setItemDailyTextView(bottomRight, bottomRightTitle, bottomRightIntro);
                break;
        }
    }
    //切換到EditActivity
    private void gotoEditActivity(Intent intent, ItemDaily itemDaily){
        // A null ItemDaily means the shown day has no record or the cell has no row, so the user
        // is asked to add a diary instead.
        if(itemDaily!=null){
            //存檔
            saveItemInfo();
            //將ItemDaily放入intent
            intent.putExtra("itemDaily", itemDaily);
            //設定位置
            position_id = itemDaily.getPosition_id();
            // position_id records the cell being edited and is left set after the editor starts.
            startActivity(intent);
        }else{
            Toast.makeText(
                    getActivity(),
                    getResources().getString(R.string.please_add_new_diary),
                    Toast.LENGTH_SHORT).show();
        }
    }
    //當天是否有選擇的日期
    public boolean hasDiary() {
        // Reflects the latest setItem or addNewDiary result; it unboxes the Boolean field.
        return hasDiary;
    }
    //存檔
    public void saveItemInfo() {
        // mItemInfo stays null only until initialData or addNewDiary first sets it.
        if (mItemInfo != null) {
            mItemInfo.setBirthday(birthday.getText().toString());
            mItemInfo.setAnniversary(anniversary.getText().toString());
            mItemInfo.setEtc(etc.getText().toString());
            // When the shown day has no record, mItemInfo is the blank object made in setItem, and
            // updateInfo receives it as is.
            itemOp.updateInfo(mItemInfo);
        }
    }
}
