package com.calsaren.businesscardmaker.repository

import com.calsaren.businesscardmaker.model.Background
import com.calsaren.businesscardmaker.model.PosterInfo
import com.calsaren.businesscardmaker.model.PosterWithList
import com.calsaren.businesscardmaker.model.Sticker
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import poster.AdConfig
import utils.AdManager
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The app's server calls (see the API contract in the README). Every call is a GET under
 * AdManager.SERVER_URL, read at call time, answered with JSON that Gson maps onto the models. A
 * non-2xx answer, an empty body or a network failure throws IOException.
 */
class MainRepository(
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build(),
    private val gson: Gson = Gson()
) {

    /** All categories with their posters: GET /api/posters?key&offset&limit&ratio. */
    suspend fun getInvitation(apiKey: String, offset: Int, limit: Int, ratio: String): PosterWithList =
        get(
            "api/posters", PosterWithList::class.java,
            "key" to apiKey, "offset" to offset.toString(), "limit" to limit.toString(), "ratio" to ratio
        )

    /** One poster's full content: GET /api/poster?key&offset&cat_id&post_id. */
    suspend fun getSingleInvitation(apiKey: String, offset: Int, categoryId: Int, posterId: Int): PosterInfo =
        get(
            "api/poster", PosterInfo::class.java,
            "key" to apiKey, "offset" to offset.toString(), "cat_id" to categoryId.toString(), "post_id" to posterId.toString()
        )

    /** The ad settings: GET /api/ads. */
    suspend fun getAds(): AdConfig = get("api/ads", AdConfig::class.java)

    /** One page of background categories: GET /api/backgrounds?key&page. */
    suspend fun getBackground(apiKey: String, page: Int): Background =
        get("api/backgrounds", Background::class.java, "key" to apiKey, "page" to page.toString())

    /** One page of sticker categories: GET /api/stickers?key&page. */
    suspend fun getSticker(apiKey: String, page: Int): Sticker =
        get("api/stickers", Sticker::class.java, "key" to apiKey, "page" to page.toString())

    private suspend fun <T> get(path: String, type: Class<T>, vararg query: Pair<String, String>): T =
        withContext(Dispatchers.IO) {
            val url = buildUrl(path, query)
            client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code} from $url")
                }
                val body = response.body?.string()
                if (body.isNullOrBlank()) {
                    throw IOException("Empty answer from $url")
                }
                gson.fromJson(body, type) ?: throw IOException("Empty answer from $url")
            }
        }

    private fun buildUrl(path: String, query: Array<out Pair<String, String>>): HttpUrl {
        val builder = (AdManager.SERVER_URL + "/" + path).toHttpUrl().newBuilder()
        for ((name, value) in query) {
            builder.addQueryParameter(name, value)
        }
        return builder.build()
    }
}
