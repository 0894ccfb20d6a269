/*
 * Mutable record for one translation of an HTML item, holding an id, file name, type, local and
 * online audio strings and an icon flag string; HtmlScreenInfo holds a list of these.
 */
package com.quanotix.object;

public class TranslateInfo {
    /**
     * These five fields match the same-named fields of HtmlScreenInfo, so each translation carries
     * its own file and audio values.
     */
    private String idHtml;
    private String fileName;
    private String itemType;
    private String localAudio;
    private String onlineAudio;
    /**
     * The one field with no counterpart in HtmlScreenInfo, stored as plain text.
     */
    private String iconFlag;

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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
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

    public String getIconFlag() {
        return iconFlag;
    }

    public void setIconFlag(String iconFlag) {
        this.iconFlag = iconFlag;
    }
}
