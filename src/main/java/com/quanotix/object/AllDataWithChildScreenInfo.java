/*
 * Holds one screen that has children, filled through setters: its id, name, type, header image
 * file name and the list of its child entries. Only the id, the image file name and the child list
 * can be read back; the name and type have setters alone.
 */
package com.quanotix.object;

import java.util.ArrayList;

/**
 * A screen that has children: its id, nickname, type, header image and the children themselves.
 */
public class AllDataWithChildScreenInfo {
    private String id;
    private String itemName;
    private String itemType;
    private String imgFileName;
    private ArrayList<SubMenuScreenInfo> listSubMenu;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public ArrayList<SubMenuScreenInfo> getListSubMenu() {
        return listSubMenu;
    }

    public void setListSubMenu(ArrayList<SubMenuScreenInfo> listSubMenu) {
        this.listSubMenu = listSubMenu;
    }
}
