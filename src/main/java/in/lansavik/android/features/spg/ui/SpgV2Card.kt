/*
 * Shows one widget's tiles, loaded by a per-widget view model, and hands tile actions to an action
 * handler. On first composition the model fetches tiles from the url. Its tile-list state picks a
 * grid, shimmer, retry, empty or blank view. A tap goes to the model, which publishes an action
 * state; the second effect dispatches that action and then resets it. Input captured on another
 * screen returns through the activity-result launcher and goes back to the model as a parsed list,
 * while a loading action state shows a blocking dialog.
 */
package `in`.lansavik.android.features.spg.ui

import app.spg.actions.SpgActionHandler
import android.app.Activity
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.spg.WidgetItem
import `in`.lansavik.android.core.ui.customviews.MySpacer
import `in`.lansavik.android.core.ui.customviews.ShimmerView
import `in`.lansavik.android.core.ui.genericdialog.LoadingDialog
import `in`.lansavik.android.features.spg.ui.tile.TileCardView
import `in`.lansavik.android.features.spg.viewmodel.SpgV2ViewModel
import actions.ActionController
import resources.StringIds

/**
 * The view model is keyed by widgetCode, so several cards in the same owner each get their own
 * model and tile state rather than sharing one.
 */
@Composable
fun SpgV2Card(
    url: String,
    widgetCode: String,
    iSpgV2ActionHandler: SpgActionHandler,
    model: SpgV2ViewModel = viewModel(key = widgetCode),
    actionController: ActionController? = null,
) {
    // A Unit key runs this once each time the card enters composition, not on every recomposition;
    // after a failure, the only refetch is the retry view below.
    LaunchedEffect(Unit) {
        model.fetchTiles(url)
    }
    val context = LocalContext.current

    val uiState = model.tiles.collectAsStateWithLifecycle()
    val tileActionState = model.uiState.collectAsStateWithLifecycle()

    // The launcher is registered during composition and passed to the handler, so results from the
    // input screen come back here; results other than RESULT_OK are ignored.
    val startForResult = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val inputJson = result.data?.getStringExtra("input_field_value")
            // A TypeToken is used because the generic list type is erased at runtime; the JSON is
            // read from the "input_field_value" extra.
            val resultIntent = Gson.getInstance().fromJson<List<InputFieldValue>>(
                inputJson,
                object : TypeToken<List<InputFieldValue>>() {}.type,
            )
            model.onInputsSubmitted(resultIntent)
        }
    }

    // Keyed on the action state, the effect restarts whenever a new action is published; each
    // one-shot branch calls resetState afterwards so the handled action is moved off the state.
    LaunchedEffect(tileActionState.value) {
        when (val actionState = tileActionState.value) {
            is SpgUiState.CaptureDetails -> {
                iSpgV2ActionHandler.launchInputFields(
                    context,
                    actionState.title,
                    actionState.inputFields,
                    startForResult,
                )
                model.resetState()
            }

            is SpgUiState.Redirect -> {
                iSpgV2ActionHandler.onTileAction(
                    context,
                    actionState.action,
                )
                model.resetState()
            }

            is SpgUiState.ShowText -> {
                iSpgV2ActionHandler.openScreen(
                    context,
                    actionState.title,
                    actionState.data,
                )
                model.resetState()
            }

            is SpgUiState.ShowForm -> {
                iSpgV2ActionHandler.showFieldValues(
                    context,
                    actionState.title,
                    actionState.inputs,
                )
                model.resetState()
            }

            is SpgUiState.InternalNavigation -> {
                // actionController defaults to null, so the handler receives it as nullable.
                iSpgV2ActionHandler.dispatchAction(
                    actionController,
                    actionState.cardCode,
                    actionState.tabCode,
                )
                model.resetState()
            }

            // These three states only log here; the loading dialog for Loading is drawn at the end
            // of the card.
            SpgUiState.Loading -> {
                Log.d("SpgV2Card", "Loading")
            }

            SpgUiState.Error -> {
                Log.d("SpgV2Card", "Error")
            }

            SpgUiState.Idle -> {
                Log.d("SpgV2Card", "Idle")
            }
        }
    }
    when (val tiles = uiState.value) {
        is TileListState.TileSuccess -> {
            TilesGrid(tileList = tiles.tiles) {
                model.onWidgetTap(it)
            }
        }

        TileListState.Failed -> {
            // Retry repeats the same fetch with the original url.
            SpgV2FailedView {
                model.fetchTiles(url)
            }
        }

        TileListState.Loading -> {
            ShimmerOfTiles()
        }
        // Idle draws nothing, so the card takes no space before the first load state arrives.
        TileListState.Idle -> {
            Log.d("SpgV2Card", "Ui : Idle")
        }

        TileListState.Empty -> {
            SpgV2EmptyView()
        }
    }

    // Non-cancelable, so the user cannot dismiss it while an action is in progress.
    if (tileActionState.value == SpgUiState.Loading) {
        LoadingDialog(message = stringResource(id = StringIds.loading), cancelable = false)
    }
}

/**
 * Draws one fixed 176 by 112 dp gray card inside a shimmer as the loading placeholder, not a grid
 * of placeholders.
 */
@Composable
fun ShimmerOfTiles() {
    ShimmerView {
        Card(
            modifier = Modifier
                .padding(8.dp)
                .size(width = 176.dp, height = 112.dp)
                .clip(RoundedCornerShape(8.dp)),
            colors = CardDefaults.cardColors(
                containerColor = Color.Gray,
            ),
            elevation = CardDefaults.cardElevation(1.dp),
            border = BorderStroke(
                width = 1.dp,
                color = Color.LightGray,
            ),
        ) {
        }
    }
}

/**
 * Lays tiles out four per row, each taking an equal share of the row width.
 */
@Composable
fun TilesGrid(
    tileList: List<WidgetItem>,
    onTileClick: (WidgetItem) -> Unit = {},
) {
    Column(
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked(4) splits the list into rows; for example, 10 tiles give rows of 4, 4 and 2, and
        // an empty list gives no rows.
        for (rowTiles in tileList.chunked(4)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                rowTiles.forEach { tile ->
                    TileCardView(
                        tile,
                        modifier = Modifier.weight(1f),
                        onClick = onTileClick,
                    )
                }

                // If this row has fewer than 4, fill the rest with invisible spacers
                if (rowTiles.size < 4) {
                    // Each spacer takes weight 1f like a tile, so a 2-tile last row adds 2 spacers
                    // and its tiles stay a quarter of the width instead of stretching to half.
                    repeat(4 - rowTiles.size) {
                        MySpacer(
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
            }
        }
    }
}
