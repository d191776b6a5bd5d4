/*
 * Two singleton keys tell the User and Vo common tab fragments apart, each with a fixed hash code
 * and name.
 */
package app.vo360

sealed class TabFragmentKey {
    object UserCommonTab : TabFragmentKey() {
        override fun equals(other: Any?): Boolean = this === other || other is UserCommonTab

        /**
         * A constant hash stays the same on every run and agrees with equals.
         */
        override fun hashCode(): Int = 462644581

        override fun toString(): String = "User360CommonTabFragment"
    }

    object VoCommonTab : TabFragmentKey() {
        override fun equals(other: Any?): Boolean = this === other || other is VoCommonTab

        override fun hashCode(): Int = 1138445459

        override fun toString(): String = "Vo360CommonTabFragment"
    }
}
