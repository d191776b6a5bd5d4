package coach.favorites

import android.view.View

/**
 * An enclosing class which holds all UI state necessary for displaying a favorite
 */
data class CoachFavorite(
    val imageColor: String,
    val backgroundColor: String,
    val favoriteName: String,
    val containerGravity: Int,
    val iconRes: Int,
    val onFavoriteItemClickListener: View.OnClickListener
)
