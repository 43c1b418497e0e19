package com.torlano.fizzup.utils

import io.sentry.marshaller.json.JsonMarshaller

/**
 * The JSON marshaller that CustomAndroidSentryClientFactory gives Sentry's client: Sentry 1.x's own, with the
 * message length limit that the factory passes.
 */
class CustomJsonMarshaller(maxMessageLength: Int) : JsonMarshaller(maxMessageLength)
