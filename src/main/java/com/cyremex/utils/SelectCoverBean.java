package com.cyremex.utils;

/**
 * One cover candidate: the image path or url and whether it is the chosen one.
 */
public class SelectCoverBean {

    private String icon;
    private boolean select;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
