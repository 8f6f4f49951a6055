package preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's own shared preferences file.
 */
fun Context.getSdkPreferences(): SharedPreferences =
    getSharedPreferences("gallero_sdk_preferences", Context.MODE_PRIVATE)
