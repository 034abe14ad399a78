/*
 * The error handed to ResponseResolver.failure, holding only a message.
 */
package com.obvalin.retrofit2.model

class APIError<T>(val message: String?)
