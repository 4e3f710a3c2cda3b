package com.bratetix.commonbase.fragment2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Switches the context's resources (and the default locale) to a language tag such as "en" or
     * "zh-CN" ("zh_CN" is accepted too).
     */
    public static void setLanguage(Context context, String language) {
        // forLanguageTag takes hyphens only. With "zh_CN" left as is, the region would be dropped.
        Locale locale = Locale.forLanguageTag(language.replace('_', '-'));
        // This changes the default locale for the whole process, not just this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // A copy is edited, so the current configuration object is not changed in place.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
