/*
 * Mutable description of one sub-menu entry, holding a name, an id, description text, a favourites
 * flag and an int field named isArabic.
 */
package com.quanotix.object;

public class SubMenuScreenInfo {

    private String name;
    private String idSub;
    private String description;
    /**
     * The capitalised field name yields the accessors isIsFavourites and setIsFavourites; the
     * field starts as false.
     */
    private boolean IsFavourites;
    /**
     * An int rather than a boolean, so any value is stored as given; it starts at 0.
     */
    private int isArabic;

    public int getIsArabic() {
        return isArabic;
    }

    public void setIsArabic(int isArabic) {
        this.isArabic = isArabic;
    }

    public boolean isIsFavourites() {
        return IsFavourites;
    }

    public void setIsFavourites(boolean isFavourites) {
        IsFavourites = isFavourites;
    }

    public SubMenuScreenInfo() {
    }

    /**
     * Sets only the name, leaving idSub and description null.
     */
    public SubMenuScreenInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdSub() {
        return idSub;
    }

    public void setIdSub(String idSub) {
        this.idSub = idSub;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
