/*
 * Activity that, after the base onCreate, only inflates the activity_labo layout as its content.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.trainingapps.helper.R

import android.os.Bundle
import base.ActivityBase

class LaboActivity : ActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_labo)

    }
}
