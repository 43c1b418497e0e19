/*
 * Builds Sentry Android clients that serialize events with CustomJsonMarshaller, forwarding the
 * base factory's maximum message length unchanged.
 */
package com.torlano.fizzup.utils

import android.content.Context

import io.sentry.android.AndroidSentryClientFactory
import io.sentry.marshaller.json.JsonMarshaller

class CustomAndroidSentryClientFactory(context: Context) : AndroidSentryClientFactory(context) {
    override fun createJsonMarshaller(maxMessageLength: Int): JsonMarshaller {
        return CustomJsonMarshaller(maxMessageLength)
    }
}
