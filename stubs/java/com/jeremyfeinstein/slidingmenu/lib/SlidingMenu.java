package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's view (com.jeremyfeinstein.slidingmenu.lib), which can't be
 * had here. It holds a menu ("behind") view and the content above it; showing the menu slides the
 * content right and shows the menu beside it, showing the content puts it back and hides the menu.
 * Members under the names the app calls them: a(boolean) sliding enabled (the user may open and
 * close it by dragging), e() and e(boolean) toggle menu/content, h(int) touch mode (where a drag
 * may open the menu), a(d) the listener called each time the menu opens. setContent, setMenu,
 * showMenu, showContent and isMenuShowing serve the stand-in SlidingFragmentActivity.
 */
public class SlidingMenu extends FrameLayout {

    /** Touch modes of h(int): a drag from the left edge or from anywhere opens the menu; 2: none. */
    private static final int TOUCHMODE_MARGIN = 0;
    private static final int TOUCHMODE_FULLSCREEN = 1;

    /** Called each time the menu opens. */
    public static interface d {
        void a();
    }

    private static final long SLIDE_DURATION = 250;

    private View menu;
    private View content;
    private boolean menuShowing = false;
    private boolean slidingEnabled = true;
    private int touchMode = TOUCHMODE_MARGIN;
    private d openListener;

    /** The part of the content still seen beside the open menu, and the edge a drag starts from. */
    private final int behindOffset;
    private final int touchMargin;
    private final int touchSlop;
    private float downX;
    private boolean tracking = false;

    public SlidingMenu(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        behindOffset = (int) (60 * density);
        touchMargin = (int) (48 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.setTranslationX(menuShowing ? getMenuWidth() : 0);
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        // Index 0: the menu lies behind the content.
        addView(menu, 0, params);
        menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu(boolean animate) {
        if (menuShowing) {
            return;
        }
        menuShowing = true;
        slide(animate);
        if (openListener != null) {
            openListener.a();
        }
    }

    public void showContent(boolean animate) {
        if (!menuShowing) {
            return;
        }
        menuShowing = false;
        slide(animate);
    }

    /** Toggles between the menu and the content, sliding. */
    public void e() {
        e(true);
    }

    public void e(boolean animate) {
        if (menuShowing) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void a(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void h(int touchMode) {
        this.touchMode = touchMode;
    }

    public void a(d openListener) {
        this.openListener = openListener;
    }

    private int getMenuWidth() {
        return Math.max(getWidth() - behindOffset, 0);
    }

    private void slide(boolean animate) {
        if (menu != null) {
            menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        }
        if (content != null) {
            float x = menuShowing ? getMenuWidth() : 0;
            content.animate().cancel();
            if (animate) {
                content.animate().translationX(x).setDuration(SLIDE_DURATION);
            } else {
                content.setTranslationX(x);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (content != null) {
            content.animate().cancel();
            content.setTranslationX(menuShowing ? getMenuWidth() : 0);
        }
    }

    /**
     * While the menu is closed, a drag to the right from where the touch mode allows opens it;
     * while it is open, a touch on the content beside it closes it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slidingEnabled && handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slidingEnabled && (handleTouch(ev) || tracking);
    }

    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                if (menuShowing) {
                    tracking = downX >= getMenuWidth();
                    return tracking;
                }
                tracking = touchMode == TOUCHMODE_FULLSCREEN
                        || (touchMode == TOUCHMODE_MARGIN && downX < touchMargin);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !menuShowing && ev.getX() - downX > touchSlop) {
                    tracking = false;
                    showMenu(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (tracking && menuShowing) {
                    tracking = false;
                    showContent(true);
                    return true;
                }
                tracking = false;
                return false;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return false;
            default:
                return false;
        }
    }
}
