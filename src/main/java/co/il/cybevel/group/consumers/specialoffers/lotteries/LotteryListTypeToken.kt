/*
 * Captures List<Lottery?> as a runtime type so Gson can parse lottery arrays.
 */
package co.il.cybevel.group.consumers.specialoffers.lotteries

import co.il.cybevel.group.consumers.entities.lottery.Lottery
import com.google.gson.reflect.TypeToken

internal class LotteryListTypeToken : TypeToken<List<Lottery?>?>()
