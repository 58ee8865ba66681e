/*
 * Hosts a horizontally paging, looping list of puns with an all-puns tab and a favorites tab. It
 * also owns the toolbar menu, sharing, and banner and interstitial ads for non-premium users.
 * Selecting a tab leads to reloadPunList, which tears down the previous observers through
 * clearPunState, rebuilds the adapter and listeners in setupPunList, and then observes the chosen
 * PagedList from PunViewModel. Each item the looping recycler settles on flows through
 * onItemChanged into setCurrentPun and into PunPreferences. Sharing goes through a saved format or
 * ShareAsDialogFragment into ShareHelper, and premium changes switch ads on or off through
 * onPremiumChanged.
 */
package com.garravo.punintended.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garravo.punintended.R
import com.garravo.punintended.adapter.JokeClickListener
import com.garravo.punintended.adapter.JokeViewHolder
import com.garravo.punintended.colorpalette.ColorPalettePickerActivity
import com.garravo.punintended.colorpalette.PaletteColors
import com.garravo.punintended.fragment.ShareAsDialogFragment
import com.garravo.punintended.paging.PunAdapter
import com.garravo.punintended.pun.model.Pun
import com.garravo.punintended.rateapp.RateAppManager
import com.garravo.punintended.share.PunPendingIntents
import com.garravo.punintended.share.PunPreferences
import com.garravo.punintended.share.ShareHelper
import com.garravo.punintended.share.TapToRevealPrefs
import com.garravo.punintended.sharetype.ShareType
import com.garravo.punintended.view.SingleDisplayLoopingRecyclerView
import com.garravo.punintended.viewmodel.PunViewModel
import com.garravo.punintended.widget.PunWidgetProvider
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_pun.*
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import shared.lib.util.ReleaseNotesUtil
import shared.core.util.ToastUtil
import shared.lib.util.ads.AdUtil
import shared.lib.util.ui.DimensionUtil
import shared.lib.util.ui.ViewUtil

class PunActivity : PremiumBaseActivity(), ShareAsDialogFragment.OnShareChoiceListener, JokeClickListener {

    /**
     * Counts newly reached puns toward the next interstitial. It is incremented in setCurrentPun
     * and reset to 0 in showInterstitialThen only when an ad is actually shown.
     */
    private var viewedCount = 0
    /**
     * Chooses which PagedList is observed and which stored position is read or written.
     * clearPunState resets it to false, and reloadPunList then sets it again.
     */
    private var favoritesMode: Boolean = false
    private lateinit var punViewModel: PunViewModel
    private lateinit var punListAdapter: PunAdapter
    private lateinit var releaseNotesUtil: ReleaseNotesUtil

    private var selectedShareFormat: ShareType? = null

    /**
     * Read from PunPreferences on every access, so it reflects the last index written by
     * updateWidgetPosition for the active mode rather than a cached value.
     */
    val currentPosition: Int get() = if (favoritesMode)
        PunPreferences.getFavoritePunPosition(this)
    else PunPreferences.getAllPunPosition(this)

    private var emptyViewShown: Boolean = false

    private var adView: AdView? = null
    private var interstitialAd: InterstitialAd? = null
    private var adsStarted: Boolean = false
    /**
     * Runs from the interstitial's onAdClosed. showInterstitialThen replaces it with a wrapper
     * that resets it to a no-op after one run.
     */
    private var interstitialAction: () -> Unit = {}
    /**
     * Overwritten on each setCurrentPun call, so it describes only the most recent item change
     * when shouldShowInterstitial reads it.
     */
    private var interstitialEligible: Boolean = false

    /**
     * Bounds of the list positions and fixed indices reached so far, widened by updateMinPositions
     * and updateMaxPositions. They start at the opposite integer extremes.
     */
    private var minPosition: Int = Int.MAX_VALUE
    private var maxPosition: Int = Int.MIN_VALUE
    private var minIndex: Int = Int.MAX_VALUE
    private var maxIndex: Int = Int.MIN_VALUE

    private var tapToRevealEnabled = false

    var currentPun: Pun? = null
        private set

    private var currentHolder: JokeViewHolder? = null
    private var itemFocused: Boolean = false
    /**
     * Becomes true once setupPunList has wired the list. clearPunState does nothing until then, so
     * the first reload skips teardown.
     */
    private var listReady: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_NoActionBar)
        setContentView(R.layout.activity_pun)
        setSupportActionBar(toolbar)
        title = ""
        viewedCount = 0

        this.punViewModel = ViewModelProvider(this).get(PunViewModel::class.java)

        // Either the launching intent's extra or the value saved by onSaveInstanceState can turn
        // favorites mode on.
        favoritesMode = intent.getBooleanExtra("isFavoritesList", false) ||
                savedInstanceState?.getBoolean("isFavoritesList", false) ?: false

        setupTabs()

        // After a recreation the saved action equals intent.action, so handleLaunchIntent does not
        // run twice for the same launch. On a fresh start the saved value is null, which also
        // matches when the intent carries no action.
        val lastIntentAction = savedInstanceState?.get("lastIntentActionHandled")
        if (lastIntentAction != intent.action) {
            PunPendingIntents.handleLaunchIntent(this)
            savedInstanceState?.putString("lastIntentActionHandled", intent.action)
        }

        releaseNotesUtil = ReleaseNotesUtil(this)

        RateAppManager.incrementLaunchCount(this)
    }

    override fun onResume() {
        super.onResume()

        adView?.resume()
        // Re-read on every resume. It decides the loading indicator offset below and whether
        // showInterstitialIfNeeded returns early.
        tapToRevealEnabled = TapToRevealPrefs.isTapToRevealEnabled(this)
        PaletteColors.applyProgressColor(this, punLoadingIndicator)

        // The indicator sits lower with tap-to-reveal (-100dp) than without it (-20dp). The params
        // object is assigned back so the new margin is applied.
        val params = punLoadingIndicator.layoutParams as CoordinatorLayout.LayoutParams
        params.bottomMargin = if (tapToRevealEnabled) {
            DimensionUtil.dpToPx(-100)
        } else {
            DimensionUtil.dpToPx(-20)
        }
        punLoadingIndicator.layoutParams = params

        // Returns the list to the stored position when it differs from what is shown, but only in
        // the all-puns list and only after an item has been focused.
        scrollToCurrentPun()
    }

    override fun onPause() {
        // Syncs the list's position from its layout first, then broadcasts so the widget scrolls
        // to the stored position.
        punListRecyclerView.updatePositionFromLayout()
        PunWidgetProvider.broadcastScrollToPosition(application)
        adView?.pause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isFavoritesList", favoritesMode)
        // Pairs with the check in onCreate, so a recreated activity does not handle the same
        // launch action again.
        outState.putString("lastIntentActionHandled", intent.action)
    }

    /**
     * Widens the upper bound of reached positions and returns true when listPosition is the
     * maximum after the update. Example: with maxPosition 5000, position 5003 raises it to 5003
     * and returns true, while 4999 leaves 5000 and returns false. A gap of more than 10000 from
     * the bound first rebases maxPosition from maxIndex through the adapter's toVirtualPosition.
     * Null arguments return false without changes.
     */
    private fun updateMaxPositions(listPosition: Int?, index: Int?): Boolean {
        if (listPosition != null && index != null) {
            if (abs(listPosition - maxPosition) > 10000) {
                this.maxPosition = punListAdapter.toVirtualPosition(maxIndex)
            }

            this.maxPosition = max(maxPosition, listPosition)
            this.maxIndex = max(this.maxIndex, index)

            return this.maxPosition == listPosition
        }

        return false
    }

    /**
     * Mirrors updateMaxPositions for the lower bound, except that listPosition 0 is ignored and
     * returns false.
     */
    private fun updateMinPositions(listPosition: Int?, index: Int?): Boolean {
        if (listPosition != null && listPosition != 0 && index != null) {
            if (abs(listPosition - minPosition) > 10000) {
                this.minPosition = punListAdapter.toVirtualPosition(minIndex)
            }

            this.minPosition = min(minPosition, listPosition)
            this.minIndex = min(this.minIndex, index)

            return this.minPosition == listPosition
        }

        return false
    }

    /**
     * Saves the position from the layout and paints the recycler with the current card's palette
     * color before clearPunState drops the holder. favoritesMode is assigned after clearPunState
     * because that call resets it to false.
     */
    private fun reloadPunList(favorites: Boolean) {
        punListRecyclerView.updatePositionFromLayout()

        val paletteColor = currentHolder?.paletteColor
        if (paletteColor != null) {
            punListRecyclerView.setBackgroundColor(paletteColor)
        }

        clearPunState()
        this.favoritesMode = favorites
        setupPunList()
    }

    fun setItemFocused(focused: Boolean) {
        this.itemFocused = focused
    }

    fun setCurrentHolder(holder: JokeViewHolder?) {
        this.currentHolder = holder
    }

    private fun saveShareFormat(shareFormat: ShareType) {
        sharedPreferences.edit().putString("alwaysShareAs", shareFormat.toString()).apply()
    }

    private fun clearSharePreference() {
        sharedPreferences.edit().remove("alwaysShareAs").apply()
    }


    /**
     * Reads isPremium rather than the premiumState parameter. Premium removes ads; otherwise
     * setupAds starts them.
     */
    override fun onPremiumChanged(premiumState: Boolean) {
        super.onPremiumChanged(premiumState)
        if (isPremium) {
            removeAds()
        } else {
            setupAds()
        }
    }


    /**
     * Returns early before the first setupPunList. Removing observers from both sources stops the
     * old list from submitting pages into the adapter that setupPunList is about to replace.
     */
    private fun clearPunState() {
        if (!listReady) return

        punViewModel.favoriteJokes.removeObservers(this)
        punViewModel.randomJokes.removeObservers(this)
        punListRecyclerView.reset()

        this.favoritesMode = false
        this.currentPun = null
        this.currentHolder = null
        this.itemFocused = false
        this.listReady = false
    }

    private fun setFavorite(isFavorite: Boolean) {
        val pun = currentPun ?: return
        pun.isFavorite = isFavorite
        punViewModel.addFavorite(pun)
        setCurrentPun(pun)
        // The current pun was changed in place, so setCurrentPun sees no change of its flag.
        invalidateOptionsMenu()
    }

    /**
     * A pun change counts toward an interstitial only in the all-puns list and only when its
     * position extends the reached range. setFavorite calls this without positions, so the bound
     * checks return false and nothing is counted. In favorites mode the menu is invalidated only
     * when the favorite flag differs between the old and new pun; otherwise it is invalidated on
     * every call.
     */
    private fun setCurrentPun(currentPun: Pun?, listPosition: Int? = null, index: Int? = null) {
        val punChanged = currentPun != this.currentPun

        val interstitialEligible = !favoritesMode && punChanged &&
                (updateMinPositions(listPosition, index) || updateMaxPositions(listPosition, index))

        this.interstitialEligible = interstitialEligible

        if (interstitialEligible) {
            viewedCount++
            showInterstitialIfNeeded()
        }

        val invalidOptions: Boolean = if(favoritesMode) {
            isFavoriteChanged(this.currentPun, currentPun)
        } else true

        this.currentPun = currentPun

        if (invalidOptions) {
            invalidateOptionsMenu()
        }
    }

    /**
     * Stores the fixed index under the active mode's key; currentPosition and scrollToCurrentPun
     * read it back.
     */
    private fun updateWidgetPosition(index: Int) {
        if (favoritesMode) {
            PunPreferences.setFavoritePunPosition(this, index)
        } else {
            PunPreferences.setAllPunPosition(this, index)
        }
    }

    private fun isFavoriteChanged(oldPun: Pun?, newPun: Pun?): Boolean {
        return oldPun?.isFavorite != newPun?.isFavorite
    }

    private fun setupAds() {
        // adsStarted is never reset, not even by removeAds, so this setup runs at most once per
        // activity instance.
        if(adsStarted) { return }
        adsStarted = true
        MobileAds.initialize(this) {}
        initBannerAd()
        initInterstitialAd()
    }

    /**
     * Builds an anchored adaptive banner sized to the full screen width converted to dp.
     */
    private fun buildAdSize(): AdSize {
        val displayMetrics = resources.displayMetrics
        val displayWidthDp = DimensionUtil.pxToDp(displayMetrics.widthPixels)
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, displayWidthDp)
    }

    /**
     * The placeholder is removed only while the container is still attached to appBar, since
     * removeAds may detach it before the load callback arrives.
     */
    private fun hidePlaceholderIfAttached() {
        if (appBar.indexOfChild(mainBannerAdContainer) != -1) {
            ViewUtil.removeChild(mainBannerAdContainer, mainBannerAdPlaceholder)
        }
    }

    /**
     * Detaches the banner container from appBar. initBannerAd checks that attachment and returns
     * early, so the banner is not rebuilt after removal.
     */
    private fun removeAds() {
        adView?.destroy()
        ViewUtil.removeChild(appBar, mainBannerAdContainer)
        adView = null
        interstitialAd?.setAdListener(null)
        interstitialAd = null
    }

    private fun initBannerAd() {
        if (appBar.indexOfChild(mainBannerAdContainer) == -1) { return }

        val adSize = buildAdSize()

        // The placeholder reserves the banner's height until the ad loads or fails, at which point
        // hidePlaceholderIfAttached removes it.
        mainBannerAdPlaceholder.minimumHeight = DimensionUtil.dpToPx(adSize.height)
        adView = AdView(this)
        mainBannerAdContainer.addView(adView, 0)
        adView?.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
        adView?.adSize = adSize
        // The listener clears itself after the first load or failure, so later ad events no longer
        // touch the placeholder.
        adView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                hidePlaceholderIfAttached()
                AdUtil.onBannerAdLoaded(adView)
                adView?.adListener = null
            }
            override fun onAdFailedToLoad(errorCode: Int) {
                hidePlaceholderIfAttached()
                adView?.adListener = null
            }
        }

        adView?.loadAd(AdRequest.Builder().build())
    }

    private fun initInterstitialAd() {
        // Interstitial audio is muted app-wide through MobileAds before the first load.
        MobileAds.setAppVolume(0.0f)

        this.interstitialAd = InterstitialAd(this)
        interstitialAd?.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID")
        interstitialAd?.loadAd(AdRequest.Builder().build())

        interstitialAd?.setAdListener(object : AdListener() {
            // After the ad closes, the next interstitial is requested and the pending
            // interstitialAction runs.
            override fun onAdClosed() {
                interstitialAd?.loadAd(AdRequest.Builder().build())
                interstitialAction()
            }
        })
    }

    /**
     * Builds a fresh adapter for each reload. The position listener reports every settled item: it
     * marks an item focused, updates the current pun and counters, and stores the index.
     */
    private fun setupPunList() {
        punListAdapter = PunAdapter(this)

        punListRecyclerView.setLoopingAdapter(punListAdapter)
        punListRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        punListRecyclerView.addPositionListener(object : SingleDisplayLoopingRecyclerView.OnItemChangedListener {
            override fun onItemChanged(item: Any?, listPosition: Int, fixedIndex: Int) {
                setItemFocused(true)
                setCurrentPun(item as? Pun, listPosition, fixedIndex)
                updateWidgetPosition(fixedIndex)
                if (listPosition == 0) {
                    currentPun?.let { punViewModel.addFavorite(it) }
                }
            }
        })

        punListRecyclerView.addViewHolderListener(object : SingleDisplayLoopingRecyclerView.OnViewHolderChangedListener {
            // bindText is called on the holder being left, and the new holder becomes
            // currentHolder for sharing and the palette color.
            override fun onViewHolderChanged(oldVh: RecyclerView.ViewHolder?, newVh: RecyclerView.ViewHolder?) {
                (oldVh as? JokeViewHolder)?.bindText()
                setCurrentHolder(newVh as? JokeViewHolder)
            }
        })

        observePuns()

        // Set last, so clearPunState tears down only a fully wired list.
        listReady = true
    }

    private fun observePuns() {
        val jokeSource = if(favoritesMode) {
            punViewModel.favoriteJokes
        } else {
            punViewModel.randomJokes
        }

        // Runs for each new PagedList. While currentPun is null, meaning no item has been reported
        // since the last reset, a non-empty list is scrolled to the stored position for the mode.
        // Later emissions only update the adapter.
        jokeSource.observe(this, object : Observer<PagedList<Pun>> {
            override fun onChanged(puns: PagedList<Pun>) {
                punListAdapter.submitList(puns)
                if(currentPun == null) {
                    // focus jokes the first time data is observed
                    if (puns.isNotEmpty()) {
                        val virtualPosition = punListAdapter.toVirtualPosition(currentPosition)
                        punListRecyclerView.scrollToFakePosition(virtualPosition)
                    }
                }
                // The loading indicator is hidden on any emission, empty or not.
                updateEmptyView(puns.isEmpty())
                punLoadingIndicator.visibility = View.GONE
            }
        })
    }

    /**
     * The empty message replaces the list only in favorites mode, so an empty all-puns list keeps
     * the recycler visible. emptyViewShown hides the share and favorite actions on the next menu
     * build.
     */
    private fun updateEmptyView(isEmpty: Boolean) {
        if (isEmpty && favoritesMode) {
            emptyViewShown = true
            invalidateOptionsMenu()
            punListEmptyView.text = getString(if (favoritesMode) R.string.empty_favorite_list_message else R.string.loading_with_ellipsis)
            punListRecyclerView.visibility = View.GONE
            punListEmptyView.visibility = View.VISIBLE
        } else {
            emptyViewShown = false
            punListRecyclerView.visibility = View.VISIBLE
            punListEmptyView.visibility = View.GONE
        }
    }

    /**
     * Before any item is focused, share is visible and the tab decides the toggle: favorite in the
     * all-puns list, unfavorite in favorites. Once an item is focused, the current pun's flag
     * decides, and a null pun hides all three actions.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_pun, menu)
        menu.findItem(R.id.action_share).isVisible = (currentPun != null || !itemFocused) && !emptyViewShown

        menu.findItem(R.id.action_favorite).isVisible =
                (currentPun?.isFavorite == false || (!itemFocused && !favoritesMode)) && !emptyViewShown

        menu.findItem(R.id.action_unfavorite).isVisible =
                (currentPun?.isFavorite == true || (!itemFocused && favoritesMode)) && !emptyViewShown

        val upgradeItem = menu.findItem(R.id.action_premium_upgrade)
        upgradeItem.isVisible = !isPremium

        releaseNotesUtil.addMenuItem(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        punListRecyclerView.updatePositionFromLayout()

        return when (item.itemId) {
            R.id.action_share -> {
                sharePun()
                true
            }
            R.id.action_change_background_colors -> {
                val colorIntent = Intent(this, ColorPalettePickerActivity::class.java)
                // onActivityResult does not check the request code and acts on the result code
                // alone.
                startActivityForResult(colorIntent, 2)
                true
            }
            R.id.action_favorite -> {
                // RateAppManager receives viewedCount, the number of newly reached puns since the
                // last interstitial.
                RateAppManager.showIfNeeded(this, viewedCount)
                setFavorite(true)
                true
            }
            R.id.action_unfavorite -> {
                setFavorite(false)
                true
            }
            R.id.action_feedback -> {
                openFeedback(currentPun?.punNumber)
                true
            }
            R.id.action_show_release_notes -> {
                analytics.logEvent("view_release_notes")
                releaseNotesUtil.showReleaseNotes()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Calls reloadPunList itself rather than relying on the listener, so the list also loads when
     * select() finds the tab already selected and reports only a reselection.
     */
    private fun selectTab(favorites: Boolean) {
        val tab = tabs.getTabAt(if (favorites) 1 else 0)
        tab?.select()
        reloadPunList(favorites)
    }

    private fun setupTabs() {
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs are matched by their text against these string resources; a tab with any
                // other text is ignored.
                when (tab.text) {
                    getString(R.string.all_puns) -> reloadPunList(false)
                    getString(R.string.favorite_puns) -> reloadPunList(true)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        selectTab(favoritesMode)
    }

    private fun sharePun() {
        // A stored always-share format skips the dialog.
        val alwaysShareAs = ShareHelper.getAlwaysShareAs(this)
        if (alwaysShareAs == null) {
            showShareDialog()
        } else {
            selectedShareFormat = alwaysShareAs
            sharePunAs(alwaysShareAs)
        }
    }

    /**
     * Returns false without sharing when no pun is current. A failed image share clears the stored
     * format, so the next share shows the dialog again.
     */
    private fun sharePunAs(shareType: ShareType): Boolean {
        if (currentPun == null) {
            ToastUtil.makeText(this, "Unable to share joke. Please restart your app or contact support.", Toast.LENGTH_LONG).show()
            return false
        }

        currentHolder?.updateLine2Visibility(false)

        val shareSucceeded = ShareHelper.shareJoke(this, currentPun!!, currentPosition, shareType)
        if (!shareSucceeded && shareType == ShareType.IMAGE) {
            ToastUtil.makeText(this, "Unable to share joke as image. Try sharing as text instead!", Toast.LENGTH_LONG).show()
            clearSharePreference()
        }
        return shareSucceeded
    }

    private fun showShareDialog() {
        val shareFragment = ShareAsDialogFragment()
        shareFragment.show(supportFragmentManager, shareFragment.tag)
    }

    /**
     * The format is remembered only when the user asked for it and the share succeeded, so a
     * failed share is never saved.
     */
    override fun onShareSelected(shareAsPicker: ShareAsDialogFragment, shareFormat: ShareType, alwaysShare: Boolean) {
        selectedShareFormat = shareFormat
        val shareSucceeded = sharePunAs(shareFormat)
        if (alwaysShare && shareSucceeded) {
            saveShareFormat(shareFormat)
        }

        shareAsPicker.dismiss()
    }

    private fun scrollToCurrentPun() {
        val currentPosition = currentPosition
        // Only the all-puns list is corrected, and only after an item has been focused; a fresh
        // list is left to the first-emission scroll in observePuns.
        if (!favoritesMode && punListRecyclerView.currentRealPosition != currentPosition && itemFocused) {
            val pagerPosition = punListAdapter.toVirtualPosition(currentPosition)
            punListRecyclerView.scrollToFakePosition(pagerPosition)
        }
    }

    override fun onJokeClicked(punViewHolder: JokeViewHolder) {
        showLoadingThenShare(punViewHolder)
    }

    /**
     * The holder is rebound after the interstitial closes, or at once when no ad is due or none is
     * loaded. The loading indicator covers the wait.
     */
    private fun showLoadingThenShare(holder: JokeViewHolder) {

        if (shouldShowInterstitial()) {
            punLoadingIndicator.visibility = View.VISIBLE
            showInterstitialThen {
                punLoadingIndicator.visibility = View.GONE
                holder.rebind()
            }
        } else {
            holder.rebind()
        }
    }

    private fun showInterstitialIfNeeded() {
        // With tap-to-reveal on, ads wait for the click path in showLoadingThenShare, which checks
        // the same condition.
        if (tapToRevealEnabled) {
            return
        }

        if (shouldShowInterstitial()) {
            punLoadingIndicator.visibility = View.VISIBLE
            showInterstitialThen {
                punLoadingIndicator.visibility = View.GONE
            }
        }
    }

    // Free users only, after enough newly reached puns
    private fun shouldShowInterstitial(): Boolean {
        // Example: viewedCount is incremented in setCurrentPun before this check, so the fifteenth
        // eligible pun since the last shown ad is the first to qualify.
        return !isPremium && interstitialEligible && viewedCount >= 15
    }

    /**
     * Returns whether an ad was shown. When an ad is loaded, it is shown, viewedCount is reset,
     * and action is deferred to onAdClosed through a self-clearing interstitialAction. Otherwise
     * action runs now and a load is requested unless one is in progress. A null interstitialAd
     * makes isLoading null rather than false, so no load is requested after removeAds.
     */
    private fun showInterstitialThen(action: () -> Unit): Boolean {
        val adIsShown = interstitialAd?.isLoaded == true

        if (adIsShown) {
            interstitialAd?.show()
            viewedCount = 0
            interstitialAction = {
                action()
                interstitialAction = {}
            }
        } else {
            action()
            if(interstitialAd?.isLoading == false) {
                interstitialAd?.loadAd(AdRequest.Builder().build())
            }
        }
        return adIsShown
    }

    /**
     * Only the result code is examined. 101 re-renders when the shouldReRender extra is true,
     * while 102 re-renders unconditionally; both set the adapter's loading flag and rebind every
     * item.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(resultCode) {
            101 -> {
                val shouldReRender = data?.getBooleanExtra("shouldReRender", false) ?: false
                if (shouldReRender) {
                    punListAdapter.setLoading(true)
                    punListAdapter.notifyDataSetChanged()
                }
            }
            102 -> {
                punListAdapter.setLoading(true)
                punListAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Destroys the banner and releases the release-notes helper before the base class tears down.
     */
    override fun onDestroy() {
        adView?.destroy()
        releaseNotesUtil.release()
        super.onDestroy()
    }
}
