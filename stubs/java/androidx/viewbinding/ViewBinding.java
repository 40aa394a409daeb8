// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, served only on
// Google's Maven repository): the interface the generated *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
