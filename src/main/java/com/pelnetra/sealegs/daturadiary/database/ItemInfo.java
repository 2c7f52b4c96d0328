/*
 * Holds one info row as a plain serializable value: a row id, a date string, a weekday, a weather
 * id and three free-text notes. Fields are read and written through getters and setters with no
 * checks. The empty constructor leaves strings null and numbers zero, while the full constructor
 * sets every field at once.
 */
package com.pelnetra.sealegs.daturadiary.database;

import java.io.Serializable;

/**
 * One row of the info table: the date's header, with its weekday, weather and notes.
 */
public class ItemInfo implements Serializable{
    /**
     * Row id. In the screen tests the seeded day has id 1, and the days added after it get 2 and
     * then 3.
     */
    private long id;
    /**
     * Date text in yyyy-MM-dd form; the tests look days up by exactly this string.
     */
    private String date;
    private String weekday;
    /**
     * Index into the weather list, resolved to a name with getWeather. In the seeded list, id 0 is
     * 晴天.
     */
    private int weather_id;
    private String birthday;
    private String anniversary;
    private String etc;

    public ItemInfo(){
    }

    public ItemInfo(long id,String date,String weekday,int weather_id,String birthday,String anniversary,String etc){
        this.id = id;
        this.date = date;
        this.weekday = weekday;
        this.weather_id = weather_id;
        this.birthday = birthday;
        this.anniversary = anniversary;
        this.etc = etc;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public int getWeather_id() {
        return weather_id;
    }

    public void setWeather_id(int weather_id) {
        this.weather_id = weather_id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public String getEtc() {
        return etc;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }
}
