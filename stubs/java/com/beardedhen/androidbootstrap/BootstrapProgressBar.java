// Stand-in for Android-Bootstrap's BootstrapProgressBar (com.beardedhen.androidbootstrap): a
// horizontal bar from 0 to 100 that holds the progress set on it.
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BootstrapProgressBar extends ProgressBar {
    public BootstrapProgressBar(Context context) {
        this(context, null);
    }

    public BootstrapProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
