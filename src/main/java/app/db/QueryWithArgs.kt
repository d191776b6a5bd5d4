/*
 * Wraps a raw SQL string and optional bind arguments as a SupportSQLiteQuery. The SQLite layer
 * reads sql and argCount, then calls bindTo, which hands the stored array to the companion binder.
 * The binder walks it in order and picks a typed bind call for each value.
 */
package app.db

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * A [SupportSQLiteQuery] built from a raw SQL string and optional bind arguments.
 */
class QueryWithArgs : SupportSQLiteQuery {
    private val query: String
    private val bindArgs: Array<out Any?>?

    constructor(query: String) : this(query, null)

    constructor(query: String, bindArgs: Array<Any?>?) {
        this.query = query
        this.bindArgs = bindArgs
    }


    override val sql: String get() = query

    /**
     * Gives 0 when no array was supplied, matching bindAll, which binds nothing in that case.
     */
    override val argCount: Int get() = bindArgs?.size ?: 0

    override fun bindTo(statement: SupportSQLiteProgram) {
        ArgBinder.bindAll(statement, bindArgs)
    }

    companion object ArgBinder {

        private fun bindArgument(statement: SupportSQLiteProgram, index: Int, arg: Any?) {
            // Narrow numbers widen: Float binds as double, and Int, Short and Byte bind as long.
            // Boolean binds as long 1 or 0.
            when (arg) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, arg)
                is Float -> statement.bindDouble(index, arg.toDouble())
                is Double -> statement.bindDouble(index, arg)
                is Long -> statement.bindLong(index, arg)
                is Int -> statement.bindLong(index, arg.toLong())
                is Short -> statement.bindLong(index, arg.toLong())
                is Byte -> statement.bindLong(index, arg.toLong())
                is String -> statement.bindString(index, arg)
                is Boolean -> statement.bindLong(index, if (arg) 1 else 0)
                else -> {
                    // Any other type, such as a Char, fails here after the earlier arguments have
                    // already been bound.
                    throw IllegalArgumentException(
                        "Cannot bind $arg at index $index Supported types:" + " Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
            }
        }

        /**
         * Binds the arguments in order; statement indexes start at 1.
         */
        @SuppressLint("SyntheticAccessor")
        fun bindAll(statement: SupportSQLiteProgram, bindArgs: Array<out Any?>?) {
            if (bindArgs == null) return
            val count = bindArgs.size
            for (index in 0 until count) {
                val arg = bindArgs[index]
                // SQLite parameters start at 1, so array element 0 binds to index 1 and element 2
                // to index 3.
                bindArgument(statement, index + 1, arg)
            }
        }
    }
}
