package com.evdanix.duiba.base_core.http

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.qbankapp.R

object HttpUrlUtils {
    /**
     * A picture or file path as a full URL: null gives "", a URL with a scheme stays as it is, and a
     * relative path is put after the API base URL (string api_base_url).
     */
    @JvmStatic
    fun checkTuUrlIsCompleteAlsoCompletion(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        if (url.startsWith("http://") || url.startsWith("https://")) return url
        return ApplicationHelper.mAppContext.getString(R.string.api_base_url).trimEnd('/') + "/" + url.trimStart('/')
    }
}
