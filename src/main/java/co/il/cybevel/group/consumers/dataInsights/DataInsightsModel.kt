/*
 * Parcelable response wrapper: a Body with month and year data, a Custom part, and an optional
 * error code and message.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class DataInsightsModel (
        var body: Body?,
        var custom: Custom?,
        var errorCode: Int?,
        var errorMessage: String?) : Parcelable
