/*
 * Finds and creates directories for the SDK and checks file names. Each directory getter joins a
 * base directory with a child name and creates the child if it is missing. It throws
 * FileAccessException through fail when the base is null or creation fails. ensureDirExists makes
 * the same check but returns false instead of throwing, and isFileNameSafe checks a name's length
 * and characters.
 */
package io.gallero.sdk.util

import android.content.Context
import android.os.Environment
import io.gallero.sdk.exceptions.files.FileAccessException
import java.io.File
import java.util.regex.Pattern

object FileUtils {

    const val GALLERO_SDK_FILES_DIR = "gallero-sdk"
    /**
     * Character class of characters a name must not contain, among them slashes, quotes, brackets
     * and the colon.
     */
    private const val FILE_NAME_EXCEPTIONS_REGULAR_EXPRESSION = "[\\\\|?*<\\\">+\\[\\]/':]"
    private const val MAX_FILE_NAME_LENGTH = 250
    private val FILE_NAME_ANTIPATTERN = Pattern.compile(
            FILE_NAME_EXCEPTIONS_REGULAR_EXPRESSION,
            Pattern.CASE_INSENSITIVE
    )

    @JvmStatic
    fun ensureDirExists(directoryPath: String?): Boolean = when {
        directoryPath.isNullOrEmpty() -> false
        // mkdirs runs only when the path does not exist yet, and returns false if creation fails.
        File(directoryPath).let { it.exists() || it.mkdirs() } -> true
        else -> false
    }


    @Throws(FileAccessException::class)
    private fun fail(): File = throw FileAccessException("can't get external directory")

    @Throws(FileAccessException::class)
    @JvmStatic
    fun getAppFilesDirOrShowError(context: Context, directoryName: String?): File {
        return try {
            context.filesDir
        } catch (e: NullPointerException) {
            null
        }?.let { filesDir ->
            File(filesDir, directoryName).let { file ->
                when {
                    file.exists() || file.mkdirs() -> file
                    else -> fail()
                }
            }
        } ?: fail()
    }

    @Throws(FileAccessException::class)
    @JvmStatic
    fun getExternalFilesDirOrShowError(context: Context, directoryName: String?): File {
        return try {
            // getExternalFilesDir returns null when shared storage is unavailable, which reaches
            // fail() through the elvis.
            context.getExternalFilesDir(null)
        } catch (e: NullPointerException) {
            null
        }?.let { externalDir ->
            File(externalDir, directoryName).let { file ->
                when {
                    file.exists() || file.mkdirs() -> file
                    else -> fail()
                }
            }
        } ?: fail()
    }

    @Throws(FileAccessException::class)
    @JvmStatic
    fun getExternalStorageDirOrShowError(directoryName: String?): File {
        return Environment.getExternalStorageDirectory()?.let { externalStorageDir ->
            File(externalStorageDir, directoryName).let { file ->
                when {
                    file.exists() || file.mkdirs() -> file
                    else -> fail()
                }
            }
        } ?: fail()
    }

    @Throws(FileAccessException::class)
    @JvmStatic
    fun getFilesDirOrShowError(parentDirPath: String?, directoryName: String?): File {
        File(parentDirPath).let { parentDir ->
            File(parentDir, directoryName).let { file ->
                return when {
                    file.exists() || file.mkdirs() -> file
                    else -> fail()
                }
            }
        }
    }

    @JvmStatic
    fun isFileNameSafe(name: CharSequence): Boolean {
        return when {
            // find matches anywhere in the name: "photo:1.jpg" fails on ':', a 251-character name
            // fails on length, and "   " fails as blank.
            name.isBlank()
                    || name.length > MAX_FILE_NAME_LENGTH
                    || FILE_NAME_ANTIPATTERN.matcher(name).find() -> false

            else -> true
        }
    }
}
