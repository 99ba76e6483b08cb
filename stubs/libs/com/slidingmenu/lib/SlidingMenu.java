package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the SlidingMenu library's SlidingMenu, written from the app's calls: a side menu
 * behind the screen's content, handed on to the support DrawerLayout, which does the sliding,
 * the touch handling and the back key. The menu comes in from the left, or from the right after
 * setMode(RIGHT), and leaves the behind offset of the content uncovered.
 */
public class SlidingMenu extends DrawerLayout {

    /** The menu comes in from the right edge. */
    public static final int RIGHT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private int gravity = Gravity.LEFT;
    private int behindOffset;
    private View content;
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** Puts the screen's own view in front. */
    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, 0, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the menu's view behind the content. */
    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(view, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity));
    }

    public void setMode(int mode) {
        gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        if (menu != null) {
            ((DrawerLayout.LayoutParams) menu.getLayoutParams()).gravity = gravity;
            requestLayout();
        }
    }

    /** How much of the content stays in view while the menu is open. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** The caller sets no shadow drawable, so no shadow is drawn whatever its width. */
    public void setShadowWidthRes(int resId) {
    }

    /** How much the content darkens while the menu is open, from 0 to 1. */
    public void setFadeDegree(float degree) {
        setScrimColor(Color.argb((int) (degree * 255), 0, 0, 0));
    }

    /** With false the menu no longer opens by a swipe; toggle() still opens it. */
    public void setSlidingEnabled(boolean enabled) {
        setDrawerLockMode(enabled ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED);
    }

    public void setOnOpenedListener(final OnOpenedListener listener) {
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                listener.onOpened();
            }
        });
    }

    public void setOnClosedListener(final OnClosedListener listener) {
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                listener.onClosed();
            }
        });
    }

    /**
     * Opens the menu when it is closed, closes it when it is open. No slide animation: the
     * animation only advances while the window is drawn, so the menu is moved at once.
     */
    public void toggle() {
        if (menu == null) {
            return;
        }
        if (isDrawerOpen(menu)) {
            closeDrawer(menu, false);
        } else {
            openDrawer(menu, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (menu != null) {
            menu.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
