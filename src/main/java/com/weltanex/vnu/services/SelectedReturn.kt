/*
 * Immutable pair bundling one Country with one Phone so both travel together.
 */
package com.weltanex.vnu.services

import com.weltanex.vnu.models.Country
import com.weltanex.vnu.models.Phone

data class SelectedReturn (
    val country: Country,
    val phone: Phone
)
