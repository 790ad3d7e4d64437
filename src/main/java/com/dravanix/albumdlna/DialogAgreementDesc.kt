package com.dravanix.albumdlna

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The full agreement text, opened from the agreement link. */
object DialogAgreementDesc {

    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.agreement_title)
            .setMessage(R.string.agreement_text)
            .setPositiveButton(R.string.agreement_ok, null)
            .show()
    }
}
