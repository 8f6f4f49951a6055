/*
 * Pairs a local path with a remote path, with value equality over both strings.
 */
package io.gallero.sdk.entity

internal class Blob(
    val localPath: String,
    val remotePath: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Blob) return false

        if (localPath != other.localPath) return false
        if (remotePath != other.remotePath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = localPath.hashCode()
        // Combines the two hashes as 31 times the localPath hash plus the remotePath hash, so it
        // agrees with equals on the same two fields.
        result = 31 * result + remotePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "Blob{localPath='$localPath', remotePath='$remotePath'}"
    }
}
