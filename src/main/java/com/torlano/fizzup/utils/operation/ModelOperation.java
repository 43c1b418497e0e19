/*
 * Plain holder pairing a class to parse, a translation class, an entry key and a synchronization
 * flag; an Operation can be attached afterwards with setOperation. Nothing here validates or uses
 * these values itself, so they keep whatever the caller passes, including null.
 */
package com.torlano.fizzup.utils.operation;

public class ModelOperation {

	private String entryKey;
	private Class<?> classToParse;
	private Class<?> translationClassesToParse;
	private boolean isToSynchronize;
	/**
	 * Null until setOperation is called, since the constructor does not set it.
	 */
	private Operation operation;
	
	/**
	 * @param classToParse
	 * @param entryKey
	 */
	public ModelOperation(Class<?> classToParse, Class<?> translationClassesToParse, String entryKey, boolean isToSynchronize) {
		super();
		this.classToParse = classToParse;
		this.translationClassesToParse = translationClassesToParse;
		this.entryKey = entryKey;
		this.isToSynchronize = isToSynchronize;
	}
	
	public void setOperation(Operation operation) {
		this.operation = operation;
	}
	public Operation getOperation() {
		return operation;
	}
	/**
	 * @param isToSynchronize the isToSynchronize to set
	 */
	public void setIsToSynchronize(boolean isToSynchronize) {
		this.isToSynchronize = isToSynchronize;
	}
	/**
	 * @return the isToSynchronize
	 */
	public boolean isToSynchronize() {
		return isToSynchronize;
	}
	public Class<?> getClassToParse() {
		return classToParse;
	}
	public Class<?> getTranslationClassesToParse() {
		return translationClassesToParse;
	}
	public String getEntryKey() {
		return entryKey;
	}
}
