package reflect

/**
 * Marks a reference to a callable that yields an R.
 */
interface KClassRef<R>
