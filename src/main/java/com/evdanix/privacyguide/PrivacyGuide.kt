package com.evdanix.privacyguide

import android.app.Application
import com.evdanix.privacyguide.annotation.InitMethod
import java.lang.reflect.InvocationTargetException

/**
 * Runs the application's deferred set-up: every no-argument method marked [InitMethod], called from
 * the end of Application.onCreate. This tree has no privacy-consent screen, so they run at once.
 */
class PrivacyGuide private constructor() {

    fun init(app: Application) {
        var type: Class<*>? = app.javaClass
        while (type != null && type != Application::class.java) {
            for (method in type.declaredMethods) {
                if (method.isAnnotationPresent(InitMethod::class.java) && method.parameterTypes.isEmpty()) {
                    method.isAccessible = true
                    try {
                        method.invoke(app)
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                }
            }
            type = type.superclass
        }
    }

    companion object {
        @JvmStatic
        val instance = PrivacyGuide()
    }
}
