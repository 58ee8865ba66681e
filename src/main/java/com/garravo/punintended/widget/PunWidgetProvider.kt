/*
 * Drives the home-screen pun widget: it draws the layout, wires its buttons to broadcasts back to
 * itself, and reacts to those broadcasts by moving, favoriting or sharing the pun at the position
 * stored in PunPreferences. That stored position is the shared state. Every handler reads it, the
 * navigation, scroll and periodic update paths write it, and each redraw binds the pun at that
 * index. Most handlers run on AppExecutors and first check access; when access is missing they
 * redraw at the current position instead of acting. Premium users get a list backed by
 * PunRemoteViewsService, while others see a locked message that links to the upgrade flow.
 */
package com.garravo.punintended.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import com.garravo.punintended.AppExecutors
import com.garravo.punintended.R
import com.garravo.punintended.billing.isPremium
import com.garravo.punintended.pun.model.Pun
import com.garravo.punintended.pun.repository.PunRepository
import com.garravo.punintended.share.PunPendingIntents
import com.garravo.punintended.share.PunPreferences
import com.garravo.punintended.share.ShareHelper
import com.garravo.punintended.widget.WidgetViewBinder.bindListPosition
import com.garravo.punintended.widget.WidgetViewBinder.bindPun
import com.garravo.punintended.widget.WidgetViewBinder.hasAccess

class PunWidgetProvider : AppWidgetProvider() {

    /**
     * Work moves to AppExecutors because it reads preferences and the repository. The stored
     * position goes through wrapIndex before lookup, and every widget instance gets the same pun.
     */
    override fun onUpdate(context: Context,
                          appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        AppExecutors.execute {
            val position = PunPreferences.getAllPunPosition(context)
            val punRepo = PunRepository.getOrCreateAltInstance(context)
            val pun = punRepo.getPun(punRepo.wrapIndex(position))

            appWidgetIds.forEach { appWidgetId ->
                val views = buildRemoteViews(context, appWidgetId).apply {
                    bindPun(pun)
                }

                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }

    /**
     * Returns true when the user lacks access, after pushUpdates has redrawn all widgets at
     * position and stored it again. Callers then return without doing their own work.
     */
    private fun updateIfLocked(context: Context,
                               appWidgetManager: AppWidgetManager,
                               appWidgetIds: IntArray,
                               appWidgetId: Int,
                               position: Int): Boolean {
        if (isLocked(context, appWidgetId, position)) {
            pushUpdates(context, appWidgetManager, appWidgetIds, position)
            return true
        }

        return false
    }

    /**
     * Builds a fresh layout for one widget on every call, so each update re-sends the list setup,
     * the button wiring and the open-app click along with whatever the caller binds afterwards.
     */
    private fun buildRemoteViews(context: Context, appWidgetId: Int): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_pun_list).apply {
            configureList(context, appWidgetId, this)

            // All four buttons use request code 0. Their PendingIntents stay distinct because the
            // actions differ, and FLAG_UPDATE_CURRENT refreshes the widget-ID extras on an
            // existing one.
            setOnClickPendingIntent(R.id.widgetPunListPrevButton,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    createIntent(context, "com.garravo.punintended.ACTION_PREVIOUS_PUN"),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            setOnClickPendingIntent(R.id.widgetPunListNextButton,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    createIntent(context, "com.garravo.punintended.ACTION_NEXT_PUN"),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            setOnClickPendingIntent(R.id.widgetPunListFavoriteButton,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    createIntent(context, "com.garravo.punintended.ACTION_SET_IS_FAVORITE"),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            setOnClickPendingIntent(R.id.widgetPunListShareButton,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    createIntent(context, "com.garravo.punintended.ACTION_SHARE_PUN"),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )


            // Selects the child at the stored position. In the next and previous paths the new
            // position is already saved when this runs, and showNext or showPrevious then steps
            // from it.
            setDisplayedChild(R.id.widgetPunListView, PunPreferences.getAllPunPosition(context))

                    // A tap on the rest of the content opens the app through PunPendingIntents.
                    setOnClickPendingIntent(
                        R.id.widgetContent, PunPendingIntents.getPunPendingIntent(
                            context,
                            "com.garravo.punintended.ACTION_WIDGET_OPEN_APP"
                        )
                    )
        }
    }

    /**
     * Locking depends only on hasAccess(context).
     */
    private fun isLocked(context: Context, appWidgetId: Int, position: Int): Boolean {
        return !hasAccess(context)
    }

    private fun configureList(context: Context, appWidgetId: Int, views: RemoteViews) {
        val serviceIntent = Intent(context, PunRemoteViewsService::class.java)
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Writing the intent's own URI form into its data makes intents for different widget IDs
        // compare unequal, since intent comparison ignores extras. Without this, widgets could
        // share one factory.
        serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))

        val premium = isPremium(context)
        val position = PunPreferences.getAllPunPosition(context)

        // Only premium users get a remote adapter. Without one the list has no items, so the empty
        // view shows the locked message, and tapping it opens the premium upgrade.
        if (premium) {
            views.setRemoteAdapter(R.id.widgetPunListView, serviceIntent)
        } else {
            views.apply {
                setTextViewText(R.id.emptyWidgetListView,
                    context.getString(R.string.pun_list_widget_locked_message)
                )

                setOnClickPendingIntent(R.id.emptyWidgetListView,
                    PunPendingIntents.getPremiumUpgradePendingIntent(context,
                        "com.garravo.punintended.ACTION_WIDGET_GET_PREMIUM", "premium_upgrade_from_widget"))

            }
        }

        // The empty view shows when the list has no items, e.g. when no adapter is set because
        // the user has no premium access.
        views.setEmptyView(R.id.widgetPunListView, R.id.emptyWidgetListView)
    }


    /**
     * Each custom action is handled here and returns early. Only ACTION_APPWIDGET_UPDATE and
     * unrecognised actions reach the base class, which routes them to callbacks such as onUpdate
     * and onDisabled.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        // The IDs of all this provider's widgets are looked up fresh for every broadcast rather
        // than read from the intent's extras.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, PunWidgetProvider::class.java))!!

        when (intent.action) {
            "com.garravo.punintended.ACTION_NEXT_PUN" -> {
                AppExecutors.execute {
                    val punRepo = PunRepository.getOrCreateAltInstance(context)
                    val currentPosition = PunPreferences.getAllPunPosition(context)
                    // Example: a stored 3 gives wrapIndex(4). If access is missing, the widgets
                    // are redrawn at 3 and 4 is never saved.
                    val newPosition = punRepo.wrapIndex(currentPosition + 1)

                    // The lock check runs before the new position is saved, so a locked widget is
                    // redrawn at the stored position and the normal path below is skipped.
                    if (updateIfLocked(context, appWidgetManager, appWidgetIds, currentPosition, currentPosition)) {
                        return@execute
                    }

                    // Saved before the views are built, so buildRemoteViews already selects the
                    // new child.
                    PunPreferences.setAllPunPosition(context, newPosition)
                    val pun: Pun? = punRepo.getPun(newPosition)

                    appWidgetIds.forEach { appWidgetId ->
                        val views = buildRemoteViews(context, appWidgetId).apply {
                            showNext(R.id.widgetPunListView)

                            bindPun(pun)
                            bindPosition(context, this, newPosition)
                        }

                        appWidgetManager.updateAppWidget(appWidgetId, views)
                    }
                }
                return
            }
            "com.garravo.punintended.ACTION_PREVIOUS_PUN" -> {
                AppExecutors.execute {
                    val punRepo = PunRepository.getOrCreateAltInstance(context)
                    val currentPosition = PunPreferences.getAllPunPosition(context)
                    // Same flow as the next handler, stepping back with wrapIndex(currentPosition
                    // - 1) and showPrevious.
                    val newPosition = punRepo.wrapIndex(currentPosition - 1)

                    if (updateIfLocked(context, appWidgetManager, appWidgetIds, currentPosition, currentPosition)) {
                        return@execute
                    }

                    PunPreferences.setAllPunPosition(context, newPosition)
                    val pun: Pun? = punRepo.getPun(newPosition)

                    appWidgetIds.forEach { appWidgetId ->
                        val views = buildRemoteViews(context, appWidgetId).apply {
                            showPrevious(R.id.widgetPunListView)

                            bindPun(pun)
                            bindPosition(context, this, newPosition)
                        }

                        appWidgetManager.updateAppWidget(appWidgetId, views)
                    }
                }
                return
            }
            "com.garravo.punintended.ACTION_SET_IS_FAVORITE" -> {
                AppExecutors.execute {
                    val position = PunPreferences.getAllPunPosition(context)

                    if (updateIfLocked(context, appWidgetManager, appWidgetIds, position, position)) {
                        return@execute
                    }

                    // Uses the primary repository when one exists, otherwise the alternate
                    // instance on the application context. The flipped flag is persisted through
                    // updatePun. A null pun leaves the widgets untouched.
                    val punRepo = if (PunRepository.hasInstance()) { PunRepository.getOrCreateInstance(context) } else { PunRepository.getOrCreateAltInstance(context.applicationContext) }
                    val pun: Pun? = punRepo.getPun(position)
                    if (pun != null) {
                        pun.isFavorite = !pun.isFavorite
                        punRepo.updatePun(pun)
                        appWidgetIds.forEach { appWidgetId ->

                            val views = buildRemoteViews(context, appWidgetId).apply {
                                bindPun(pun)
                            }

                            appWidgetManager.updateAppWidget(appWidgetId, views)
                        }
                    }
                }
                return
            }
            "com.garravo.punintended.ACTION_SHARE_PUN" -> {
                AppExecutors.execute {
                    val position = PunPreferences.getAllPunPosition(context)

                    if (updateIfLocked(context, appWidgetManager, appWidgetIds, position, position)) {
                        return@execute
                    }

                    val punRepo = PunRepository.getOrCreateAltInstance(context)
                    val pun: Pun? = punRepo.getPun(position)

                    if (pun != null) {
                        // The image share intent is tried first, and the text-only intent is used
                        // when createShareIntent returns null. Both event names go to
                        // trackShareEvent along with the chosen intent.
                        val imageShareIntent: Intent? = ShareHelper.createShareIntent(context, pun, position, null)
                        val shareIntent = imageShareIntent ?: ShareHelper.createTextShareIntent(context, pun)

                        ShareHelper.trackShareEvent(shareIntent, "share_image_from_widget", "share_text_from_widget")

                        ShareHelper.createShareChooser(context, shareIntent).send()
                    } else {
                        // Reached when no pun exists at the stored position, so nothing is shared.
                        Toast.makeText(
                            context.applicationContext,
                            "Unable to share joke. Please restart your app or contact support.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                return
            }
            "com.garravo.punintended.ACTION_RELOAD_WIDGET" -> {
                // Runs on the receiver thread, not AppExecutors. Each widget gets a fresh layout,
                // then its list is told its data changed so the factory reloads the items.
                appWidgetIds.forEach { widgetId ->
                    val remoteViews = buildRemoteViews(context, widgetId)
                    appWidgetManager.updateAppWidget(widgetId, remoteViews)
                    appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widgetPunListView)
                }

                return
            }
            "com.garravo.punintended.ACTION_SCROLL_WIDGET_TO_POSITION" -> {
                AppExecutors.execute {
                    // Defaults to 0 when the extra is absent. This path skips the access check,
                    // and pushUpdates stores the position it receives.
                    val position = intent.getIntExtra("position", 0)
                    pushUpdates(context, appWidgetManager, appWidgetIds, position)
                }
                return
            }
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                AppExecutors.execute {
                    // Premium users get the next pun on each periodic update
                    if (isPremium(context)) {
                        val punRepo = PunRepository.getOrCreateAltInstance(context)
                        val currentPosition = PunPreferences.getAllPunPosition(context)
                        val newPosition = punRepo.wrapIndex(currentPosition + 1)

                        // Stored before super.onReceive, so the onUpdate it dispatches reads the
                        // advanced position.
                        PunPreferences.setAllPunPosition(context, newPosition)
                    }

                    super.onReceive(context, intent)
                }

                return
            }
            else -> super.onReceive(context, intent)
        }
    }

    /**
     * Shared redraw for the lock path and the scroll action. The position is stored and used as
     * given, without wrapIndex, both for the pun lookup and for the displayed child.
     */
    private fun pushUpdates(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, position: Int) {
        val punRepo = PunRepository.getOrCreateAltInstance(context)
        val pun: Pun? = punRepo.getPun(position)
        PunPreferences.setAllPunPosition(context, position)

        appWidgetIds.forEach { appWidgetId ->

            buildRemoteViews(context, appWidgetId).apply {
                setDisplayedChild(R.id.widgetPunListView, position)
                bindPun(pun)
                bindPosition(context, this, position)
            }.also {

                appWidgetManager.updateAppWidget(appWidgetId, it)
            }
        }
    }

    /**
     * Forwards to WidgetViewBinder with the list view's ID.
     */
    private fun bindPosition(context: Context, views: RemoteViews, position: Int) {
        bindListPosition(context, views, R.id.widgetPunListView, position)
    }

    companion object {
        /**
         * Asks each widget's list to reload, then passes updateAppWidget a RemoteViews that
         * carries only the controls' visibility change.
         */
        fun showControls(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, PunWidgetProvider::class.java))!!

            appWidgetIds.forEach { appWidgetId ->
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widgetPunListView)
                RemoteViews(context.packageName, R.layout.widget_pun_list).apply {
                    setViewVisibility(R.id.widgetPunControls, View.VISIBLE)
                }.also {
                    appWidgetManager.updateAppWidget(appWidgetId, it)
                }
            }
        }

        /**
         * Makes each widget's list refetch its items through the factory without rebuilding the
         * layout.
         */
        fun notifyDataChanged(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, PunWidgetProvider::class.java))!!

            appWidgetIds.forEach { appWidgetId ->
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widgetPunListView)
            }
        }


        /**
         * Handled by the ACTION_RELOAD_WIDGET branch of onReceive.
         */
        fun broadcastReload(context: Context) = context.sendBroadcast(

            createIntent(
        context,
                "com.garravo.punintended.ACTION_RELOAD_WIDGET"
            )
        )

        /**
         * Reads the stored position when sending and carries it in the position extra. onReceive
         * then stores that value again and redraws at it.
         */
        fun broadcastScrollToPosition(context: Context) {
            val position = PunPreferences.getAllPunPosition(context.applicationContext)

            context.sendBroadcast(
                createIntent(
                    context.applicationContext,
                    "com.garravo.punintended.ACTION_SCROLL_WIDGET_TO_POSITION"
                ).putExtra("position", position)
            )
        }

        /**
         * Explicit intent to this provider that carries the action and the IDs of all its current
         * widgets in EXTRA_APPWIDGET_IDS. The custom handlers in onReceive look the IDs up again
         * instead of reading this extra.
         */
        fun createIntent(context: Context, action: String): Intent {
            val intent = Intent(context, PunWidgetProvider::class.java)
            intent.action = action
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, PunWidgetProvider::class.java)))

            return intent
        }
    }

    /**
     * Called when the last widget is removed, and drops the instance that PunRepository holds.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)

        PunRepository.clearInstance()
    }
}
