// STAND-IN: the sign-in module's holder of the bundle the login screen was opened with (the sign-in
// service is not rebuilt here). Empty unless a caller sets one through setBundle().
package duia.duiaapp.login.core.helper;

import android.os.Bundle;

public class LoginBundleHelper {
    private static final LoginBundleHelper INSTANCE = new LoginBundleHelper();
    private Bundle bundle = new Bundle();

    public static LoginBundleHelper getInstance() { return INSTANCE; }

    public Bundle getBundle() { return bundle; }

    public void setBundle(Bundle bundle) { this.bundle = bundle == null ? new Bundle() : bundle; }
}
