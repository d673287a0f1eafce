// STAND-IN: the live-video SDK's live room, a plain screen naming the public class it was opened
// with (extra "data"; the live SDK is not rebuilt here).
package duia.living.sdk.living.play.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.duia.courses.model.PublicClassBean;

public class LivingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublicClassBean bean = (PublicClassBean) getIntent().getSerializableExtra("data");
        TextView text = new TextView(this);
        text.setText("Live room (stand-in): " + (bean == null ? "" : bean.getTitle()));
        setContentView(text);
    }
}
