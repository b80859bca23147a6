package com.privatix.conversation_english_arabic.model;

/**
 * One row of the category table: id, name and the fav flag (1 for a favourite).
 */
public class Category {

    private String id;
    private String name;
    private int fav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }
}
