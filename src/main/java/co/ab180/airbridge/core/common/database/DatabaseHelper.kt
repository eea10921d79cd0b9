/*
 * Base SQLiteOpenHelper that places each database file under a subdirectory of the app's no-backup
 * files dir, creating that directory on first use. It hands the resulting absolute path to
 * SQLiteOpenHelper as the database name.
 */
package co.ab180.airbridge.core.common.database

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import java.io.Closeable
import java.io.File

internal abstract class DatabaseHelper(
    context: Context,
    directory: String,
    name: String,
    category: String,
    version: Int,
) : SQLiteOpenHelper(
    context,
    getDatabasePath(context, directory, name, category),
    null,
    version,
),
    Closeable {

    override fun close() {
        super.close()
    }

    val path: File = context.getDatabasePath(databaseName)

    companion object {
        // directory is not part of the file name; for name "n" and category "c" the result is
        // "n.c.db".
        fun getDatabaseFileName(directory: String, name: String, category: String) =
            "$name.$category.db"

        fun getDatabasePath(
            context: Context,
            directory: String,
            name: String,
            category: String,
        ): String {
            val baseDir = File(context.noBackupFilesDir, directory)
            if (!baseDir.exists())
                baseDir.mkdirs()
            return File(baseDir, getDatabaseFileName(directory, name, category)).absolutePath
        }
    }
}
