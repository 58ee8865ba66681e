/*
 * Hands each widget list collection its item factory, passing the application and the binding
 * intent to PunRemoteViewsFactory.
 */
package com.garravo.punintended.widget

import android.content.Intent
import android.widget.RemoteViewsService

class PunRemoteViewsService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return PunRemoteViewsFactory(application, intent)
    }
}
