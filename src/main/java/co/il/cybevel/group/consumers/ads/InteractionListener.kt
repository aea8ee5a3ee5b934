/*
 * Host callback that receives an ad interaction update request; AdsIntroFragment calls it when its
 * video ends.
 */
package co.il.cybevel.group.consumers.ads

import co.il.cybevel.group.consumers.entities.ads.UpdateAdvertisingInteractionRequest

interface InteractionListener {
    fun submitInteraction(updateAdvertisingInteractionRequest: UpdateAdvertisingInteractionRequest)
}
