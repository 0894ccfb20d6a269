/*
 * Mutable record for one HTML item: an id, a file name, a separate Arabic file name, a type
 * string, local and online audio strings, a visibility value kept as text, and a list of
 * TranslateInfo entries next to a boolean flag. Every accessor is a plain get or set with no
 * checks, so each field stays null or false until it is set.
 */
package com.quanotix.object;

import java.util.ArrayList;

public class HtmlScreenInfo {
    private String idHtml;
    private String fileName;
    private String itemType;
    private String arabicFileName;
    private ArrayList<TranslateInfo> listTranslate;
    /**
     * Its accessors are isTranslate and setTranslate, the JavaBeans boolean pattern, so they are
     * named differently from the field.
     */
    private boolean isTranslate;
    /**
     * Kept as a String rather than a boolean, so whatever text a caller sets comes back unchanged,
     * with no parsing.
     */
    private String isVisible;
    private String localAudio;
    private String onlineAudio;


    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    public String getArabicFileName() {
        return arabicFileName;
    }

    public void setArabicFileName(String arabicFileName) {
        this.arabicFileName = arabicFileName;
    }

    public ArrayList<TranslateInfo> getListTranslate() {
        return listTranslate;
    }

    /**
     * Stores the given list, not a copy, so later changes to that list show through
     * getListTranslate.
     */
    public void setListTranslate(ArrayList<TranslateInfo> listTranslate) {
        this.listTranslate = listTranslate;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }


    public String getIdHtml() {
        return idHtml;
    }

    public void setIdHtml(String idHtml) {
        this.idHtml = idHtml;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalAudio() {
        return localAudio;
    }

    public void setLocalAudio(String localAudio) {
        this.localAudio = localAudio;
    }

    public String getOnlineAudio() {
        return onlineAudio;
    }

    public void setOnlineAudio(String onlineAudio) {
        this.onlineAudio = onlineAudio;
    }
}
