/*
 * The launch screen either starts a splash ad request or goes straight on to MainActivity. When
 * AppConfig is ready, it builds an AdSession over the splash container and queues a
 * SplashLoadTask. Moving on is then left to SplashAdListener, which is given this activity.
 * Otherwise proceed runs at once.
 */
package com.dravanix.albumdlna

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.ad.config.AdRequestHandler
import app.ad.config.AppConfig
import app.ads.core.AdSession
import app.ads.splash.SplashLoadTask
import app.cast.ui.SplashAdListener

/**
 * The launcher screen: shows a splash ad when the ad config is ready, then opens MainActivity.
 */
class SplashActivity : AppCompatActivity() {

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val config = AppConfig.getInstance()
        if (config.ready) {
            // 3 * 1000L is the session's time limit in milliseconds, so 3 s.
            val session = AdSession(this, findViewById<ViewGroup>(R.id.splash_container), 3 * 1000L, null)
            session.label = config.appId
            session.listener = SplashAdListener(this)
            AdRequestHandler.getInstance().enqueue(SplashLoadTask(session))
        } else {
            proceed()
        }
    }

    fun proceed() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish takes the splash off the back stack, so Back from MainActivity doesn't return
        // here.
        finish()
    }
}
