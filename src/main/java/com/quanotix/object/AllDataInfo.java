/*
 * Mutable holder pairing a string item id with a list of SubMenuScreenInfo entries; the setter
 * keeps the caller's list itself, so both sides share it.
 */
package com.quanotix.object;

import java.util.ArrayList;

public class AllDataInfo {
    private String itemId;
    /**
     * Stays null until setListSubMenu is called, because this class never creates a list.
     */
    private ArrayList<SubMenuScreenInfo> listSubMenu;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public ArrayList<SubMenuScreenInfo> getListSubMenu() {
        return listSubMenu;
    }

    public void setListSubMenu(ArrayList<SubMenuScreenInfo> listSubMenu) {
        this.listSubMenu = listSubMenu;
    }


}
