package errors

/** An error a screen shows once, in a dialog. */
data class ErrorEvent(val message: String)
