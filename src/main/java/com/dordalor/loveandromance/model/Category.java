/*
 * Holds one category's id, name and image value as Strings, filled through setters and read
 * through getters. CategoryAdapter reads only the name.
 */
package com.dordalor.loveandromance.model;

/**
 * Plain holder for a row of the Category table; every field is a String.
 */
public class Category {
    /**
     * The fields are package-private, so other classes in model can set them without going through
     * the setters.
     */
    String id,name,img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
