/*
 * Carries the List<LotteryParticipateProduct> generic type so Gson can deserialize product arrays.
 */
package co.il.cybevel.group.consumers.specialoffers.campaigns

import com.google.gson.reflect.TypeToken
import co.il.cybevel.group.consumers.entities.lottery.LotteryParticipateProduct

class LotteryProductListType: TypeToken<List<LotteryParticipateProduct>>()
