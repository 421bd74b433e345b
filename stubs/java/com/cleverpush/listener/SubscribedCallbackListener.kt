// Stand-in for the CleverPush SDK (not served by any registry): the answer to a subscribe request.
package com.cleverpush.listener

interface SubscribedCallbackListener {
    fun onSuccess(subscriptionId: String)
    fun onFailure(exception: Throwable)
}
