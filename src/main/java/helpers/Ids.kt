package helpers

/** A server id given as text, as a number; 0 when it is none. */
fun parseId(id: String): Long = id.toLongOrNull() ?: 0L
