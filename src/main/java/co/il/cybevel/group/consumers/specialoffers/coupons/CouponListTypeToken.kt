/*
 * Captures List<Coupon?> as a runtime type so Gson can parse coupon arrays.
 */
package co.il.cybevel.group.consumers.specialoffers.coupons

import co.il.cybevel.group.consumers.entities.benefits.Coupon
import com.google.gson.reflect.TypeToken

internal class CouponListTypeToken : TypeToken<List<Coupon?>?>()
