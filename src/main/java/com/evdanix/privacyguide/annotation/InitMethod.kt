package com.evdanix.privacyguide.annotation

/**
 * Marks an Application method that PrivacyGuide runs once the application has been created.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class InitMethod
