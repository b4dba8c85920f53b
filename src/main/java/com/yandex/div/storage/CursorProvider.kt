package com.yandex.div.storage

import android.database.Cursor
import com.yandex.div.storage.database.DatabaseOpenHelper
import javax.inject.Provider

/**
 * A [Provider] of [Cursor] that runs the query function on the database it was created with.
 */
internal class CursorProvider(
    private val database: DatabaseOpenHelper.Database,
    private val query: (DatabaseOpenHelper.Database) -> Cursor,
) : Provider<Cursor> {
    /**
     * Each call runs the query function again on the same database; nothing is cached between
     * calls.
     */
    override fun get(): Cursor =
        query.invoke(database)
}
