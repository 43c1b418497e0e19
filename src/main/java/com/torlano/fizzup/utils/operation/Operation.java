package com.torlano.fizzup.utils.operation;

import java.util.ArrayList;
import java.util.List;

public abstract class Operation implements Runnable, Comparable<Operation> {
	
	protected String name;
	
	// LIST OF OPERATIONS ON WHICH DEPENDS THIS OPERATION
	private List<Operation> dependencies = new ArrayList<Operation>();
	
	// TO GET NOTIFIED WHEN OPERATION IS WILLING TO RUN
	private boolean willRunShortly = false;
	// TO GET NOTIFIED WHILE OPERATION IS RUNNING
	private boolean isRunning = false;
	// TO GET NOTIFIED AS WELL WHEN OPERATION HAS FINISHED
	private boolean isFinished = false;
	
	// QUEUE ON WHICH THE OPERATION HAS BEEN APPENDED
	private OperationQueue operationQueue = null;
	
	/**
	 * Ignores duplicates, so each dependency appears once in the list.
	 */
	public synchronized void addDependency(Operation operation) {
		if (!dependencies.contains(operation)) {
			dependencies.add(operation);
		}
	}
	
	/**
	 * Returns -1 unless another is in this operation's dependencies, so it never returns 0 and is
	 * not symmetric; it is not a consistent ordering for sorting.
	 */
	@Override
	public int compareTo(Operation another) {
		// COMPARISON BASED UPON DEPENDENCIES
		if (!this.dependencies.contains(another)) {
			return -1;
		}
		return 1;
	}
	
	/**
	 * Runs on the calling thread at background priority; isFinished is set before isRunning is
	 * cleared, so the operation is never seen as neither running nor finished in between.
	 */
	public void run() {
		
		android.os.Process.setThreadPriority(android.os.Process
				.THREAD_PRIORITY_BACKGROUND);
		
		// Must be set before start() so the queue's running count includes this operation.
		setRunning(true);
		setWillRunShortly(false);
		start();
		setFinished(true);
		setRunning(false);
		// TO GET NOTIFIED WHEN OPERATION HAS FINISHED
		getOperationQueue().notificationOperationFinished(this);
	}
	
	// OVERRIDE
	public abstract void start();
	
	public List<Operation> getDependencies() {
		return dependencies;
	}
	public OperationQueue getOperationQueue() {
		return operationQueue;
	}
	public void setOperationQueue(OperationQueue operationQueue) {
		this.operationQueue = operationQueue;
	}
	public boolean isWillRunShortly() {
		return willRunShortly;
	}
	public void setWillRunShortly(boolean willRunShortly) {
		this.willRunShortly = willRunShortly;
	}
	public boolean isRunning() {
		return isRunning;
	}
	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}
	public boolean isFinished() {
		return isFinished;
	}
	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}
	public String getName() {
		return name;
	}
}
