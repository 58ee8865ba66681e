// Stands in for what the Kotlin Android Extensions plug-in generated from activity_pun.xml (it runs
// only under Gradle): one property for each view of that layout that PunActivity names.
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

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.appBar: AppBarLayout get() = findViewById(R.id.appBar)
val Activity.tabs: TabLayout get() = findViewById(R.id.tabs)
val Activity.mainBannerAdContainer: LinearLayout get() = findViewById(R.id.mainBannerAdContainer)
val Activity.mainBannerAdPlaceholder: View get() = findViewById(R.id.mainBannerAdPlaceholder)
val Activity.punListRecyclerView: SingleDisplayLoopingRecyclerView get() = findViewById(R.id.punListRecyclerView)
val Activity.punListEmptyView: TextView get() = findViewById(R.id.punListEmptyView)
val Activity.punLoadingIndicator: ProgressBar get() = findViewById(R.id.punLoadingIndicator)
