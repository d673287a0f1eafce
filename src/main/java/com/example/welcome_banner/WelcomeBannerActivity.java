/*
 * Shows a start-up banner image from BannerManager with a countdown on a button, and closes itself
 * when the count runs out, on skip, or after a tap on the banner. initBanner reads the countdown
 * length and the skip flag from online config, starts a daemon Timer whose ticks update the button
 * label through the main-thread Handler, and wires the click listeners. A tap on either image
 * builds a BannerClickEvent from the banner's click type and target value and may post it on the
 * EventBus. If no event object was built, onDestroy posts a fallback event with click type -1.
 */
package com.example.welcome_banner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evdanix.duiba.kjb_lib.util.StringFormatter;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeBannerActivity extends Activity implements View.OnClickListener {
    public SimpleDraweeView bannerImage;
    public SimpleDraweeView bottomImage;
    public Button skipButton;
    /**
     * Loaded once in initBanner; the click handler reads its click type, target value and image
     * from here.
     */
    private WelcomeBanner banner;
    private Timer countDownTimer;
    /**
     * Written on the timer thread by each tick and read there too; the button label only ever
     * receives a captured copy.
     */
    private int countDown = 3;
    /**
     * Compared with the string "true"; any other non-empty config value turns skipping off.
     */
    private String clickAllowed;
    /**
     * Stays null unless a banner image is tapped; onDestroy uses that null to decide whether to
     * post the fallback event.
     */
    private BannerClickEvent bannerEvent;

    /**
     * Bound to the main looper so code running on the timer thread can hand view updates to the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cet_w_b_activity_welcome_banner);
        bannerImage = findViewById(R.id.cet_activity_welcome_banner_sdv);
        bottomImage = findViewById(R.id.cet_activity_welcome_banner_buttom_sdv);
        skipButton = findViewById(R.id.cet_activity_welcome_banner_bt);
        initBanner();
    }

    public void initBanner() {
        // With no banner the screen closes before any view gets an image, a label or a listener.
        banner = BannerManager.getBanner(getApplicationContext());
        if (banner == null) {
            finish();
            return;
        }

        String countDownStr = OnlineConfigManager.getInstance().getConfig(getApplicationContext(), "welcome_banner_count_down");
        clickAllowed = OnlineConfigManager.getInstance().getConfig(getApplicationContext(), "welcome_banner_count_down_allow_click");
        // An empty or missing config value enables skipping by default.
        if (TextUtils.isEmpty(clickAllowed)) {
            clickAllowed = "true";
        }
        // A missing value or one that does not parse, such as "abc", falls back to 3.
        if (TextUtils.isEmpty(countDownStr)) {
            countDown = 3;
        } else {
            try {
                countDown = Integer.parseInt(countDownStr);
            } catch (NumberFormatException e) {
                countDown = 3;
            }
        }

        bannerImage.setImageURI(ImageUtils.getImageUri(getApplicationContext(), banner.getLogoImg()));

        // When skipping is off the button shows the waiting text, and no listener is attached to
        // it below, so tapping it does nothing.
        if (clickAllowed.equals("true")) {
            skipButton.setText(StringFormatter.format(countDown + " 跳过"));
        } else {
            skipButton.setText(StringFormatter.format("等待 " + countDown));
        }
        // A daemon timer, so its thread does not keep the process alive on its own.
        countDownTimer = new Timer(true);
        TimerTask countDownTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks start one second after scheduling and repeat each second. With countDown
                // 3, the ticks at 1s and 2s count down to 1, and the tick at 3s closes the screen.
                // A count of 1 or less closes it at the first tick.
                if (countDown <= 1) {
                    cancelCountDown();
                    finish();
                } else {
                    // run() executes on the timer thread, so the label change is posted to the
                    // main thread with the value this tick counts down to.
                    final int shownCountDown = countDown - 1;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (clickAllowed.equals("true")) {
                                skipButton.setText(StringFormatter.format(shownCountDown + " 跳过"));
                            } else {
                                skipButton.setText(StringFormatter.format("等待 " + shownCountDown));
                            }
                        }
                    });
                    // The decrement happens after the post, so the posted Runnable depends only on
                    // its captured value and not on this field.
                    countDown--;
                }
            }
        };
        countDownTimer.schedule(countDownTask, 1000, 1000);
        if (clickAllowed.equals("true")) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event name is suffixed with a stored statistic that defaults to 0 here,
                    // while the banner tap uses -1.
                    MobclickAgent.onEvent(getApplicationContext(), "qidongyetg_" + StatisticsHelper.getInt(getApplicationContext(), StatisticsHelper.STATISTICS_KEY, 0));
                    cancelCountDown();
                    finish();
                }
            });
        }
        // Both images share this activity's onClick, which tells them apart by view id.
        bottomImage.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
    }

    /**
     * Back presses are ignored, so the screen ends only through the countdown, the skip button, a
     * banner tap or a missing banner.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that is still running when the activity is destroyed by other means.
        cancelCountDown();
        if (bannerEvent == null) {
            BannerClickEvent defaultEvent = new BannerClickEvent();
            defaultEvent.setClickType(-1);
            EventBus.getDefault().post(defaultEvent);
        }
        super.onDestroy();
    }

    /**
     * Nulls the field after cancelling, so the skip, tap, tick and destroy paths can each call
     * this without checking first.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cet_activity_welcome_banner_buttom_sdv || v.getId() == R.id.cet_activity_welcome_banner_sdv) {
            MobclickAgent.onEvent(getApplicationContext(), "qidongyedj_" + StatisticsHelper.getInt(getApplicationContext(), StatisticsHelper.STATISTICS_KEY, -1));
            cancelCountDown();
            int clickType = banner.getClickType();
            String toValue = banner.getToValue();
            bannerEvent = new BannerClickEvent();
            bannerEvent.setClickType(clickType);
            bannerEvent.setImagePath(BannerImageHelper.getLocalPath(getApplicationContext(), banner.getLogoImg(), ""));
            // Types 1 and 6 post without a target; 2 parses the value as a number; 3 reads
            // categoryId from a JSON object; 4 and 5 pass the value as a name or a URL. On a parse
            // failure or an unlisted type nothing is posted, and since bannerEvent is already set,
            // onDestroy posts no fallback either.
            switch (clickType) {
                case 1:
                    EventBus.getDefault().post(bannerEvent);
                    break;
                case 2:
                    try {
                        int chapterId = Integer.parseInt(toValue);
                        bannerEvent.setTargetId(chapterId);
                        EventBus.getDefault().post(bannerEvent);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(toValue);
                        int categoryId = jsonObject.getInt("categoryId");
                        bannerEvent.setCategoryId(categoryId);
                        EventBus.getDefault().post(bannerEvent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    bannerEvent.setTargetName(toValue);
                    EventBus.getDefault().post(bannerEvent);
                    break;
                case 5:
                    bannerEvent.setTargetUrl(toValue);
                    EventBus.getDefault().post(bannerEvent);
                    break;
                case 6:
                    EventBus.getDefault().post(bannerEvent);
                    break;
            }
            // Runs whether or not an event was posted.
            finish();
        }
    }
}
