package com.garravo.punintended.widget

import android.app.Application
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.garravo.punintended.R
import com.garravo.punintended.colorpalette.PaletteColors
import com.garravo.punintended.pun.repository.PunRepository

/**
 * Supplies the widget's list with one view per pun, in the same order as the app's all-puns list.
 * The service calls these methods on a binder thread, so the database is read directly.
 */
class PunRemoteViewsFactory(private val context: Application, intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Set in onDataSetChanged, so getCount reports the row count read at the last refresh.
     */
    private var count = 0

    /**
     * Looked up on every access rather than stored in the factory.
     */
    private val repository: PunRepository
        get() = PunRepository.getOrCreateAltInstance(context)

    override fun onCreate() = Unit

    override fun onDataSetChanged() {
        count = repository.getCount()
    }

    override fun onDestroy() = Unit

    override fun getCount(): Int = count

    override fun getViewAt(position: Int): RemoteViews {
        val pun = repository.getPun(position)
        return RemoteViews(context.packageName, R.layout.item_widget_pun).apply {
            setInt(R.id.widgetPunItem, "setBackgroundColor", PaletteColors.getBackgroundColor(context, position))
            PaletteColors.setTextWithColor(context, this, pun.line1, R.id.widgetPunLine1, R.id.widgetPunLine1Dark)
            PaletteColors.setTextWithColor(context, this, pun.line2, R.id.widgetPunLine2, R.id.widgetPunLine2Dark)
        }
    }

    /**
     * Null makes the host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * The position doubles as the id that hasStableIds reports as stable.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = true
}
