/*
 * Names the two lists CountriesActivity switches between through changeView.
 */
package com.weltanex.vnu.activities

enum class ViewType {
    countries,
    phone
}
