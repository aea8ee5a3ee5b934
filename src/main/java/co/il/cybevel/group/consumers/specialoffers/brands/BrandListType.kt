/*
 * Carries the List<Brand> generic type so Gson can deserialize brand arrays.
 */
package co.il.cybevel.group.consumers.specialoffers.brands

import com.google.gson.reflect.TypeToken
import co.il.cybevel.group.consumers.entities.brands.Brand

class BrandListType: TypeToken<List<Brand>>()
