package com.privatix.conversation_english_arabic.model;

/**
 * One dialog line of the items table: its category, the English and Arabic text, and the type
 * that picks the bubble layout.
 */
public class Items {

    private String id;
    private String catID;
    private String en;
    private String ar;
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
