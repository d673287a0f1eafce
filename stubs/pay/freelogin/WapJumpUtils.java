// STAND-IN: the payment module's goods jump (billing is not rebuilt here): opens the plain goods
// screen with its arguments as extras.
package pay.freelogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WapJumpUtils {
    public static void jumpToGoodsDetail(Context context, String commodityId, int showConsult, String scene) {
        Intent intent = new Intent(context, GoodsDetailActivity.class)
                .putExtra("commodityId", commodityId)
                .putExtra("showConsult", showConsult)
                .putExtra("scene", scene);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
