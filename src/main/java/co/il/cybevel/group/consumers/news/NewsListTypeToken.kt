/*
 * Keeps List<NewsItem?> type for Gson to parse news JSON arrays.
 */
package co.il.cybevel.group.consumers.news

import com.google.gson.reflect.TypeToken
import co.il.cybevel.group.consumers.entities.news.NewsItem

class NewsListTypeToken : TypeToken<List<NewsItem?>?>()
