/*
 * Mutable pair linking an HTML item id to a position that is kept as a String.
 */
package com.quanotix.object;

public class PositionHtmlInfo {
    private String idHtml;
    private String position;

    /**
     * Leaves both fields null; the two-argument constructor sets them in one step.
     */
    public PositionHtmlInfo() {
    }

    public PositionHtmlInfo(String idHtml, String position) {
        this.idHtml = idHtml;
        this.position = position;
    }

    public String getIdHtml() {
        return idHtml;
    }

    public void setIdHtml(String idHtml) {
        this.idHtml = idHtml;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }


}
