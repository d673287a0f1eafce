// STAND-IN: the sign-in module's user (the sign-in service is not rebuilt here).
package duia.duiaapp.login.core.model;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {
    private int id;
    private String username;
    private String weixin;

    public UserInfoEntity(int id, String username, String weixin) {
        this.id = id;
        this.username = username;
        this.weixin = weixin;
    }

    public int getId() { return id; }

    public String getUsername() { return username; }

    public String getWeixin() { return weixin; }
}
