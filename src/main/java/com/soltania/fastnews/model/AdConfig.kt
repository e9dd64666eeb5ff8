/*
 * Holds ad settings: an on/off flag, the chosen network, and banner, interstitial and native unit
 * IDs for each network.
 */
package com.soltania.fastnews.model

data class AdConfig(
    val ad_status: Boolean,
    val ad_network: String,
    val admob_banner_id: String,
    val admob_interstitial_id: String,
    val admob_native_id: String,
    val meta_banner_placement: String,
    val meta_interstitial_placement: String,
    val meta_native_placement: String
)
