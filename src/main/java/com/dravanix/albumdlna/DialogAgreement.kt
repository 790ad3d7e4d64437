package com.dravanix.albumdlna

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The agreement notice shown when the device list is first laid out. */
object DialogAgreement {

    /**
     * message defaults to the short notice, and DialogAgreementDesc passes the full text. The OK
     * button only closes the dialog.
     */
    fun show(activity: Activity, message: Int = R.string.agreement_notice) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.agreement_title)
            .setMessage(message)
            .setPositiveButton(R.string.agreement_ok, null)
            .show()
    }
}
