/*
 * Mutable data class holding six string fields for one country entry.
 */
package com.weltanex.vnu.models

data class Country(
    var name: String,
    var domain: String,
    var prefix: String,
    var continent: String,
    var icon: String,
    var format: String,
)
