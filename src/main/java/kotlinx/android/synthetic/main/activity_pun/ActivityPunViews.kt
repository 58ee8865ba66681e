// Stands in for what the Kotlin Android Extensions plug-in generated from activity_pun.xml (it runs
// only under Gradle): one property for each view of that layout that PunActivity names. Like the
// plug-in, it caches each view per activity, so a view removed from the layout is still returned.
package kotlinx.android.synthetic.main.activity_pun

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.garravo.punintended.R
import com.garravo.punintended.view.SingleDisplayLoopingRecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import java.util.WeakHashMap

/**
 * Weak keys let a finished activity and its cached views be collected.
 */
private val viewCache = WeakHashMap<Activity, HashMap<Int, View>>()

@Suppress("UNCHECKED_CAST")
private fun <T : View> Activity.cachedView(id: Int): T {
    val views = viewCache.getOrPut(this) { HashMap() }
    // Found views are cached per id; a lookup that finds nothing is not stored and is retried on
    // the next access. The cast is unchecked, so each property's declared type must match the view
    // in the layout.
    return (views[id] ?: findViewById<View>(id)?.also { views[id] = it }) as T
}

val Activity.toolbar: Toolbar get() = cachedView(R.id.toolbar)
val Activity.appBar: AppBarLayout get() = cachedView(R.id.appBar)
val Activity.tabs: TabLayout get() = cachedView(R.id.tabs)
val Activity.mainBannerAdContainer: LinearLayout get() = cachedView(R.id.mainBannerAdContainer)
val Activity.mainBannerAdPlaceholder: View get() = cachedView(R.id.mainBannerAdPlaceholder)
val Activity.punListRecyclerView: SingleDisplayLoopingRecyclerView get() = cachedView(R.id.punListRecyclerView)
val Activity.punListEmptyView: TextView get() = cachedView(R.id.punListEmptyView)
val Activity.punLoadingIndicator: ProgressBar get() = cachedView(R.id.punLoadingIndicator)
