/*
 * Makes Gson read and write a base type through a label field in each JSON object. registerSubtype
 * fills two mirrored maps, and create builds one delegate adapter per registered subtype. The
 * adapter create returns reads by parsing the whole object, taking its label and handing the tree
 * to that label's delegate. It writes by picking the delegate from the value's runtime class and
 * adding the label. Subtypes registered after create has run are not in the adapter it already
 * returned.
 */
package com.jalrilia.json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes values of [baseType] as the subclass registered for the label in their
 * [typeFieldName] field (e.g. a feed entry's "type").
 */
class RuntimeTypeAdapterFactory<T : Any>(
    private val baseType: Class<T>,
    private val typeFieldName: String = "type"
) : TypeAdapterFactory {
    private val labelToSubtype = LinkedHashMap<String, Class<*>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    fun registerSubtype(type: Class<*>, label: String): RuntimeTypeAdapterFactory<T> {
        // Rejects a class or a label that is already registered, so each label has exactly one
        // class and each class one label; registering A as "a" and then B as "a" throws
        // IllegalArgumentException.
        require(!subtypeToLabel.containsKey(type) && !labelToSubtype.containsKey(label)) { "types and labels must be unique" }
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Only the exact base class is handled here; a field declared as one of the subtypes gets
        // Gson's ordinary adapter.
        if (type.rawType != baseType) return null
        val jsonAdapter = gson.getAdapter(JsonElement::class.java)
        val labelToDelegate = LinkedHashMap<String, TypeAdapter<*>>()
        val subtypeToDelegate = LinkedHashMap<Class<*>, TypeAdapter<*>>()
        for ((label, subtype) in labelToSubtype) {
            // getDelegateAdapter skips this factory, so a subtype's adapter does not come back
            // into this create.
            val delegate = gson.getDelegateAdapter(this, TypeToken.get(subtype))
            labelToDelegate[label] = delegate
            subtypeToDelegate[subtype] = delegate
        }
        return object : TypeAdapter<R>() {
            override fun read(reader: JsonReader): R? {
                val element = Streams.parse(reader)
                if (element.isJsonNull) return null
                val labelElement = element.asJsonObject.get(typeFieldName)
                    ?: throw JsonParseException("cannot deserialize $baseType because it does not define a field named $typeFieldName")
                val label = labelElement.asString
                val delegate = labelToDelegate[label]
                    ?: throw JsonParseException("cannot deserialize $baseType subtype named $label; did you forget to register a subtype?")
                @Suppress("UNCHECKED_CAST")
                return delegate.fromJsonTree(element) as R
            }

            override fun write(out: JsonWriter, value: R?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                // The lookup uses the exact runtime class, so an instance of an unregistered
                // subclass of a registered subtype ends in the exception below.
                val srcType = (value as Any).javaClass
                val label = subtypeToLabel[srcType]
                @Suppress("UNCHECKED_CAST")
                val delegate = subtypeToDelegate[srcType] as TypeAdapter<Any>?
                    ?: throw JsonParseException("cannot serialize ${srcType.name}; did you forget to register a subtype?")
                val jsonObject = delegate.toJsonTree(value).asJsonObject
                // A type field that the subtype's own serialization already wrote is kept as it
                // is.
                if (!jsonObject.has(typeFieldName)) jsonObject.addProperty(typeFieldName, label)
                jsonAdapter.write(out, jsonObject)
            }
        }.nullSafe()
    }
}
