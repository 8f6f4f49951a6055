/*
 * Helpers for copying a stream to a file, reading storage size at a path and stripping an
 * extension.
 */
@file:JvmName("FileUtilsKt")

package io.gallero.sdk.util

import android.os.StatFs
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

@Throws(IOException::class)
inline fun InputStream.copyToFileAndClose(outputFile: File) {
    // Both streams are closed even when the copy throws.
    use { input ->
        FileOutputStream(outputFile).use { output ->
            input.copyTo(output)
        }
    }
}

fun getStorageFreeSpaceBytes(path: String) = StatFs(path).let {
    it.blockSizeLong * it.availableBlocksLong
}
fun getStorageTotalSpaceBytes(path: String) = StatFs(path).let {
    it.blockSizeLong * it.blockCountLong
}

/**
 * Only the file name is checked, so "/a.b/file" stays unchanged, while "/a/x.tar.gz" becomes
 * "/a/x.tar".
 */
val File.pathWithoutExtension: String
    get() = if ('.' in name) path.substringBeforeLast(".") else path
