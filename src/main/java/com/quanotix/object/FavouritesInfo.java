/*
 * Carries one favourite entry, built either empty and then filled by setters, or all at once by
 * the four-argument constructor. Every field has both a getter and a setter.
 */
package com.quanotix.object;

/**
 * One row of the Favourites table. isArabic is an int, 1 for Arabic text.
 */
public class FavouritesInfo {
    private String id;
    private String name;
    private String description;
    private int isArabic;

    /**
     * Leaves the strings null and isArabic at 0 until the setters run.
     */
    public FavouritesInfo() {
    }

    public FavouritesInfo(String id, String name, String description, int isArabic) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.isArabic = isArabic;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsArabic() {
        return isArabic;
    }

    public void setIsArabic(int isArabic) {
        this.isArabic = isArabic;
    }
}
