/*
 * Gson type token that carries the full generic type List<City>.
 */
package co.il.cybevel.group.consumers.fragments.user

import com.google.gson.reflect.TypeToken

import co.il.cybevel.group.consumers.entities.City

class CityListToken : TypeToken<List<City>>()
