// STAND-IN: the sign-in module's login screen, a plain screen (the sign-in service is not rebuilt here).
package duia.duiaapp.login.ui.userlogin.login.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Login (stand-in)");
        setContentView(text);
    }
}
