package com.torlano.utils.coroutines

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutinesAsyncTask<Params, Progress, Result> {

  /**
   * Indicates the current status of the task.
   */
  var status = Status.PENDING

  private var job: Job? = null

  private var backgroundDeferred: Deferred<Result?>? = null

  /**
   * An overridable method executed on the main thread after doInBackground
   * @param result The result obtained from doInBackground
   */
  open fun onPostExecute(result: Result?) {}

  /**
   * Func to execute heavy work on the background thread defined to run the coroutine passed to
   * execute method
   * @param params The Params passed to execute.
   * @return The result of your background work
   */
  abstract fun doInBackground(vararg params: Params?): Result?

  fun execute(vararg params: Params?): CoroutinesAsyncTask<Params, Progress, Result> {
    // Default dispatcher lets several tasks run their background work in parallel.
    execute(Dispatchers.Default, *params)
    return this
  }

  /**
   * Every task started this way shares one lazily created single-thread dispatcher, so such tasks
   * run their background work one after another.
   */
  fun executeOnExecutor(vararg params: Params?) {
    if (threadPoolExecutor == null) {
      val executor = Executors.newSingleThreadExecutor()
      threadPoolExecutor = executor.asCoroutineDispatcher()
    }
    threadPoolExecutor?.let {
      execute(it, *params)
    }
  }

  /**
   * Status stays RUNNING after cancel, so the task cannot be executed again.
   */
  fun cancel() {
    job?.cancel()
  }

  /**
   * Starts a coroutine on the main thread that runs doInBackground on the given dispatcher,
   * then onPostExecute on the main thread
   * @param dispatcher the dispatcher doInBackground runs on
   * @param params a vararg of Param passed to doInBackground
   */
  private fun execute(dispatcher: CoroutineDispatcher, vararg params: Params?) {
    // A task runs at most once; calling execute again while running or after finishing throws
    // instead of starting a second coroutine.
    if (status != Status.PENDING) {
      when (status) {
        Status.RUNNING -> throw IllegalStateException("Cannot execute task:"
            + " the task is already running.")
        Status.FINISHED -> throw IllegalStateException("Cannot execute task:"
            + " the task has already been executed "
            + "(a task can be executed only once)")
        else -> {}
      }
    }

    status = Status.RUNNING

    // The outer coroutine runs on the main thread so onPostExecute and the FINISHED status are set
    // there; cancel() stops this job and its async child.
    job = GlobalScope.launch(Dispatchers.Main) {
      backgroundDeferred = async(dispatcher) {
        doInBackground(*params)
      }

      withContext(Dispatchers.Main) {
        val backgroundResult = backgroundDeferred?.await()
        // A null result from doInBackground is cast unchecked to Result, so onPostExecute may
        // receive null.
        onPostExecute(backgroundResult as Result)
        status = Status.FINISHED
      }
    }
  }

  /**
   * Indicates the current status of the task.
   */
  enum class Status {
    /**
     * Indicates that the task has not been executed yet.
     */
    PENDING,
    /**
     * Indicates that the task is running.
     */
    RUNNING,
    /**
     * Indicates that onPostExecute is finished
     */
    FINISHED
  }

  companion object {

    /**
     * Shared by all instances and never closed once created.
     */
    private var threadPoolExecutor: CoroutineDispatcher? = null
  }

}
