/*
 * Gson type token that carries the full generic type List<FamilyMember>.
 */
package co.il.cybevel.group.consumers.fragments.user

import com.google.gson.reflect.TypeToken

import co.il.cybevel.group.consumers.entities.feed.FamilyMember

class FamilyMemberListRefreshToken : TypeToken<List<FamilyMember>>()
