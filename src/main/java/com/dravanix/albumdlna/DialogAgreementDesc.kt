package com.dravanix.albumdlna

import android.app.Activity

/** The full agreement text, opened from the agreement link. */
object DialogAgreementDesc {

    /**
     * Same dialog and title as the notice, with the full agreement text as the message.
     */
    fun show(activity: Activity) = DialogAgreement.show(activity, R.string.agreement_text)
}
