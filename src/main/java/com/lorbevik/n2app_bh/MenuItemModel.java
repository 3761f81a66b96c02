/*
 * Plain holder for one menu row: title and iconRes are resource ids, counter starts at 0 and
 * isHeader at false.
 */
package com.lorbevik.n2app_bh;

/**
 * One row of the drawer menu: a title string, an icon drawable and, for items, an unread counter.
 */
public class MenuItemModel {

    public int title;
    public int iconRes;
    public int counter;
    public boolean isHeader;

    public MenuItemModel(int title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
