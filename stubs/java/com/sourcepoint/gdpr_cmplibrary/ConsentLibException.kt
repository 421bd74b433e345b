// Stand-in for the Sourcepoint GDPR consent library (not served by any registry): its error type.
package com.sourcepoint.gdpr_cmplibrary

class ConsentLibException(message: String) : Exception(message)
