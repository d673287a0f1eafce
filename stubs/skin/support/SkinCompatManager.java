// STUB: the skin-support library's set-up builder (not served). The app ships no skins, so loading
// keeps the default look and the settings have nothing to act on.
package skin.support;

import android.app.Application;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {
    private SkinCompatManager() {}

    public static SkinCompatManager withoutActivity(Application application) { return new SkinCompatManager(); }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) { return this; }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) { return this; }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) { return this; }

    public void loadSkin() {}
}
