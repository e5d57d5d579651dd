/*
 * Pairs a Drive root id with a nullable list of Drive files.
 */
package app.drive

import com.google.api.services.drive.model.File

data class DriveFolderData(
    val rootId: String,
    val files: List<File>?
) {
    override fun toString(): String {
        return "GDriveFolderData(rootId=$rootId, list=$files)";
    }
}
