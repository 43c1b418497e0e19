package com.torlano.fizzup.model.core.chat

/**
 * A private chat message as stored in the table PrivateMessage of the Room database.
 */
data class FizzupChatMessage(
    var identifier: Int = 0,
    var toUser: String = "",
    var fromUser: String = "",
    var content: String = "",
    var date: String? = null,
    var fromArchiveRequest: Boolean = false
) {
    companion object {
        const val TableName = "PrivateMessage"
    }
}
