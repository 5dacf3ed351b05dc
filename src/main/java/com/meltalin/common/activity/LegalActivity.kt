/*
 * Shows a legal screen whose text view is filled with the contents of the raw apache resource,
 * read through StringUtils.readStream.
 */
package com.meltalin.common.activity

import android.os.Bundle
import android.widget.TextView
import com.meltalin.common.compare.StringUtils
import com.starboardland.cta.R
import kotterknife.bindView

class LegalActivity : BaseActivity() {

    private val apacheText: TextView by bindView(R.id.apache)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.legal_activity_layout)
        setTitle(R.string.legal)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The resource is read while onCreate runs.
        apacheText.text = StringUtils.readStream(resources.openRawResource(R.raw.apache))
    }
}
