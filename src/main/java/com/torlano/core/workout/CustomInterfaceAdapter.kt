/*
 * Gson adapter that writes each value as an object holding its runtime class name and its
 * serialized data, then reads that name back to rebuild the same concrete class. Serialize writes
 * both fields; deserialize loads the named class through findClass, checks it against the
 * requested type, and only then hands DATA to Gson.
 */
package com.torlano.core.workout

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken

import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger as ErrorReporter

import java.lang.reflect.Type

// Wraps each value as { CLASSNAME, DATA } so the concrete class survives a round trip.
internal class CustomInterfaceAdapter : JsonSerializer<Any>, JsonDeserializer<Any> {

    companion object {
        private const val DATA = "DATA"
        private const val CLASSNAME = "CLASSNAME"
    }

    /**
     * Loads the class without initializing it, using this adapter's class loader; an unknown name
     * is reported, then rethrown as JsonParseException so parsing stops.
     */
    private fun findClass(className: String): Class<*> {
        return try {
            Class.forName(className, false, CustomInterfaceAdapter::class.java.classLoader)
        } catch (e: ClassNotFoundException) {
            ErrorReporter.getInstance().report(Error(Error.Type.FizzupErrorInGoMode), "Error while deserializing $className")
            throw JsonParseException(e.message)
        }
    }

    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): Any {
        val jsonObject = jsonElement.asJsonObject
        // A missing or non-primitive CLASSNAME fails this cast.
        val typeName = (jsonObject[CLASSNAME] as JsonPrimitive).asString
        val clazz = findClass(typeName)
        val expectedType = TypeToken.get(type).rawType
        // For example, a field declared as an interface accepts any implementing class, while an
        // unrelated class is rejected before DATA is read.
        if (!expectedType.isAssignableFrom(clazz)) {
            throw JsonParseException("$typeName is not a subtype of ${expectedType.name}")
        }
        return jsonDeserializationContext.deserialize(jsonObject[DATA], clazz)
    }

    override fun serialize(jsonElement: Any, type: Type, jsonSerializationContext: JsonSerializationContext): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty(CLASSNAME, jsonElement.javaClass.name)
        // DATA holds the value's ordinary serialization, which deserialize later feeds back
        // together with the loaded class.
        jsonObject.add(DATA, jsonSerializationContext.serialize(jsonElement))
        return jsonObject
    }
}
