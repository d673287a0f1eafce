// STAND-IN: the sign-in module's user-info reader (the sign-in service is not rebuilt here): the
// signed-in user of LoginUserInfoHelper, null when nobody is signed in.
package duia.duiaapp.login.ui.userlogin.login.utils;

import android.content.Context;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

public class PublicLoginInitDataUtils {
    public static UserInfoEntity getUserInfo(Context context) {
        return LoginUserInfoHelper.getInstance().getUserInfo();
    }
}
