/*
 * Shows an about screen. It loads a banner image from a URL string resource, fills the text from
 * the agency display name and contact email, turns links in that text into clickable ones, and
 * shows the installed version name. The license container is made visible only when a boolean
 * resource allows it.
 */
package com.meltalin.common.activity

import android.os.Bundle
import android.content.pm.PackageManager
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.error.report.ErrorReporter
import com.meltalin.common.compare.RateAppHelper
import com.squareup.picasso.Picasso
import com.starboardland.cta.R
import kotterknife.bindView

open class AboutActivity : BaseActivity() {

    /**
     * bindView looks the views up lazily, so they must not be read before setContentView runs.
     */
    private val rateApp: View by bindView(R.id.rateApp)
    private val aboutBanner: ImageView by bindView(R.id.aboutBanner)
    private val aboutText: TextView by bindView(R.id.aboutText)
    private val additionalContent: View by bindView(R.id.licenseContainer)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.about)
        setContentView(R.layout.about_activity_layout)

        // Must run after setContentView, because both the bound views and findViewById need the
        // inflated layout.
        initViews()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun initViews() {
        rateApp.setOnClickListener { RateAppHelper.rateApp(this@AboutActivity) }

        Picasso.with(this)
                .load(getString(R.string.aboutBannerUrl))
                .into(aboutBanner)
        val agencyDisplayName = getString(R.string.agencyDisplayName)
        val email = getString(R.string.contactEmail)

        aboutText.text = getString(R.string.createdBy, agencyDisplayName, email)

        val appVersionView = findViewById<TextView>(R.id.aboutVersion)

        // Runs after the text is set, so the email and any URLs in the formatted string become
        // clickable.
        Linkify.addLinks(aboutText, Linkify.ALL)

        if (resources.getBoolean(R.bool.should_show_additional_settings_content)) {
            additionalContent.visibility = View.VISIBLE
        }

        // If the package lookup fails, the exception is logged and the version view keeps its text
        // from the layout.
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            appVersionView.text = "${getString(R.string.version)} $version"
        } catch (e: PackageManager.NameNotFoundException) {
            ErrorReporter.logException(e)
        }
    }
}
