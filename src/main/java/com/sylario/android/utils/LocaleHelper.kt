/*
 * Saves languageCode as app_language, sets it as the default Locale, and returns a Context
 * configured with that locale and its layout direction; callers must use the returned Context.
 */
package com.sylario.android.utils

import android.content.Context
import java.util.Locale

object LocaleHelper {

    fun setLocale(context: Context, languageCode: String): Context {
        // Save to MMKV
        AppPreferences.store?.encode("app_language", languageCode)

        val locale = Locale(languageCode)
        Locale.setDefault(locale)

        val config = context.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)

        return context.createConfigurationContext(config)
    }
}
