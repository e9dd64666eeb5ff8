// Stand-in for the WordPress site and its ad-config endpoint, which can't be had here: a small
// HTTP server on 127.0.0.1 that computes every answer from stubs/site.json and serves
// stubs/site-image.png for every uploaded image. ads "admob" or "meta" switches the data's ads
// on for that network.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Unlike a WordPress site, it sends no X-WP-Total or X-WP-TotalPages headers, and it serves the
 * same PNG for every path under wp-content/uploads.
 */
class StandInSite(private val ads: String? = null, dataFile: File = File("stubs/site.json")) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"
    private val data = JsonParser().parse(dataFile.readText().replace("{site}", url)).asJsonObject
    private val image = File(dataFile.parentFile, "site-image.png").readBytes()

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    /** Points the app's two base URLs at this site. */
    fun pointAppHere() = apply {
        System.setProperty("news.siteUrl", url)
        System.setProperty("news.adConfigUrl", url)
    }

    override fun close() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        val one = Regex("/wp-json/wp/v2/(posts|pages)/(\\d+)").matchEntire(path)
        val (status, body) = when {
            path.startsWith("/wp-content/uploads/") -> return send(exchange, 200, image, "image/png")
            path == "/ad-config.json" -> 200 to adConfig()
            path == "/wp-json/wp/v2/categories" -> 200 to data["categories"]
            path == "/wp-json/wp/v2/posts" -> posts(query)
            // Only single posts and pages are served; the page listing that WordPress offers at
            // /wp-json/wp/v2/pages answers 404 here.
            one != null -> find(one.groupValues[1], one.groupValues[2].toInt(), query)
            else -> 404 to error("rest_no_route", "No route was found matching the URL")
        }
        send(exchange, status, body.toString().toByteArray(), "application/json; charset=UTF-8")
    }

    private fun send(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun adConfig() = data["ad_config"].asJsonObject.deepCopy().apply {
        if (ads != null) {
            addProperty("ad_status", true)
            addProperty("ad_network", ads)
        }
    }

    // Newest first; filtered by categories, tags and include (any of the listed ids), then paged.
    // A page past the last answers 400, as WordPress does.
    private fun posts(query: Map<String, String>): Pair<Int, Any> {
        // Only categories, tags, include, per_page, page and _embed are read; WordPress parameters
        // such as search, order, orderby and offset are ignored.
        fun ids(name: String) = query[name]?.split(",")?.map { it.trim().toInt() }
        val categories = ids("categories")
        val tags = ids("tags")
        val include = ids("include")
        val matching = data["posts"].asJsonArray.map { it.asJsonObject }
            .filter { post -> categories == null || post.ints("categories").any { it in categories } }
            .filter { post -> tags == null || post.ints("tags").any { it in tags } }
            .filter { post -> include == null || post["id"].asInt in include }
            .sortedByDescending { it["date"].asString }
        val perPage = query["per_page"]?.toInt() ?: 10
        val page = query["page"]?.toInt() ?: 1
        if (perPage !in 1..100 || page < 1) return 400 to error("rest_invalid_param", "Invalid parameter(s): page, per_page")
        val pages = (matching.size + perPage - 1) / perPage
        if (page > maxOf(pages, 1)) {
            return 400 to error("rest_post_invalid_page_number", "The page number requested is larger than the number of pages available.")
        }
        val result = JsonArray()
        matching.drop((page - 1) * perPage).take(perPage).forEach { result.add(render(it, "_embed" in query)) }
        return 200 to result
    }

    private fun find(kind: String, id: Int, query: Map<String, String>): Pair<Int, Any> {
        val item = data[kind].asJsonArray.map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }
            ?: return 404 to error("rest_post_invalid_id", "Invalid post ID.")
        return 200 to render(item, "_embed" in query)
    }

    // The WordPress shape: rendered title and content, a link, and with _embed the featured media.
    private fun render(item: JsonObject, embed: Boolean) = JsonObject().apply {
        val id = item["id"].asInt
        addProperty("id", id)
        addProperty("date", item["date"]?.asString ?: "2026-01-01T00:00:00")
        addProperty("link", "$url?p=$id")
        add("title", JsonObject().apply { addProperty("rendered", item["title"].asString) })
        add("content", JsonObject().apply { addProperty("rendered", item["content"].asString) })
        item["categories"]?.let { add("categories", it) }
        item["tags"]?.let { add("tags", it) }
        val image = item["image"]
        if (embed && image != null && !image.isJsonNull) {
            val media = JsonObject().apply { addProperty("source_url", "${url}wp-content/uploads/${image.asString}") }
            // With _embed, WordPress embeds more than the featured media's source_url, such as the
            // author and terms; only that one field is given here.
            add("_embedded", JsonObject().apply { add("wp:featuredmedia", JsonArray().apply { add(media) }) })
        }
    }

    private fun JsonObject.ints(name: String) = this[name].asJsonArray.map { it.asInt }

    private fun error(code: String, message: String) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
    }
}
