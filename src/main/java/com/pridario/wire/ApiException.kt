/*
 * Exception for a failed HTTP call, carrying its status and response body.
 */
package com.pridario.wire

class ApiException(val status: Int, val body: String) :
    Exception("HTTP $status: $body")
