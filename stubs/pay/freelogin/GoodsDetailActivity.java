// STAND-IN: the payment module's goods detail, a plain screen showing the extras it was opened with.
package pay.freelogin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GoodsDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Goods " + getIntent().getStringExtra("commodityId") + " (stand-in)");
        setContentView(text);
    }
}
