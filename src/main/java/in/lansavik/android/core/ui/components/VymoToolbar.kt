package `in`.lansavik.android.core.ui.components

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import `in`.lansavik.android.core.ui.customviews.CustomText
import resources.R

/**
 * A reusable toolbar component built on [TopAppBar].
 *
 * @param modifier Modifier to be applied to the toolbar
 * @param title The main title text
 * @param subtitle Optional subtitle text displayed below the title
 * @param customNavIcon Optional navigation icon, shown when [showBackNavigation] is false
 * @param actions Optional composable block to replace all default actions
 * @param backgroundColor Background color of the toolbar
 * @param contentColor Color resource of the content and of the title texts
 * @param elevation Elevation of the toolbar
 * @param showLogout Whether to show the logout action. Default is false
 * @param showSecondAction Whether to show the second default action. Default is false
 * @param showThirdAction Whether to show the third default action. Default is false
 * @param onLogoutClick Callback for the logout action
 * @param secondAction Callback for the second default action
 * @param thirdAction Callback for the third default action
 * @param showBackNavigation Whether to show the back navigation button. Default is false
 * @param onBackClick Custom callback for back navigation. When null, the hosting activity is finished
 *
 * @see CustomText
 * @see ToolbarAction
 * @see LogoutToolbarAction
 */
@Composable
fun VymoToolbar(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    customNavIcon: (@Composable () -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    backgroundColor: Color = colorResource(R.color.toolbar_background),
    contentColor: Int = R.color.toolbar_content,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    showLogout: Boolean = false,
    showSecondAction: Boolean = false,
    showThirdAction: Boolean = false,
    onLogoutClick: () -> Unit = {},
    secondAction: () -> Unit = {},
    thirdAction: () -> Unit = {},
    showBackNavigation: Boolean = false,
    onBackClick: (() -> Unit)? = null
) {
    val context = LocalContext.current


    // A non-null actions block replaces the whole default row, so every show flag and action
    // callback is then ignored.
    val defaultActions: @Composable RowScope.() -> Unit = actions ?: {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showLogout) {
                    LogoutToolbarAction(onClick = onLogoutClick)
                    // Padding on an empty Spacer gives an 8dp gap before the next action.
                    Spacer(modifier = Modifier.padding(start = 8.dp))
            }

            if (showSecondAction) {
                    ToolbarAction(
                        icon = R.drawable.ic_toolbar_second_action,
                        onClick = secondAction
                    )
                    Spacer(modifier = Modifier.padding(start = 8.dp))
            }

            // The last action gets no trailing spacer, so nothing pads the row's end.
            if (showThirdAction) {
                    ToolbarAction(
                        icon = R.drawable.ic_toolbar_third_action,
                        onClick = thirdAction
                    )
            }
        }
    }



    val defaultTitle: @Composable () -> Unit = {
        Column {
            // The -16dp offset moves the text left only when drawn and does not shrink its
            // measured width. The subtitle uses the same offset so the two lines stay aligned.
            CustomText(
                modifier = Modifier.offset(x = (-16).dp),
                text = title,
                fontRes = R.string.toolbar_title,
                fontSize = dimensionResource(R.dimen.toolbar_title_text_size).value.sp,
                colorRes = contentColor
            )
            if (subtitle != null) {
                CustomText(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .offset(x = (-16).dp),
                    text = subtitle,
                    fontSize = dimensionResource(R.dimen.toolbar_subtitle_text_size).value.sp,
                    colorRes = contentColor
                )
            }
        }
    }


    // The back button takes precedence over the custom navigation icon
    val defaultNavigation: @Composable () -> Unit = {
        if (showBackNavigation) {
            IconButton(onClick = {
                when {
                    // A supplied onBackClick fully replaces finishing the activity; the caller
                    // must handle navigation itself.
                    onBackClick != null -> onBackClick()
                    else -> {
                        // If the composition context is not an Activity, the cast yields null and
                        // the back tap does nothing.
                        val activity = context as? Activity
                        activity?.finish()
                    }
                }
            }) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = "Navigate back"
                )
            }
        } else {
            // When neither the back button nor a custom icon is set, this lambda draws nothing,
            // but TopAppBar still gets a non-null navigation slot.
            customNavIcon?.invoke()
        }
    }



    TopAppBar(title = defaultTitle, modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = colorResource(contentColor),
        elevation = elevation,
        navigationIcon = defaultNavigation,
        actions = defaultActions
    )

}

/**
 * Composable for standard toolbar action buttons.
 * Used to maintain consistent styling across all toolbar icon buttons.
 *
 * @param icon Resource ID of the icon to display
 * @param iconSize Size of the icon. Default is 24.dp
 * @param onClick Callback to invoke when the icon is clicked
 * @param tint Color to apply to the icon
 */
@Composable
fun ToolbarAction(
    icon: Int,
    iconSize: Dp = 24.dp,
    onClick: () -> Unit,
    tint: Color = Color.White
) {

    // icon must be a drawable resource id for painterResource to load.
    val painter = painterResource(icon)

    Icon(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .size(iconSize)
            .clickable(onClick = { onClick() }),
        tint = tint
    )
}

/**
 * Composable specifically for the logout action in the toolbar.
 * Used to maintain consistent styling for logout text action.
 *
 * @param onClick Callback to invoke when the text is clicked
 * @param color Color resource of the "Logout" text
 * @param textSize Font size for the "Logout" text. Default is unspecified
 */
@Composable
fun LogoutToolbarAction(
    onClick: () -> Unit,
    color: Int = R.color.toolbar_content,
    textSize: TextUnit = TextUnit.Unspecified
) {
    // With the default TextUnit.Unspecified, the text size is left to CustomText.
    CustomText(
        modifier = Modifier.clickable(onClick = { onClick() }),
        text = "Logout",
        fontSize = textSize,
        colorRes = color
    )
}
