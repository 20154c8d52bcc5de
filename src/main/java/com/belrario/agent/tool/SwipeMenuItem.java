/*
 * Mutable description of one swipe-menu button: a background drawable resolved from a resource id,
 * a width, a title, and the title's size and color, each with a setter and getter. Unset ints read
 * as 0 and unset objects as null.
 */
package com.belrario.agent.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑动菜单项：背景、宽度(px)、标题、标题字号(sp)、标题颜色
 */
public class SwipeMenuItem {

    private Context context;
    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** 背景资源 id，如 R.color.red */
    public void setBackground(int resId) {
        // The drawable is looked up at once through the stored context. That context must be
        // non-null and the id must exist, or the call fails. Later resource changes are not picked
        // up.
        this.background = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
