/*
 * Wraps values in a two-key JSON envelope so Gson can restore the concrete class behind a declared
 * type. serialize records the runtime class name under CLASSNAME and the value's own serialized
 * form under DATA. deserialize reads that name back, loads the class by reflection through
 * getObjectClass, and deserializes DATA as that class. Both directions depend on the same two key
 * constants, so JSON written with other keys cannot be read back.
 */
package com.torlano.fizzup.utils.Workout

import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CustomInterfaceAdapter : JsonDeserializer<Any>, JsonSerializer<Any> {
    @Throws(JsonParseException::class)
    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): Any {
        val jsonObject = jsonElement.asJsonObject
        // A missing or non-primitive CLASSNAME entry makes this cast throw before any class lookup
        // happens.
        val prim = jsonObject[CLASSNAME] as JsonPrimitive
        val className = prim.asString
        val objectClass = getObjectClass(className)
        return jsonDeserializationContext.deserialize(jsonObject[DATA], objectClass)
    }

    override fun serialize(jsonElement: Any, type: Type, jsonSerializationContext: JsonSerializationContext): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty(CLASSNAME, jsonElement.javaClass.name)
        jsonObject.add(DATA, jsonSerializationContext.serialize(jsonElement))
        return jsonObject
    }

    private fun getObjectClass(className: String): Class<*> {
        try {
            return Class.forName(className)
        } catch (e: ClassNotFoundException) {
            // An unknown class name is reported to the logger first, then surfaces to Gson as a
            // JsonParseException.
            Logger.INSTANCE.reportError(Error(Error.Type.FizzupErrorInGoMode), "Error while deserializing $className")
            throw JsonParseException(e.message)
        }

    }

    companion object {
        const val CLASSNAME = "CLASSNAME"
        const val DATA = "DATA"
    }
}
