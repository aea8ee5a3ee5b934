/*
 * Empty Parcelable class with no fields, carried as the model's custom part.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class Custom : Parcelable
