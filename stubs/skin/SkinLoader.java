// STUB: the skin-support library's set-up builder (not served). The app ships no skins, so loading
// keeps the default look and the settings have nothing to act on.
package skin;

import android.app.Application;

public class SkinLoader {
    private SkinLoader() {}

    public static SkinLoader with(Application application) { return new SkinLoader(); }

    public SkinLoader addInflater(SkinInflater inflater) { return this; }

    public SkinLoader setStatusBarEnabled(boolean enabled) { return this; }

    public SkinLoader setWindowBackgroundEnabled(boolean enabled) { return this; }

    public void load() {}
}
