/*
 * Fills the fragment's image, text and button fields from its view, and sends button clicks to
 * target.OnClick through a DebouncingOnClickListener so rapid repeat clicks are dropped. The
 * button is kept in view7f0a00d6 so that unbind can remove the listener.
 */
package com.ak41.mp3player.ui.activity.permission.child;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentPermission3_ViewBinding implements Unbinder {
    public View view7f0a00d6;

    public FragmentPermission3_ViewBinding(FragmentPermission3 target, View view) {
        target.imgBground = Utils.castView(Utils.findRequiredView(view, 2131363049, "field 'imgBground'"), 2131363049, "field 'imgBground'", ImageView.class);
        target.tv_content = Utils.castView(Utils.findRequiredView(view, 2131364670, "field 'tv_content'"), 2131364670, "field 'tv_content'", TextView.class);
        View checkButton = Utils.findRequiredView(view, 2131362006, "field 'btnCheckPer' and method 'OnClick'");
        target.btnCheckPer = Utils.castView(checkButton, 2131362006, "field 'btnCheckPer'", Button.class);
        // Only the view that has a listener attached needs to be remembered for unbind.
        this.view7f0a00d6 = checkButton;
        checkButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws, because the first call cleared view7f0a00d6.
        if (this.view7f0a00d6 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.view7f0a00d6.setOnClickListener(null);
        this.view7f0a00d6 = null;
    }
}
