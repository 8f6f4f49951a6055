/*
 * Cursor helpers: one shared empty cursor, a close that logs failures instead of throwing, and a
 * row check that treats null as empty.
 */
package io.gallero.sdk.util

import android.database.Cursor
import android.database.MatrixCursor
import io.gallero.sdk.util.log.LoggerProvider

object CursorUtil {

    @JvmStatic
    fun emptyCursor(): Cursor = EmptyCursor.EMPTY_CURSOR

    @JvmStatic
    fun closeQuietly(cursor: Cursor?) {
        try {
            cursor?.let {
                if (!it.isClosed) {
                    it.close()
                }
            }
        } catch (e: Exception) {
            LoggerProvider.logger.logException(e)
        }
    }

    @JvmStatic
    fun hasElements(cursor: Cursor?): Boolean {
        // A null cursor counts as 0 rows, so the result is false.
        return (cursor?.count ?: 0) > 0
    }

    // Cursor without columns and rows.
    class EmptyCursor private constructor() : MatrixCursor(emptyArray<String>()) {
        companion object {
            /**
             * One instance returned by every emptyCursor call.
             */
            val EMPTY_CURSOR = EmptyCursor()
        }
    }
}
