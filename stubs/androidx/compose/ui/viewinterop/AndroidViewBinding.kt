// Stand-in for Compose's AndroidViewBinding (ui-viewbinding): shows a view binding's root inside Compose and runs update on the binding.
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.viewbinding.ViewBinding

@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {}
) {
    AndroidView(
        factory = { context ->
            val container = FrameLayout(context)
            val binding = factory(LayoutInflater.from(context), container, false)
            container.addView(binding.root)
            container.tag = binding
            container
        },
        modifier = modifier,
        update = { container ->
            @Suppress("UNCHECKED_CAST")
            (container.tag as T).update()
        }
    )
}
