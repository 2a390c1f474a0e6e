package com.ixrefen.instaweatherpro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root view of activity_main. Its first child is the side menu and its second the content. The
 * menu is hidden while closed; open, it shows and the content slides right by the menu's width.
 */
public class FlyOutContainer extends FrameLayout {

    /**
     * The state is kept in a static field, shared by every instance.
     */
    public enum MenuState {
        CLOSED, OPEN
    }

    /**
     * Static, so onBackPressed can ask whether the menu is open.
     */
    public static MenuState menuCurrentState = MenuState.CLOSED;

    public FlyOutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reset on each construction because the static field outlives the view, so a new screen
        // always starts closed.
        menuCurrentState = MenuState.CLOSED;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hidden at inflate to match the CLOSED state.
        getChildAt(0).setVisibility(View.GONE);
    }

    public void toggleMenu() {
        View menu = getChildAt(0);
        View content = getChildAt(1);
        if (menuCurrentState == MenuState.CLOSED) {
            menu.setVisibility(View.VISIBLE);
            // Uses the declared layout width, so the menu needs a fixed width: MATCH_PARENT or
            // WRAP_CONTENT are negative and would slide the content left.
            content.setTranslationX(menu.getLayoutParams().width);
            menuCurrentState = MenuState.OPEN;
        } else {
            menu.setVisibility(View.GONE);
            content.setTranslationX(0);
            menuCurrentState = MenuState.CLOSED;
        }
    }
}
