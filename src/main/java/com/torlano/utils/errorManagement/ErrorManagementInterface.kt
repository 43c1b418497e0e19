/*
 * Contract for reporting an Error with optional extras, and for logging debug and info messages
 * under a Logger.Category.
 */
package com.torlano.utils.errorManagement

interface ErrorManagementInterface {

    fun reportError(error: Error, extras: HashMap<String, Any>?)
    fun addDebug(category: Logger.Category, message: String? = null, extra: Map<String, String>? = null)
    fun addInfo(category: Logger.Category, message: String? = null, extra: Map<String, String>? = null)

}
