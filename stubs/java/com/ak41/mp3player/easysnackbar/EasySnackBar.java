// Stand-in for EasySnackBar (com.sun.easysnackbar): a Material bottom bar that shows a content
// view the app inflated itself, at the bottom of the screen the given view is in. It cannot keep
// the library's package: Robolectric never loads classes under com.sun. into its Android sandbox,
// so the callers import it from here.
package com.ak41.mp3player.easysnackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;

public class EasySnackBar extends BaseTransientBottomBar<EasySnackBar> {
    private static final ContentViewCallback NO_ANIMATION = new ContentViewCallback() {
        @Override
        public void animateContentIn(int delay, int duration) {
        }

        @Override
        public void animateContentOut(int delay, int duration) {
        }
    };

    protected EasySnackBar(ViewGroup parent, View content, ContentViewCallback callback) {
        super(parent, content, callback);
    }

    /** Inflates layoutId for a bar shown from view. */
    public static View convertToContentView(View view, int layoutId) {
        return LayoutInflater.from(view.getContext()).inflate(layoutId, findSuitableParent(view), false);
    }

    public static EasySnackBar make(View view, View content) {
        EasySnackBar bar = new EasySnackBar(findSuitableParent(view), content, NO_ANIMATION);
        bar.setDuration(LENGTH_LONG);
        return bar;
    }

    /** The nearest CoordinatorLayout, else the window's content frame, else the outermost frame. */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) return (ViewGroup) view;
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) return (ViewGroup) view;
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view != null ? view.getParent() : null;
            view = parent instanceof View ? (View) parent : null;
        } while (view != null);
        return fallback;
    }
}
