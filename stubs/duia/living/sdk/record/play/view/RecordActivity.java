// STAND-IN: the live-video SDK's record (replay) player, a plain screen (the live SDK is not rebuilt here).
package duia.living.sdk.record.play.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RecordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Record player (stand-in)");
        setContentView(text);
    }
}
