package sync

import com.torlano.fizzup.home.HomeRepository

/** Brings the member's data up to date with the server (GET /Member/Refresh), then calls back, whatever the outcome. */
object SyncManager {
    fun synchronize(done: () -> Unit) = HomeRepository().refreshMember { done() }
}
