/*
 * Builds and drives the settings screen. createBinding inflates the layout, confirms that every
 * expected child exists, and wraps the ones the screen uses in ActivitySettingBinding. The other
 * methods reach those views through binding!!, so they depend on that binding having been built
 * first. onResume refreshes the premium row and status text from AppDataUtils.isDarkMode().
 * setupClickListeners shows the current language and wires each row to a SettingClickListener
 * code, and bindTexts fills the toolbar and version. The companion's encodedStrings feeds every
 * decoded string in the class.
 */
package app.video.converter.ui

import android.util.Pair
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import app.video.converter.R
import app.video.converter.base.BaseActivity
import app.video.converter.databinding.ActivitySettingBinding
import app.video.converter.databinding.ToolbarBinding
import app.video.converter.utils.AppDataUtils
import app.video.converter.utils.LocaleManager
import app.video.converter.utils.PhUtils
import app.video.converter.utils.setViewVisible

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.MaterialToolbar
import com.internal.LimitExceededException
import app.video.converter.ui.TextDecoder
import com.telriro.ads.banner.PhShimmerBannerAdView

class SettingActivity : BaseActivity() {
    /**
     * Checks each child with ViewBindings.findChildViewById, setting id just before each lookup so
     * that, when one is missing and the run block is left early, id names that view. For example,
     * a missing layPrivacy leaves id at R.id.layPrivacy. The image views and most text views are
     * only checked for presence and are not kept. When all are found, the return inside run leaves
     * createBinding itself, because run is inline, so reaching the code after the block means a
     * view was missing.
     */
    public override fun createBinding(): ViewBinding {
        val view: View = layoutInflater.inflate(R.layout.activity_setting, null, false)
        var id = R.id.lottiePremium
        // Every referenced child must exist; the first missing id is reported below.
        run {
            if (ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottiePremium) == null) return@run
            id = R.id.appToolbar
            if (ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.appToolbar) == null) return@run
            id = R.id.bannerSetting
            if (ViewBindings.findChildViewById<PhShimmerBannerAdView>(view, R.id.bannerSetting) == null) return@run
            id = R.id.layFeedback
            // Rows kept here become fields of the binding, so setupClickListeners can attach
            // listeners to them later.
            val layFeedback = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layFeedback) ?: return@run
            id = R.id.layMoreApps
            val layMoreApps = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layMoreApps) ?: return@run
            id = R.id.layPremium
            val layPremium = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layPremium) ?: return@run
            id = R.id.layPrivacy
            val layPrivacy = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layPrivacy) ?: return@run
            id = R.id.layRate
            val layRate = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layRate) ?: return@run
            id = R.id.laySetLanguage
            val laySetLanguage = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.laySetLanguage) ?: return@run
            id = R.id.layShare
            val layShare = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layShare) ?: return@run
            id = R.id.layTerms
            val layTerms = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layTerms) ?: return@run
            id = R.id.imgFeedback
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgFeedback) == null) return@run
            id = R.id.imgMoreApps
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgMoreApps) == null) return@run
            id = R.id.imgPremium
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgPremium) == null) return@run
            id = R.id.imgPrivacy
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgPrivacy) == null) return@run
            id = R.id.imgRate
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgRate) == null) return@run
            id = R.id.imgSetLanguage
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgSetLanguage) == null) return@run
            id = R.id.imgShare
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgShare) == null) return@run
            id = R.id.imgTerms
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgTerms) == null) return@run
            id = R.id.imgVersion
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgVersion) == null) return@run
            id = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar) ?: return@run
            // The toolbar is an included layout, so its view is wrapped in its own ToolbarBinding;
            // bindTexts later reads titleLabel and backIcon from it.
            val toolbarBinding = ToolbarBinding.bind(toolbarView)
            id = R.id.txtStatus
            val statusText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtStatus) ?: return@run
            id = R.id.txtFeedback
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtFeedback) == null) return@run
            id = R.id.txtMoreApps
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtMoreApps) == null) return@run
            id = R.id.txtPremium
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtPremium) == null) return@run
            id = R.id.txtPrivacy
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtPrivacy) == null) return@run
            id = R.id.txtRate
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtRate) == null) return@run
            id = R.id.txtSetLanguage
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtSetLanguage) == null) return@run
            id = R.id.txtLanguage
            val languageText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtLanguage) ?: return@run
            id = R.id.txtShare
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtShare) == null) return@run
            id = R.id.txtTerms
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtTerms) == null) return@run
            id = R.id.txtGeneral
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtGeneral) == null) return@run
            id = R.id.txtSupport
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtSupport) == null) return@run
            id = R.id.txtAppName
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtAppName) == null) return@run
            id = R.id.txtVersion
            val versionText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txtVersion) ?: return@run
            // The root cast requires the layout's top view to be a LinearLayout; otherwise this
            // throws ClassCastException instead of the missing-view error below.
            return ActivitySettingBinding(
                view as LinearLayout,
                layFeedback, layMoreApps, layPremium, layPrivacy,
                layRate, laySetLanguage, layShare, layTerms,
                toolbarBinding, statusText, languageText, versionText
            )
        }
        // getResourceName turns the id of the first missing view into its full resource name for
        // the exception message.
        val resourceName = view.resources.getResourceName(id)
        // The message prefix is decoded from encodedStrings. The three decoder calls in this class
        // pass the number pairs 0/31, 31/15 and 46/5, which add up along the 51 entries: 0+31=31,
        // 31+15=46, 46+5=51.
        throw NullPointerException(TextDecoder.decodeChars(encodedStrings, 0, 31, 527) + resourceName)
    }

    /**
     * finishIfNeeded runs before super.onResume, so its check comes ahead of the refresh below.
     * The premium row's visibility is set from the inverse of dark mode, and txtStatus shows
     * status_dark or status_light, so both follow the current mode each time the screen resumes.
     */
    public override fun onResume() {
        LimitExceededException.finishIfNeeded(this)
        super.onResume()
        val layout = (binding!! as ActivitySettingBinding).layPremium
        layout.setViewVisible(!AppDataUtils.isDarkMode())
        (binding!! as ActivitySettingBinding).txtStatus.text =
            getString(if (AppDataUtils.isDarkMode()) R.string.status_dark else R.string.status_light)
    }


    /**
     * Inset handling is delegated to UiHelper with this activity.
     */
    public override fun applyWindowInsets() {
        UiHelper.applyWindowInsets(this)
    }

    /**
     * When LocaleManager.localeIndex() returns -1, txtLanguage keeps its layout text. Otherwise
     * the entry at that index must be a Pair whose first value is itself a Pair whose first value
     * is a CharSequence, or the casts throw. Each row then gets its own SettingClickListener built
     * with this activity and a distinct code from 1 to 8; code 0 goes to the toolbar back icon in
     * bindTexts.
     */
    override fun setupClickListeners() {
        val localeIndex: Int = LocaleManager.localeIndex()
        val displayIndex: Int? = if (localeIndex == -1) null else localeIndex
        if (displayIndex != null) {
            (binding!! as ActivitySettingBinding).txtLanguage.text =
                ((LocaleManager.localeList[displayIndex] as Pair<*, *>).first as Pair<*, *>).first as CharSequence
        }
        (binding!! as ActivitySettingBinding).layPremium.setOnClickListener(SettingClickListener(this, 1))
        (binding!! as ActivitySettingBinding).laySetLanguage.setOnClickListener(SettingClickListener(this, 2))
        (binding!! as ActivitySettingBinding).layRate.setOnClickListener(SettingClickListener(this, 3))
        (binding!! as ActivitySettingBinding).layFeedback.setOnClickListener(SettingClickListener(this, 4))
        (binding!! as ActivitySettingBinding).layTerms.setOnClickListener(SettingClickListener(this, 5))
        (binding!! as ActivitySettingBinding).layShare.setOnClickListener(SettingClickListener(this, 6))
        (binding!! as ActivitySettingBinding).layPrivacy.setOnClickListener(SettingClickListener(this, 7))
        (binding!! as ActivitySettingBinding).layMoreApps.setOnClickListener(SettingClickListener(this, 8))
    }

    /**
     * Loading changes are ignored on this screen.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    /**
     * Logs an event whose name is decoded from encodedStrings, then sets the toolbar title and
     * wires the back icon with code 0. It then fills txtVersion by formatting version_format with
     * another decoded slice. It relies on binding already holding an ActivitySettingBinding.
     */
    override fun bindTexts() {
        PhUtils.logEvent(UiHelper.decodeShorts(encodedStrings, 31, 15, 1598))
        (binding!! as ActivitySettingBinding).toolbar.titleLabel.text = getString(R.string.settings)
        (binding!! as ActivitySettingBinding).toolbar.backIcon.setOnClickListener(SettingClickListener(this, 0))
        (binding!! as ActivitySettingBinding).txtVersion.text =
            getString(R.string.version_format, TextDecoder.decodeChars(encodedStrings, 46, 5, 1292))
    }

    /**
     * encodedStrings is shared by the exception message in createBinding and both strings in
     * bindTexts, with each call reading its own part of it.
     */
    private companion object {
        // Encoded text; slices of it are read through the decoders.
        private val encodedStrings = shortArrayOf(
            578, 614, 636, 636, 614, 609, 616, 559, 637, 618, 638, 634, 614, 637, 618, 619, 559, 633,
            614, 618, 632, 559, 632, 614, 635, 615, 559, 582, 587, 565, 559, 1613, 1627, 1610, 1610, 1623, 1616,
            1625, 1613, 1633, 1613, 1629, 1612, 1627, 1627, 1616, 1336, 1314, 1341, 1314, 1342
        )
    }
}
