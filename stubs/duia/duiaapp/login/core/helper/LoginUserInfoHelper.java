// STAND-IN: the sign-in module's current-user holder (the sign-in service is not rebuilt here).
// Nobody is signed in unless a caller signs a user in through signIn().
package duia.duiaapp.login.core.helper;

import duia.duiaapp.login.core.model.UserInfoEntity;

public class LoginUserInfoHelper {
    private static final LoginUserInfoHelper INSTANCE = new LoginUserInfoHelper();
    private UserInfoEntity userInfo;

    public static LoginUserInfoHelper getInstance() { return INSTANCE; }

    public void signIn(UserInfoEntity user) { userInfo = user; }

    public void signOut() { userInfo = null; }

    public boolean isLogin() { return userInfo != null; }

    public UserInfoEntity getUserInfo() { return userInfo; }

    public int getUserId() { return userInfo == null ? 0 : userInfo.getId(); }
}
