package com.weltanex.vnu.services

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.weltanex.vnu.interfaces.CountriesInterface
import com.weltanex.vnu.models.Country
import com.weltanex.vnu.models.MessageModel
import com.weltanex.vnu.models.Phone
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.jsoup.Jsoup

class Services {
    companion object {
        var COUNTRIES_LIST = mutableListOf<Country>()
        var PHONES_LIST = mutableListOf<Phone>()
        private var localCountries = mutableListOf<Country>()
        /** Counts the phone requests, so that only the latest one fills PHONES_LIST. */
        private var phoneRequests = 0

        fun getCountries(context: Context) {
            if (!Utils.isConnected()) return
            // The list lives in the companion object for the whole process, so once filled, later
            // calls report it to the caller without scraping again.
            if (COUNTRIES_LIST.isNotEmpty()) {
                if (context is CountriesInterface) context.countriesReceived()
                return
            }
            getLocalCountries(context)
            COUNTRIES_LIST.clear()
            // The scrape runs on a new worker thread. What it finds joins the list on the main thread,
            // together with the listener callbacks, since the adapters read the list there.
            Thread {
                val found = mutableListOf<Country>()
                try {
                    val doc = Jsoup.connect(Config.COUNTRIES_URL).get()
                    val mainElement = doc.getElementsByClass(Config.CNT_MAIN_CLASS)
                    if (mainElement.first() != null) {
                        for (element in mainElement.first()!!.getElementsByClass(Config.CNT_ELEMENT_CLASS)) {
                            val link = element.select("a").first()
                            val name = element.getElementsByTag("h5").text();
                            // With no anchor in the entry, link is null and domain becomes the
                            // literal text "null".
                            val domain = link?.attr("href").toString()
                            // Keep only the local countries whose name appears in the scraped entry
                            if (localCountries.isNotEmpty()) {
                                for (localCountry in localCountries) {
                                    // The heading must hold the name, case-insensitive, and no
                                    // other word, so "Niger" does not take the entry of "Nigeria".
                                    if (name.lowercase().replace(localCountry.name.lowercase(), "").none { it.isLetter() }) {
                                        localCountry.domain = domain
                                        found.add(localCountry)
                                    }
                                }
                            }
                        }
                        // Listeners are notified only when the main container was found; without
                        // it no callback fires.
                        handOver(COUNTRIES_LIST, found) {
                            if (context is CountriesInterface) context.countriesReceived()
                            Utils.countriesFragment?.countriesReceived()
                        }
                    }
                } catch (e: Exception) {
                    // Failures also notify. COUNTRIES_LIST then holds whatever was found before
                    // the exception.
                    handOver(COUNTRIES_LIST, found) {
                        if (context is CountriesInterface) context.countriesReceived()
                        Utils.countriesFragment?.countriesReceived()
                    }
                    Log.i("JSOUP", "failed to get countries: ${e.localizedMessage}")
                }
            }.start()

        }

        fun getPhonesByCountry(context: Context, country: Country) {
            if (!Utils.isConnected()) return
            // The list is cleared right away but filled later, on the main thread once the worker
            // has the numbers, so it is complete only once phoneReceived has been called.
            PHONES_LIST.clear()
            val request = ++phoneRequests
            Thread {
                val found = mutableListOf<Phone>()
                try {
                    // The country's scraped domain fills the placeholder in the URL template.
                    val url = Config.PHONE_NUMBERS_URL.replace(Config.COUNTRY_EXTENSION_KEY, country.domain)
                    val doc = Jsoup.connect(url).get()
                    for (element in doc.getElementsByClass(Config.PHONE_NUMBERS_CLASS))
                        found.add(Phone(element.text()))
                    handOver(PHONES_LIST, found, { request == phoneRequests }) {
                        if (context is CountriesInterface) context.phoneReceived()
                        Utils.countriesFragment?.phoneReceived()
                    }
                } catch (e: Exception) {
                    handOver(PHONES_LIST, found, { request == phoneRequests }) {
                        if (context is CountriesInterface) context.phoneReceived()
                        Utils.countriesFragment?.phoneReceived()
                    }
                    Log.i("JSOUP", "Failed to fetch numbers: ${e.localizedMessage}")
                }
            }.start()
        }

        /**
         * Puts what a worker found in place of the content of a list that adapters show, on the main
         * thread and in the same step as the callbacks that tell them, so no layout sees the list
         * change unannounced, and two workers for the same list don't add up. A worker whose
         * request is no longer current hands over nothing.
         */
        private fun <T> handOver(list: MutableList<T>, found: List<T>, current: () -> Boolean = { true }, callbacks: () -> Unit) {
            Handler(Looper.getMainLooper()).post {
                if (!current()) return@post
                list.clear()
                list.addAll(found)
                callbacks()
            }
        }

        private fun getLocalCountries(context: Context) {
            // The asset is parsed only once; the list is reused after that.
            if (localCountries.isNotEmpty()) return
            localCountries.clear()
            val content = try {
                context.assets.open("countries.json").bufferedReader()
                    .use { it.readText() }
            } catch (e: kotlin.Error) {
                Log.e("Error", "$e"); return
            }
            try {
                val jsonArray = JSONArray(content)
                val len = jsonArray.length()
                for (i in 0 until len) {
                    // Every object needs all six string keys, which getString requires to be
                    // present.
                    val jsonObject = jsonArray.getJSONObject(i)
                    val name = jsonObject.getString("name")
                    val domain = jsonObject.getString("domain")
                    val prefix = jsonObject.getString("prefix")
                    val continent = jsonObject.getString("continent")
                    val icon = jsonObject.getString("icon")
                    val format = jsonObject.getString("format")
                    val country = Country(name, domain, prefix, continent, icon, format)
                    localCountries.add(country)
                }
            } catch (e: kotlin.Error) {
                Log.e("Error", "$e")
            }
        }

        fun saveData(context: Activity, country: Country, phone: Phone, goHome: Boolean) {
            val prefs = context.getSharedPreferences("SAVED_DATA", Context.MODE_PRIVATE)?.edit()
            val countryString = Gson().toJson(country)
            prefs?.putString("selected_country", countryString)
            prefs?.putString("selected_phone", phone.number)
            // apply() queues the write and returns without waiting for it to finish.
            prefs?.apply()
        }

        fun getChosenData(context: Activity): SelectedReturn? {
            val sharedPref = context.getSharedPreferences("SAVED_DATA", Context.MODE_PRIVATE)
            val country = sharedPref.getString("selected_country", "")
            val number = sharedPref.getString("selected_phone", "")
            val selectedCountry = Gson().fromJson(country, Country::class.java)
            val selectedPhone = if (number != null) Phone(number) else null
            // Both values are written together by saveData. The result is null when no Country can
            // be rebuilt from the stored JSON.
            return if (selectedPhone != null && selectedCountry != null) SelectedReturn(selectedCountry, selectedPhone) else null
        }

        fun fetchMessagesByPhoneNumber(number: String, callback: (ArrayList<MessageModel>) -> Unit) {
            // When offline, the callback is never invoked.
            if (!Utils.isConnected()) return
            // Digits only, for example "+1 234 567" becomes "1234567".
            val num = number.replace("+", "").replace(" ", "")
            val rootUrl = Config.NUMBER_MESSAGES_URL.replace(Config.PHONE_NUMBER_KEY, num)
            val messagesList = arrayListOf<MessageModel>()
            Thread {
                try {
                    val doc = Jsoup.connect(rootUrl).get()
                    for (element in doc.getElementsByClass(Config.MSG_ELEMENT_CLASS)) {
                        val from = element.getElementsByClass(Config.MSG_SENDER_CLASS).text()
                        var dateTime = "--"
                        val time = element.getElementsByClass(Config.MSG_TIME_CLASS).first()
                        // The timestamp is taken from the element's data-created attribute
                        if (time != null) {
                            // This takes the text between data-created=" and the next "> in the
                            // element's HTML. If the attribute is absent, substringAfter returns
                            // the whole HTML and the parse below fails.
                            dateTime = time.toString().substringAfter("data-created=\"")
                                .substringBefore("\">")
                            dateTime = getDateTime(dateTime)
                        }
                        val message =
                            element.getElementsByClass(Config.MSG_CONTENT_CLASS).text().replace(from, "")
                                .removePrefix(" ")
                        messagesList.add(MessageModel(message, from.replace("From: ", "").replace("sms24.me", "vNu"), dateTime))
                    }
                    callback(messagesList)
                } catch (e: java.lang.Exception) {
                    // On error the callback still gets the messages collected so far, on the
                    // worker thread.
                    callback(messagesList)
                    Log.i("JSOUP", "failed to fetch messages: ${e.localizedMessage}")
                }
            }.start()
        }

        private fun getDateTime(s: String): String {
            try {
                // The site's time is UTC. Its fraction is microseconds, which SimpleDateFormat would
                // read as milliseconds, so only whole seconds are parsed.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val netDate = sdf.parse(s)
                val currentDate = Date()
                val diff = currentDate.time - netDate.time
                val seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
                val hours = TimeUnit.MILLISECONDS.toHours(diff)
                val days = TimeUnit.MILLISECONDS.toDays(diff)

                // Only the largest non-zero unit is shown, truncated. For example, a 5,400,000 ms
                // difference gives 0 days and 1 hour, so the text is "1 hours ago".
                return if (days != 0L) {
                    "$days days ago"
                } else if (hours != 0L) {
                    "$hours hours ago"
                } else if (minutes != 0L) {
                    "$minutes minutes ago"
                } else {
                    "$seconds seconds ago"
                }
            } catch (e: Exception) {
                // On a parse failure the exception text itself becomes the displayed time.
                return e.toString()
            }
        }
    }
}
