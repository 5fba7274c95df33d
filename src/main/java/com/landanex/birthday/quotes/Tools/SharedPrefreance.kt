/*
 * Keeps the app's settings, a stored list of quotes, a single stored quote, the favourites and the
 * rate dialog's first-run value in one private SharedPreferences file. Objects are written as JSON
 * strings through one shared Gson instance under fixed keys. A read of a missing key gives null
 * for a single object and an empty list or map for a collection. Favourites are a key-to-quote
 * map: each add or remove reads the whole map, changes it and writes it back, so a caller must
 * pass the same key for a quote in both calls.
 */
package com.landanex.birthday.quotes.Tools

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.landanex.birthday.quotes.ModelClasses.AppSettings
import com.landanex.birthday.quotes.ModelClasses.Verses

/**
 * The app's own preferences. Objects are kept as JSON.
 */
object SharedPrefreance {
    private const val PREF_NAME = "birthday_quotes_pref"
    private const val APP_DATA = "app_data"
    private const val RATE_FIRST_TIME = "rate_first_time"
    private const val QUOTES = "quotes"
    private const val QUOTE = "quote"
    private const val FAV_QUOTES = "fav_quotes"
    private val gson = Gson()

    /**
     * The preferences are looked up by name on every call; Android hands back the same instance
     * for the same name, so every method here reads and writes one store.
     */
    private fun pref(context: Context): SharedPreferences =
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    private fun putJson(context: Context, key: String, value: Any) {
        // apply() updates the in-memory store at once and writes to disk later, so a get right
        // after this put already sees the new value.
        pref(context).edit().putString(key, gson.toJson(value)).apply()
    }

    fun putAppDataInTOPref(context: Context, appSettings: AppSettings) {
        putJson(context, APP_DATA, appSettings)
    }

    /**
     * Null before any settings were saved.
     */
    fun getAppDataFromPref(context: Context): AppSettings? =
            gson.fromJson(pref(context).getString(APP_DATA, null), AppSettings::class.java)

    fun saveRateFirstTime(context: Context, days: Long) {
        pref(context).edit().putLong(RATE_FIRST_TIME, days).apply()
    }

    /**
     * 0 means no value was saved yet.
     */
    fun getRateFirstTime(context: Context): Long = pref(context).getLong(RATE_FIRST_TIME, 0)

    fun putQuotsInTOPref(context: Context, quotes: ArrayList<Verses>) {
        putJson(context, QUOTES, quotes)
    }

    /**
     * Gson returns null for a null string, which the elvis turns into an empty list; the TypeToken
     * keeps the element type, so the elements come back as Verses and not as maps.
     */
    fun getQuotsFromPref(context: Context): ArrayList<Verses> =
            gson.fromJson<ArrayList<Verses>>(pref(context).getString(QUOTES, null), object : TypeToken<ArrayList<Verses>>() {}.type)
                    ?: ArrayList()

    fun putQuotInTOPref(context: Context, quote: Verses) {
        putJson(context, QUOTE, quote)
    }

    fun getQuotFromPref(context: Context): Verses? =
            gson.fromJson(pref(context).getString(QUOTE, null), Verses::class.java)

    /**
     * The favourites, by their key (the title of a text quote, the photo of a photo quote), in the
     * order they were added.
     */
    private fun getFavMap(context: Context): LinkedHashMap<String, Verses> =
            gson.fromJson<LinkedHashMap<String, Verses>>(pref(context).getString(FAV_QUOTES, null), object : TypeToken<LinkedHashMap<String, Verses>>() {}.type)
                    ?: LinkedHashMap()

    /**
     * False when the key is already a favourite, true when the quote was added.
     */
    fun putFavQuotInTOPref(context: Context, quote: Verses, key: String): Boolean {
        val favourites = getFavMap(context)
        // A duplicate key leaves the store untouched: adding "Happy birthday!" twice returns true,
        // then false.
        if (favourites.containsKey(key)) return false
        favourites[key] = quote
        putJson(context, FAV_QUOTES, favourites)
        return true
    }

    fun removeFavQuotInTOPref(context: Context, key: String): Boolean {
        val favourites = getFavMap(context)
        // remove() gives null for an absent key, so nothing is written and false is returned.
        if (favourites.remove(key) == null) return false
        putJson(context, FAV_QUOTES, favourites)
        return true
    }

    /**
     * The favourites, oldest first.
     */
    fun getFavQuotsFromPref(context: Context): ArrayList<Verses> = ArrayList(getFavMap(context).values)

    /**
     * commit() writes synchronously and reports success; afterwards getFavMap finds no key and
     * gives an empty map.
     */
    fun deleteAllFavQouts(context: Context): Boolean = pref(context).edit().remove(FAV_QUOTES).commit()
}
