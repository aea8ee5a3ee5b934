/*
 * Builds Android Bundles in two ways: with receiver lambdas passed to bundleOf or buildBundle, or
 * with key-value entries made by String.withX and applied by bundleOfPairs. Each withX stores its
 * receiver string as the key, along with the value. The put is deferred until the entry's apply
 * receives a bundle. The Bundle.putX extensions pass their arguments to the Bundle methods of the
 * same name and types. Nothing is shared between calls, since each builder creates its own new
 * Bundle.
 */
package app.bundle

import android.os.Binder
import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import androidx.annotation.RequiresApi
import java.io.Serializable

/**
 * Inside the lambda, this is the key string and it is the target bundle. The array reference is
 * captured rather than its contents, so edits made to the array before the entry is applied are
 * seen by the put call.
 */
public fun String.withLongArray(value: LongArray): BundleEntry = BundleEntry { it.putLongArray(this, value) }

public fun String.withParcelableArray(value: Array<Parcelable?>): BundleEntry = BundleEntry { it.putParcelableArray(this, value) }

public fun String.withCharSequenceArray(value: Array<CharSequence?>): BundleEntry = BundleEntry { it.putCharSequenceArray(this, value) }

public fun String.withStringArray(value: Array<String?>) = BundleEntry { it.putStringArray(this, value) }

public fun String.withShortArray(value: ShortArray): BundleEntry = BundleEntry { it.putShortArray(this, value) }

public fun String.withBooleanArray(value: BooleanArray): BundleEntry = BundleEntry { it.putBooleanArray(this, value) }

/**
 * The body resolves to Bundle's own putByte, because a member function takes precedence over an
 * extension with the same name and parameter types. The same resolution holds for the other
 * Bundle.putX forwarders with member counterparts.
 */
public fun Bundle.putByte(key: String, value: Byte) = putByte(key, value)

public fun Bundle.putChar(key: String, value: Char) = putChar(key, value)

public fun Bundle.putDouble(key: String, value: Double) = putDouble(key, value)

public fun Bundle.putFloat(key: String, value: Float) = putFloat(key, value)

public fun Bundle.putInt(key: String, value: Int) = putInt(key, value)

public fun Bundle.putLong(key: String, value: Long) = putLong(key, value)

/**
 * RequiresApi makes lint flag callers whose minimum API is below 18. The wrapper itself adds no
 * runtime version check.
 */
@RequiresApi(18)
public fun Bundle.putBinder(key: String, value: Binder) = putBinder(key, value)

public fun Bundle.putBundle(key: String, value: Bundle) = putBundle(key, value)

public fun Bundle.putParcelable(key: String, value: Parcelable) = putParcelable(key, value)

@RequiresApi(21)
public fun Bundle.putSize(key: String, value: Size) = putSize(key, value)

@RequiresApi(21)
public fun Bundle.putSizeF(key: String, value: SizeF) = putSizeF(key, value)

public fun Bundle.putSparseParcelableArray(key: String, value: SparseArray<out Parcelable>) = putSparseParcelableArray(key, value)

public fun Bundle.putSerializable(key: String, value: Serializable) = putSerializable(key, value)

public fun Bundle.putCharSequence(key: String, value: CharSequence) = putCharSequence(key, value)

public fun Bundle.putString(key: String, value: String) = putString(key, value)

/**
 * Because value has type Nothing?, null is the only argument accepted, and the key is stored with
 * a null String. No Bundle member has this name, so withNullString reaches this extension.
 */
public fun Bundle.putNullString(key: String, value: Nothing?) = putString(key, null)

public fun Bundle.putShort(key: String, value: Short) = putShort(key, value)

public fun Bundle.putBoolean(key: String, value: Boolean) = putBoolean(key, value)

public fun Bundle.putByteArray(key: String, value: ByteArray) = putByteArray(key, value)

public fun Bundle.putCharArray(key: String, value: CharArray) = putCharArray(key, value)

/**
 * Creates an empty bundle and runs initFun with it as the receiver, so put calls inside the lambda
 * need no qualifier, then returns the bundle. Being inline, the lambda body is expanded at the
 * call site.
 */
public inline fun bundleOf(initFun: Bundle.() -> Unit): Bundle {
    val bundle = Bundle()
    initFun(bundle)
    return bundle
}

public fun Bundle.putDoubleArray(key: String, value: DoubleArray) = putDoubleArray(key, value)

/**
 * Follows the same steps as bundleOf: create a new bundle, run initFun on it, and return it.
 */
public inline fun buildBundle(initFun: Bundle.() -> Unit): Bundle {
    val bundle = Bundle()
    initFun(bundle)
    return bundle
}

public fun Bundle.putFloatArray(key: String, value: FloatArray) = putFloatArray(key, value)

/**
 * Entries are applied in argument order, so for a repeated key the later put replaces the earlier
 * one. For example, bundleOfPairs("n".withInt(1), "n".withLong(2L)) leaves n mapped to 2L. Passing
 * no entries yields an empty bundle.
 */
public fun bundleOfPairs(vararg pairs: BundleEntry): Bundle {
    val bundle = Bundle()
    pairs.forEach { it.apply(bundle) }
    return bundle
}

public fun Bundle.putIntArray(key: String, value: IntArray) = putIntArray(key, value)

/**
 * One entry can be applied to several bundles, and each apply writes the same key and captured
 * value.
 */
public fun String.withByte(value: Byte): BundleEntry = BundleEntry { it.putByte(this, value) }

public fun Bundle.putLongArray(key: String, value: LongArray) = putLongArray(key, value)

public fun String.withChar(value: Char): BundleEntry = BundleEntry { it.putChar(this, value) }

public fun Bundle.putParcelableArray(key: String, value: Array<Parcelable?>) = putParcelableArray(key, value)

public fun String.withDouble(value: Double): BundleEntry = BundleEntry { it.putDouble(this, value) }

public fun Bundle.putCharSequenceArray(key: String, value: Array<CharSequence?>) = putCharSequenceArray(key, value)

public fun String.withFloat(value: Float): BundleEntry = BundleEntry { it.putFloat(this, value) }

public fun Bundle.putStringArray(key: String, value: Array<String?>) = putStringArray(key, value)

public fun String.withInt(value: Int): BundleEntry = BundleEntry { it.putInt(this, value) }

public fun Bundle.putShortArray(key: String, value: ShortArray) = putShortArray(key, value)

public fun String.withLong(value: Long): BundleEntry = BundleEntry { it.putLong(this, value) }

public fun Bundle.putBooleanArray(key: String, value: BooleanArray) = putBooleanArray(key, value)

/**
 * Needs API 18, matching the putBinder call it defers.
 */
@RequiresApi(18)
public fun String.withBinder(value: Binder): BundleEntry = BundleEntry { it.putBinder(this, value) }

public fun String.withBundle(value: Bundle): BundleEntry = BundleEntry { it.putBundle(this, value) }

public fun String.withParcelable(value: Parcelable): BundleEntry = BundleEntry { it.putParcelable(this, value) }

/**
 * Needs API 21, matching the putSize call it defers.
 */
@RequiresApi(21)
public fun String.withSize(value: Size): BundleEntry = BundleEntry { it.putSize(this, value) }

@RequiresApi(21)
public fun String.withSizeF(value: SizeF): BundleEntry = BundleEntry { it.putSizeF(this, value) }

public fun String.withSparseParcelableArray(value: SparseArray<out Parcelable>): BundleEntry = BundleEntry { it.putSparseParcelableArray(this, value) }

public fun String.withSerializable(value: Serializable): BundleEntry = BundleEntry { it.putSerializable(this, value) }

public fun String.withCharSequence(value: CharSequence): BundleEntry = BundleEntry { it.putCharSequence(this, value) }

public fun String.withString(value: String): BundleEntry = BundleEntry { it.putString(this, value) }

/**
 * The value argument is never read, because it can only be null. The put goes through
 * putNullString, so the key ends up holding a null String.
 */
public fun String.withNullString(value: Nothing?): BundleEntry = BundleEntry { it.putNullString(this, null) }

public fun String.withShort(value: Short): BundleEntry = BundleEntry { it.putShort(this, value) }

public fun String.withBoolean(value: Boolean): BundleEntry = BundleEntry { it.putBoolean(this, value) }

/**
 * Like withLongArray, this entry holds the array reference until apply, so the array's contents at
 * apply time are what get passed to the put call.
 */
public fun String.withByteArray(value: ByteArray): BundleEntry = BundleEntry { it.putByteArray(this, value) }

public fun String.withCharArray(value: CharArray): BundleEntry = BundleEntry { it.putCharArray(this, value) }

public fun String.withDoubleArray(value: DoubleArray): BundleEntry = BundleEntry { it.putDoubleArray(this, value) }

public fun String.withFloatArray(value: FloatArray): BundleEntry = BundleEntry { it.putFloatArray(this, value) }

public fun String.withIntArray(value: IntArray): BundleEntry = BundleEntry { it.putIntArray(this, value) }
