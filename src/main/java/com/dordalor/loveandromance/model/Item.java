/*
 * Holds one entry as four strings: an id, a category name, the item text and a favourite flag.
 * Each field is read and written only through its own getter and setter.
 */
package com.dordalor.loveandromance.model;

public class Item {
    String id,cat_name,item,fav;

    public String getId() {
        return id;
    }

    public String getCatName() {
        return cat_name;
    }

    public String getItem() {
        return item;
    }

    public String getFav() {
        return fav;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCatName(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

}
