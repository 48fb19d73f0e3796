/*
 * Data class wrapping a single mutable phone number string, with value equality.
 */
package com.weltanex.vnu.models

data class Phone (
    var number: String
)
