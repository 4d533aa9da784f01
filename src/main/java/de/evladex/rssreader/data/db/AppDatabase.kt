package de.evladex.rssreader.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import de.evladex.rssreader.data.repository.logFtsMode

@Database(
    entities = [FeedEntity::class, ArticleEntity::class, ArticleFtsEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun feedDao(): FeedDao

    abstract fun articleDao(): ArticleDao

    companion object {
        const val DATABASE_NAME = "rssreader.db"

        private var shared: AppDatabase? = null
        private var sharedPath: String? = null

        /**
         * The file database is shared by everyone in the process (screens, background refresh), so
         * each of them sees the others' writes in its flows.
         */
        @Synchronized
        fun open(context: Context, inMemory: Boolean = false): AppDatabase {
            val appContext = context.applicationContext
            if (inMemory) {
                return Room.inMemoryDatabaseBuilder(appContext, AppDatabase::class.java)
                    .addCallback(SearchIndexModeCallback)
                    .build()
            }
            val path = appContext.getDatabasePath(DATABASE_NAME).absolutePath
            shared?.takeIf { sharedPath == path }?.let { return it }
            return Room.databaseBuilder(appContext, AppDatabase::class.java, DATABASE_NAME)
                .addCallback(SearchIndexModeCallback)
                .build()
                .also {
                    shared = it
                    sharedPath = path
                }
        }
    }
}

/** Names of the triggers that keep a content-synced FTS table up to date. */
internal const val FTS_SYNC_TRIGGER_PATTERN = "room_fts_content_sync_%"

/**
 * The search index runs in manual mode: triggers that would sync it are dropped when the database
 * opens, and the count is logged.
 */
private object SearchIndexModeCallback : RoomDatabase.Callback() {
    override fun onOpen(db: SupportSQLiteDatabase) {
        val triggers = db.query(
            "SELECT name FROM sqlite_master WHERE type = 'trigger' AND name LIKE ?",
            arrayOf(FTS_SYNC_TRIGGER_PATTERN),
        ).use { cursor ->
            buildList { while (cursor.moveToNext()) add(cursor.getString(0)) }
        }
        triggers.forEach { db.execSQL("DROP TRIGGER IF EXISTS `$it`") }
        logFtsMode(triggers.size)
    }
}
