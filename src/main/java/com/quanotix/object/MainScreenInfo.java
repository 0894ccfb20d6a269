/*
 * Holds one main-menu screen, filled through setters. Only its id and child list can be read back,
 * while the name and image are write-only here. The child list is kept as the same list object it
 * was given.
 */
package com.quanotix.object;

import java.util.ArrayList;

/**
 * A screen of the main menu: its id, nickname, image and children.
 */
public class MainScreenInfo {
    private String id;
    private String name;
    private String image;
    private ArrayList<SubMenuScreenInfo> subMenu;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<SubMenuScreenInfo> getSubMenu() {
        return subMenu;
    }

    public void setSubMenu(ArrayList<SubMenuScreenInfo> subMenu) {
        this.subMenu = subMenu;
    }
}
