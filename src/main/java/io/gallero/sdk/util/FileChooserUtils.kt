package io.gallero.sdk.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.core.net.toUri
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File

object FileChooserUtils {

    private const val TAG = "FileChooserUtils"
    private const val EXTERNALSTORAGE_AUTHORITY = "com.android.externalstorage.documents"
    private const val DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents"
    private const val MEDIA_AUTHORITY = "com.android.providers.media.documents"
    private const val PUBLIC_DOWNLOADS_LINK = "content://downloads/public_downloads"
    private const val CONTENT_SCHEME = "content"
    private const val FILE_SCHEME = "file"

    /**
     * Returns a file system path, or null. Document Uris are resolved per provider, other content
     * Uris are refused, and file or scheme-less Uris yield their own path.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri, fileIOProcessor: FileIOProcessor): String? {

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // Ids have the form "volume:relative", e.g. "primary:DCIM/a.jpg" becomes
                // "<external storage>/DCIM/a.jpg". Only the primary volume resolves.
                val split = docId.split(":")
                val type = split[0]

                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } // DownloadsProvider
            else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                // The document id must parse as a Long, otherwise no path is resolved.
                val contentUri = ContentUris.withAppendedId(Uri.parse(PUBLIC_DOWNLOADS_LINK), id.toLongOrNull() ?: return null)
                return getDataColumn(context, contentUri, null, null)
            } // MediaProvider
            else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":")
                // Ids look like "image:42". Only "image" maps to a content Uri, and "42" becomes
                // the _id selection argument.
                val type = split[0]

                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }

                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])

                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } // Content uri
        else if (CONTENT_SCHEME.equals(uri.scheme, ignoreCase = true)) {
            LoggerProvider.logger.w(TAG, "Getting path from content uri is not supported anymore due to security reasons.")
            return null
        } // Other providers
        else if (FILE_SCHEME.equals(uri.scheme, ignoreCase = true) || uri.scheme.isNullOrEmpty()) {
            // A Uri without a scheme is treated as a plain file path.
            return uri.path?.let { filePath ->
                File(filePath).toUri().path
            }
        }
        // Reached for non-primary volumes, other document providers and other schemes such as
        // http.
        return null
    }

    /**
     * Get the value of the data column for this Uri. This is useful for MediaStore Uris, and other
     * file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path, or null when the
     * row holds none.
     */
    @JvmStatic
    fun getDataColumn(context: Context?, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        val column = "_data"
        val projection = arrayOf(column)

        // Without a context, the Uri path is used, or an empty string for a null Uri.
        if (context == null) {
            return uri?.path ?: ""
        }
        uri?.let {
            val contentResolver = context.contentResolver ?: return uri.path ?: ""
            // A null cursor falls through to the path fallback below.
            contentResolver.query(uri, projection, selection, selectionArgs, null)
                    ?.let { cursor ->
                        try {
                            val columnIndex = cursor.getColumnIndexOrThrow(column)
                            cursor.moveToFirst()
                            // The cursor is closed in finally, also when the value is returned.
                            return cursor.getString(columnIndex)
                        } finally {
                            CursorUtil.closeQuietly(cursor)
                        }
                    }
        }
        return uri?.path ?: ""
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    @JvmStatic
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return EXTERNALSTORAGE_AUTHORITY == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    @JvmStatic
    fun isDownloadsDocument(uri: Uri): Boolean {
        return DOWNLOADS_AUTHORITY == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    @JvmStatic
    fun isMediaDocument(uri: Uri): Boolean {
        return MEDIA_AUTHORITY == uri.authority
    }
}
