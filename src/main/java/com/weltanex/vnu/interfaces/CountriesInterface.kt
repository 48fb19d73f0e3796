/*
 * Declares two argument-less callbacks; implementers receive a signal but no data.
 */
package com.weltanex.vnu.interfaces

interface CountriesInterface {
    fun countriesReceived()
    fun phoneReceived()
}
