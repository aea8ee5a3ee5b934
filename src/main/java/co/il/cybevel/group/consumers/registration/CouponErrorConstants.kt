/*
 * Holds the server error code that makes the coupon step clear its input.
 */
package co.il.cybevel.group.consumers.registration

internal object CouponErrorConstants {
    const val couponInvalidErrorCode = 30002
}
