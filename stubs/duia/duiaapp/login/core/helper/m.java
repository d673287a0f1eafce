// STAND-IN: the sign-in module's WeChat id of the signed-in user; null when nobody is signed in.
package duia.duiaapp.login.core.helper;

public class m {
    public static String a() {
        LoginUserInfoHelper helper = LoginUserInfoHelper.getInstance();
        return helper.isLogin() ? helper.getUserInfo().getWeixin() : null;
    }
}
