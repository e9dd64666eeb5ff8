package app.config

/**
 * The ad settings in force, set from the remote ad config; ads stay off until it says otherwise.
 */
object AdConfig {
    var adsEnabled = false
    var adNetwork = ""
    var admobBannerId = ""
    var admobInterstitialId = ""
    var admobNativeId = ""
    var metaBannerId = ""
    var metaInterstitialId = ""
    var metaNativeId = ""
}
