package com.torlano.fizzup.utils.operation;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a batch of operations one after another on the caller's thread, ordered so that each runs
 * after its dependencies.
 */
public class OperationQueue {

	private static String LOG_TAG = "com.torlano.fizzup.utils.operation.OperationQueue";
	
	// LIST OF OPERATIONS TO EXECUTE
	private List<Operation> operationList = new ArrayList<Operation>();
	
	/**
	 * 0 means no limit on concurrently running operations.
	 */
	private int maxOperationsConcurrentCount = 0;

	// ADD ONE OPERATION TO THE LIST
	private void addOperation(Operation operation) {
		// A FIZZUPQUEUE REFERENCE IS GIVEN
		operation.setOperationQueue(this);
		synchronized (this) {
			operationList.add(operation);
		}
	}
	
	// ADD A LIST OF OPERATIONS TO THE LIST
	public void addOperations(List<Operation> operations, boolean isToExecuteSequentially) {
		for (Operation operation: operations) {
			addOperation(operation);
		}
		
		executeSequentially();
	}
	
	// GET OPERATIONS WITHOUT DEPENDENCIES
	private List<Operation> getOperationWithNoDependencies() {
		List<Operation> no_dependencies_list = new ArrayList<Operation>();
		
		for (Operation operation: operationList) {
			if (operation.getDependencies() == null || operation.getDependencies().size() == 0) {
				no_dependencies_list.add(operation);
			}
		}
		
		return no_dependencies_list;
	}
	
	// GET OPERATIONS DEPENDING ON A SPECIFIC OPERATION
	private List<Operation> getOperationDependingOn(Operation operation) {
		List<Operation> list_operations_depending_on_operation = 
				new ArrayList<Operation>();
		
		for (Operation op : operationList) {
			if (op.getDependencies() != null) {
				if (op.getDependencies().contains(operation)) {
					list_operations_depending_on_operation.add(op);
				}	
			}
		}
		
		return list_operations_depending_on_operation;
	}
	
	// ORDER OPERATIONS ACCORDING TO DEPENDENCY
	private List<Operation> orderOperationsByDependencies() {
		
		List<Operation> no_dependencies_list = getOperationWithNoDependencies();
		
		// WHEN EVERY OPERATION HAS DEPENDENCIES, KEEP THE LIST AS IT IS
		if (no_dependencies_list.size() == 0) {
			// With no dependency-free operation every one is in a cycle; the list is returned
			// unsorted.
			return operationList;
		}
		
		List<Operation> ordered_operations_by_dependencies = 
				new ArrayList<Operation>();
		
		while (no_dependencies_list.size() > 0) {
			// FIRST OPERATION WITHOUT ANY DEPENDENCIES
			Operation operation = no_dependencies_list.get(0);
			// APPEND OPERATION INTO ORDERED OPERATIONS LIST
			ordered_operations_by_dependencies.add(operation);
			
			// REMOVE OPERATION ALREADY SEEN FROM LIST
			no_dependencies_list.remove(operation);
			
			// OPERATIONS DEPENDING ON THIS OPERATION
			List<Operation> dependingOperations = getOperationDependingOn(operation);
			
			// CHECK IF THERE ARE OPERATIONS ONLY DEPENDING ON THIS OPERATION
			for (Operation depending_on_operation : dependingOperations) {
				// REMOVE OPERATION FROM DEPENDING OPERATION DEPENDENCIES
				depending_on_operation.getDependencies().remove(operation);
				// An operation joins the ready list only once its last dependency has been
				// removed.
				if (depending_on_operation.getDependencies().size() == 0) {
					// NO MORE DEPENDENCIES
					no_dependencies_list.add(depending_on_operation);
				}
			}
		}
		
		// CHECK IF THERE ARE NO CYCLIC DEPENDENCIES
		if (getOperationWithNoDependencies().size() != operationList.size()) {
			Log.e(LOG_TAG, "*** Au moins une dépendance cyclique dans les operations de synchronisation !!");
			// Callers receive null here; executeSequentially then runs nothing.
			return null;
		}
		
		return ordered_operations_by_dependencies;
	}
	
	private void executeSequentially() {
		List<Operation> operationsOrderedByDependencies = orderOperationsByDependencies();
		if (operationsOrderedByDependencies == null) {
			return;
		}
		
		// EXECUTE OPERATION AFTER OPERATION, RESPECTING DEPENDENCIES
		for (Operation operation : operationsOrderedByDependencies) {
			executeOperation(operation);
		}
	}
	
	private void executeOperation (Operation operation) {
		if (canExecuteOperation(operation)) {
			operation.setWillRunShortly(true);
			operation.run();
			Log.d(LOG_TAG, "Executing operation : " + operation.getName());
		} else {
			Log.e(LOG_TAG, "Impossible to execute operation : " + operation.getName());
		}
	}
	
	/**
	 * Because dependency lists are emptied by the sort, the dependency check here passes trivially
	 * for operations run after ordering.
	 */
	private boolean canExecuteOperation(Operation operation) {
		// MAX OPERATIONS CONCURRENTLY RUNNING
		if (maxOperationsConcurrentCount > 0 && 
				maxOperationsConcurrentCount <= numberOfRunningOperations()) {
			return false;
		}
		// OPERATION MUST HAVE ALL ITS DEPENDENCIES EXECUTED
		for (Operation dependency_operation : operation.getDependencies()) 
		{
			if (!dependency_operation.isFinished()) {
				return false;
			}
		}
		
		return true;
	}
	
	// COUNT THE OPERATIONS CURRENTLY RUNNING
	private synchronized int numberOfRunningOperations() {
		int number_of_operation_cours = 0;
		for (Operation operation : operationList) {
			if (operation.isRunning()) {
				number_of_operation_cours++;
			}
		}
		return number_of_operation_cours;
	}
	
	// OPERATION JUST FINISHED
	public synchronized void notificationOperationFinished(Operation operation) {
	}
	
	private synchronized void checkForOperationsToExecute() {
		for (Operation operation : operationList) {
			// CHECK EXECUTION
			if (!operation.isWillRunShortly() &&
					!operation.isRunning() &&
					!operation.isFinished() &&
					canExecuteOperation(operation)) {
				executeOperation(operation);
			}
		}
	}
	
	private static boolean areOperationsFinished(List<Operation> operations) {
		for (Operation operation : operations) {
			if (!operation.isFinished()) {
				return false;
			}
		}
		return true;
	}
}
