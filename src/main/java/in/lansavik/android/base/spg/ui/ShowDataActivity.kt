package `in`.lansavik.android.base.spg.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inputfields.InputFieldValue

/**
 * Read-only screen listing the name and value of each input under a title. Extras: "title" and
 * "inputs" (a JSON list of InputFieldValue).
 */
class ShowDataActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screenTitle = intent.getStringExtra("title").orEmpty()
        title = screenTitle
        val inputs: List<InputFieldValue> = Gson.getInstance().fromJson<List<InputFieldValue>>(
            intent.getStringExtra("inputs") ?: "[]",
            object : TypeToken<List<InputFieldValue>>() {}.type
        ) ?: emptyList()

        setContent {
            LazyColumn(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                item {
                    Text(text = screenTitle, style = MaterialTheme.typography.titleMedium)
                }
                items(inputs) { input ->
                    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                        Text(text = input.name.orEmpty(), style = MaterialTheme.typography.labelMedium)
                        Text(text = input.value.orEmpty(), style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }
}
