/*
 * Path helpers that create a folder or file when it is absent, or delete and recreate it. Each
 * returns the same File for chaining and ignores the result of mkdirs.
 */
package io.gallero.tools.utils.kotlin

import java.io.File
import java.io.IOException

inline fun File.ensureDir(): File {
    if (!exists()) {
        mkdirs()
    }
    return this
}

@Throws(IOException::class)
inline fun File.ensureFile(): File {
    if (!exists()) {
        parentFile?.mkdirs()
        createNewFile()
    }
    return this
}

inline fun File.ensureNewDir(): File {
    if (exists()) {
        // Removes any earlier contents, so the folder ends up empty.
        deleteRecursively()
    }
    mkdirs()
    return this
}

@Throws(IOException::class)
inline fun File.ensureNewFile(): File {
    if (exists()) {
        delete()
    } else {
        parentFile?.mkdirs()
    }
    createNewFile()
    return this
}
