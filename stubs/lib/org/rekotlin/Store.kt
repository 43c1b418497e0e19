// Stand-in for ReKotlin (org.rekotlin:rekotlin, not on Maven Central): a Redux store that runs actions
// through its middlewares, reduces them into a new state and tells the subscribers.
package org.rekotlin

/**
 * A Redux-style store: dispatch runs an action through the middlewares (the first in the list
 * outermost) to the reducer. Each new state then goes through every subscriber's Subscription
 * chain (select, skipRepeats) to its newState. A subscriber added twice is ignored, and
 * dispatching during a reduce throws IllegalStateException.
 */
interface Action
interface StateType
class ReKotlinInit : Action

typealias DispatchFunction = (Action) -> Unit
typealias Reducer<S> = (action: Action, state: S?) -> S
typealias Middleware<S> = (DispatchFunction, () -> S?) -> (DispatchFunction) -> DispatchFunction

class Subscription<S> {
    internal var observer: ((S?, S) -> Unit)? = null

    fun newValues(oldState: S?, newState: S) {
        observer?.invoke(oldState, newState)
    }

    fun <Sub> select(selector: (S) -> Sub?): Subscription<Sub> {
        val sub = Subscription<Sub>()
        observer = { old, new ->
            @Suppress("UNCHECKED_CAST")
            sub.newValues(old?.let(selector), selector(new) as Sub)
        }
        return sub
    }

    fun skipRepeats(isRepeat: (S, S) -> Boolean): Subscription<S> {
        val sub = Subscription<S>()
        observer = { old, new ->
            if (old == null || !isRepeat(old, new)) sub.newValues(old, new)
        }
        return sub
    }

    fun skipRepeats(): Subscription<S> = skipRepeats { a, b -> a == b }
}

class Store<State : StateType>(
    private val reducer: Reducer<State>,
    state: State?,
    middleware: List<Middleware<State>> = emptyList(),
    private val automaticallySkipRepeats: Boolean = true
) {
    private class Box<S>(val subscriber: Any, val root: Subscription<S>)

    private var current: State? = null
    private val boxes = ArrayList<Box<State>>()
    private var isDispatching = false
    private val dispatchFunction: DispatchFunction =
        middleware.reversed().fold({ action: Action -> defaultDispatch(action) }) { next, m ->
            m({ dispatch(it) }, { current })(next)
        }

    var state: State
        get() = current!!
        private set(value) {
            val old = current
            current = value
            ArrayList(boxes).forEach { it.root.newValues(old, value) }
        }

    init {
        if (state != null) current = state else dispatch(ReKotlinInit())
    }

    fun <S : StoreSubscriber<State>> subscribe(subscriber: S) =
        subscribe(subscriber, if (automaticallySkipRepeats) { s: Subscription<State> -> s.skipRepeats() } else null)

    fun <Sel, S : StoreSubscriber<Sel>> subscribe(subscriber: S, transform: ((Subscription<State>) -> Subscription<Sel>)?) {
        if (boxes.any { it.subscriber === subscriber }) return
        val root = Subscription<State>()
        @Suppress("UNCHECKED_CAST")
        val end = transform?.invoke(root) ?: root as Subscription<Sel>
        end.observer = { _, new -> subscriber.newState(new) }
        boxes.add(Box(subscriber, root))
        current?.let { root.newValues(null, it) }
    }

    fun unsubscribe(subscriber: Any) {
        boxes.removeAll { it.subscriber === subscriber }
    }

    fun dispatch(action: Action) = dispatchFunction(action)

    private fun defaultDispatch(action: Action) {
        check(!isDispatching) { "ReKotlin: action dispatched while a previous action is being reduced" }
        isDispatching = true
        val newState = try { reducer(action, current) } finally { isDispatching = false }
        state = newState
    }
}
