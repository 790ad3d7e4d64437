/*
 * Application entry point that sets up crash reporting, verbose logging and ad configuration in
 * every process except one whose name contains "lelinkps". It identifies the current process by
 * reading its own /proc command line.
 */
package com.dravanix.albumdlna

import android.os.Process
import android.text.TextUtils
import androidx.multidex.MultiDexApplication
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport
import app.ad.config.AppConfig
import app.thread.log.OctopusLog
import java.io.BufferedReader
import java.io.FileReader

class App : MultiDexApplication() {

    /**
     * Returns the first line of /proc/<pid>/cmdline, or null when the file has no line.
     */
    private fun getProcessName(pid: Int): String? {
        BufferedReader(FileReader("/proc/$pid/cmdline")).use { reader ->
            val pName = reader.readLine()
            if (!TextUtils.isEmpty(pName)) {
                pName.trim()
            }
            return pName
        }
    }

    private fun initBugly() {
        val strategy = CrashReport.UserStrategy(this)
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    override fun onCreate() {
        super.onCreate()
        // An empty or unreadable name does not match the skip check, so that process gets full
        // initialization.
        val processName = getProcessName(Process.myPid())
        if (!TextUtils.isEmpty(processName) && processName!!.contains("lelinkps")) {
            // skip initialization in the lelinkps process
        } else {
            initBugly()
            OctopusLog.verbose = true
            AppConfig.getInstance().init(this, "YOUR_AD_APP_ID","YOUR_AD_APP_KEY",false)
        }
    }
}
