/*
 * Builds the version exposed as Version.CURRENT, fixed at 1.4.20.
 */
package version

internal object VersionFactory {
    fun create(): Version {
        return Version(1, 4, 20)
    }
}
