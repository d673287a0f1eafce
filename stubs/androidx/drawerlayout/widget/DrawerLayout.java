// STUB of androidx.drawerlayout's DrawerLayout (the AAR androidx.drawerlayout:drawerlayout:1.0.0 is
// served but not in android-libs): the served ImmersionBar 3.2.2 checks the content's views against
// this class when it initialises. No screen of the app uses a drawer.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class DrawerLayout extends ViewGroup {
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
