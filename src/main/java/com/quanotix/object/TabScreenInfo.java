/*
 * Holds one tab entry, set through four setters: id, item type, icon name and home screen item id.
 * There are no getters, so nothing stored here can be read back.
 */
package com.quanotix.object;

/**
 * One entry of the config's BT_tabs.
 */
public class TabScreenInfo {
    private String id;
    private String itemType;
    private String iconName;
    private String homeScreenItemId;

    public void setId(String id) {
        this.id = id;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setHomeScreenItemId(String homeScreenItemId) {
        this.homeScreenItemId = homeScreenItemId;
    }
}
