package com.calsaren.businesscardmaker.activity

import android.graphics.Typeface
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities: an AppCompatActivity that hands out the app's two typefaces, a
 * heading face (primary/title) and a body face (secondary/text).
 */
open class BaseActivity : AppCompatActivity() {

    private val headingTypeface: Typeface by lazy { Typeface.create("sans-serif-medium", Typeface.NORMAL) }
    private val bodyTypeface: Typeface by lazy { Typeface.create("sans-serif", Typeface.NORMAL) }

    fun getPrimaryTypeface(): Typeface = headingTypeface

    fun getSecondaryTypeface(): Typeface = bodyTypeface
}
