/*
 * Ordered list of SwipeMenuItem entries for one row. addMenuItem appends as given, and
 * getMenuItems returns the live list, so edits through it change the menu.
 */
package com.belrario.agent.tool;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的滑动菜单，按加入顺序保存菜单项
 */
public class SwipeMenu {

    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
