/*
 * Holds one diary entry in memory so ItemOp can copy it to and from a daily row. It is
 * Serializable, so an entry can be passed around as a whole object.
 */
package com.pelnetra.sealegs.daturadiary.database;

import java.io.Serializable;

/**
 * One row of the daily table. date_id is the id of the info row of its date.
 */
public class ItemDaily implements Serializable{
    /**
     * Stays 0 until it is set from a stored row. ItemOp.updateDaily targets the row with this id.
     */
    private long id;
    private long date_id;
    /**
     * Together with date_id, this is the pair that ItemOp.getItemDaily searches on.
     */
    private int position_id;
    private int title_id;
    private String intro;
    private String content;

    /**
     * Builds a blank entry for a date. Title id 0 is the first seeded title, and intro and content
     * are empty strings rather than null, while id stays 0.
     */
    public ItemDaily(int position_id,int date_id){
        this.position_id = position_id;
        this.date_id = date_id;
        this.title_id = 0;
        this.intro = "";
        this.content = "";
    }

    public ItemDaily(long id,long date_id,int title_id,String intro,String content,int position_id){
        this.id = id;
        this.date_id = date_id;
        this.title_id = title_id;
        this.intro = intro;
        this.content = content;
        this.position_id = position_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public long getDateId() {
        return date_id;
    }

    public void setDateId(long date_id) {
        this.date_id = date_id;
    }

    public int getPosition_id() {
        return position_id;
    }

    public void setPosition_id(int position_id) {
        this.position_id = position_id;
    }

    public int getTitleId() {
        return title_id;
    }

    public void setTitleId(int title_id) {
        this.title_id = title_id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
