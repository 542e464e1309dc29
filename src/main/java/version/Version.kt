/*
 * Holds a three-part version number packed into one int, and that int alone drives equality,
 * ordering and hashing; CURRENT holds the version built by VersionFactory.
 */
package version

class Version(private val major: Int, private val minor: Int, private val patch: Int) :
    Comparable<Version> {
    private val packed: Int

    // Packs the three components into one int, eight bits each.
    private fun pack(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) { "Version components are out of range: $major.$minor.$patch" }
        // For example, 1.4.20 packs to 65536 + 1024 + 20 = 66580.
        return major shl 16 or (minor shl 8) or patch
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        val otherVersion: Version = o as? Version ?: return false
        return packed == otherVersion.packed
    }

    override fun compareTo(other: Version): Int {
        // Packed values stay within 0..16777215, so this subtraction cannot overflow.
        return packed - other.packed
    }

    override fun hashCode(): Int {
        return packed
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    companion object {
        val CURRENT = VersionFactory.create()
    }

    init {
        packed = pack(major, minor, patch)
    }
}
