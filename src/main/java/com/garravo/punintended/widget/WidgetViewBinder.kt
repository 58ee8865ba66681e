package com.garravo.punintended.widget

import android.content.Context
import android.widget.RemoteViews
import com.garravo.punintended.R
import com.garravo.punintended.billing.isPremium
import com.garravo.punintended.pun.model.Pun

/**
 * Binds the pun-dependent parts of the widget's controls.
 */
object WidgetViewBinder {
    /**
     * The favorite button names the action that a tap on it performs for this pun.
     */
    fun RemoteViews.bindPun(pun: Pun?) {
        // A null pun counts as not favorite, so the button then offers Favorite.
        setTextViewText(R.id.widgetPunListFavoriteButton, if (pun?.isFavorite == true) "Unfavorite" else "Favorite")
    }

    fun bindListPosition(context: Context, views: RemoteViews, listViewId: Int, position: Int) {
        views.setDisplayedChild(listViewId, position)
    }

    /**
     * The widget's list and controls are a premium feature.
     */
    fun hasAccess(context: Context): Boolean = isPremium(context)
}
