/*
 * Holds site URLs and HTML class names for fetching and parsing pages; URL templates contain
 * placeholder keys that callers replace before requesting.
 */
package com.weltanex.vnu.services

class Config {
    companion object {
        val COUNTRY_EXTENSION_KEY = "{country_ext}"
        val PHONE_NUMBER_KEY = "{phone_number}"
        /**
         * The vnu.site system property overrides this base; otherwise the default is used.
         */
        private val MAIN_DOMAIN_URL = System.getProperty("vnu.site", "https://sms24.me")
        /**
         * This literal equals COUNTRY_EXTENSION_KEY, so replacing that key fills in the path.
         */
        val PHONE_NUMBERS_URL = MAIN_DOMAIN_URL + "{country_ext}"
        val NUMBER_MESSAGES_URL = MAIN_DOMAIN_URL + "/en/numbers/" + "{phone_number}"
        val COUNTRIES_URL = MAIN_DOMAIN_URL + "/en/"

        val PHONE_NUMBERS_CLASS = "fw-bold text-primary mb-2 placeholder-content"
        val MSG_ELEMENT_CLASS = "col-12 p-2"
        val MSG_SENDER_CLASS = "fw-bold"
        val MSG_TIME_CLASS = "text-center text-muted placeholder-content"
        val MSG_CONTENT_CLASS = "callout callout-left"
        val ANNOYING_CHARACTERS = "\u2028";
        var CNT_MAIN_CLASS = "container-fluid mt-3 p-0"
        var CNT_ELEMENT_CLASS = "col-sm-12 col-md-6 col-lg-4"
    }
}
