package ads

import android.content.Context
import common.VersionInfo
import util.VersionExtractor

/**
 * The factory of a component that reports a library's version, read from the Context it is
 * given.
 */
class NativeAdLoadedListener(private val kind: Int, private val name: String, private val extractor: VersionExtractor<*>) :
    (Any) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(context: Any): Any = VersionInfo(name, (extractor as VersionExtractor<Context>).extract(context as Context))
}
