// Stand-in for the maker's shared library (not published): banner ad helpers.
package shared.lib.util.ads

import android.view.View
import com.google.android.gms.ads.AdView

object AdUtil {
    /** A loaded banner is made visible. */
    fun onBannerAdLoaded(adView: AdView?) {
        adView?.visibility = View.VISIBLE
    }
}
