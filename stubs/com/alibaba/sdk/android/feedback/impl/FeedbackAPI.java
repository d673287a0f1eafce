// STAND-IN: Alibaba's in-app feedback SDK (the feedback service is not rebuilt here); init does nothing.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {
    public static void init(Application application, String appKey, String appSecret) {}
}
