/*
 * Parcelable pair of month and year data, either of which may be null.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Body(var month: MonthYearData?, var year: MonthYearData?) : Parcelable
