/*
 * Shared base for the app's screens. onCreate sets the theme from CTAApplication before super,
 * then lets Dart inject extras. setContentView looks up R.id.toolbar and installs it as the
 * support action bar, so subclasses call getSupportActionBar after setContentView. onPostCreate
 * posts onLayoutReady as a later hook for subclasses. The boolean helpers all use the private
 * "sharedPrefs" file.
 */
package com.meltalin.common.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.f2prateek.dart.Dart
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.meltalin.common.application.CTAApplication
import com.starboardland.cta.R
import de.keyboardsurfer.android.widget.crouton.Crouton
import de.keyboardsurfer.android.widget.crouton.Style

/**
 * Base of every activity: the chosen theme, Dart's extras, the layout's toolbar as action bar, the
 * "sharedPrefs" booleans and croutons.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * The layout's toolbar, set by setContentView. Null when the layout has none.
     */
    var toolbar: Toolbar? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before any view is made.
        setTheme(if (isDarkThemeEnabled()) R.style.AppTheme_Dark else R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so injected fields are ready before the subclass's own
        // onCreate code continues.
        Dart.inject(this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        toolbar = findViewById(R.id.toolbar)
        if (toolbar != null) {
            // Only a toolbar that is found is installed. Layouts without R.id.toolbar keep the
            // theme's default.
            setSupportActionBar(toolbar)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs once the window's views are attached.
        window.decorView.post { onLayoutReady() }
    }

    /**
     * Called once the layout is up.
     */
    protected open fun onLayoutReady() {}

    /**
     * The cast requires the application to be a CTAApplication, otherwise it throws
     * ClassCastException.
     */
    fun isDarkThemeEnabled(): Boolean = (application as CTAApplication).isDarkTheme

    // The action bar's up arrow, which the screens turn on, goes back.
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == android.R.id.home) { finish(); true } else super.onOptionsItemSelected(item)

    fun getPrefBoolean(key: String, defaultValue: Boolean): Boolean =
            getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getBoolean(key, defaultValue)

    fun setPrefBoolean(key: String, value: Boolean) {
        // commit writes synchronously, so a getPrefBoolean right after returns the new value.
        getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit()
    }

    fun showCrouton(text: CharSequence, style: Style) {
        Crouton.makeText(this, text, style).show()
    }

    /**
     * textId is a string resource id. The CharSequence overload takes text that is already
     * formatted, such as messages built with getString and an argument.
     */
    fun showCrouton(textId: Int, style: Style) {
        Crouton.makeText(this, textId, style).show()
    }

    companion object {
        @JvmStatic
        fun loadAds(activity: Activity, adView: AdView) {
            adView.loadAd(AdRequest.Builder().build())
        }
    }
}
