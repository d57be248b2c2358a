/*
 * Read access to a title, subtitle and icon URL for display.
 */
package com.renleno.parent.bean.base;

public interface ShowableData {
    String getTitle();
    String getSubTitle();
    String getIconUrl();
}
