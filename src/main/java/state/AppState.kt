package state

/** App-wide state flag; OptInActivity sets it when the notification opt-in screen is shown. */
object AppState {
    @Volatile
    var flag: Boolean = false
        private set

    fun setFlag(value: Boolean) {
        flag = value
    }
}
