/*
 * Waits a fixed 2000 ms on the creating thread's looper, then starts MainActivity unless this
 * activity has already been destroyed.
 */
package com.peldebex.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler

class SplashActivity:Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Handler().postDelayed(object: Runnable {
            override fun run() {
                if (!isDestroyed) {
                    startActivity(Intent(applicationContext, MainActivity::class.java));
                }
            }
        }, 2000)
    }
}
