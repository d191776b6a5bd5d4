/*
 * A one-row RecyclerView adapter that shows a loading indicator and a title from the two LiveData
 * values passed in. Callers change the LiveData instead of notifying the adapter. The binding
 * observes them through the view tree's lifecycle owner, so the row updates while that owner is
 * active.
 */
package `in`.lansavik.android.base.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LoadingStateBinding

class LoadingStateAdapter(
    val viewString: MutableLiveData<String> = MutableLiveData(""),
    val loadingVisibility: MutableLiveData<Boolean> = MutableLiveData(false),
    private val retryCallback: () -> Unit = {},
) : RecyclerView.Adapter<LoadingStateAdapter.LoadingViewHolder>() {
    override fun onBindViewHolder(
        holder: LoadingViewHolder,
        position: Int,
    ) {
        holder.bind()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): LoadingViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = LoadingStateBinding.inflate(layoutInflater, parent, false)
        // Without a lifecycle owner the data binding would not observe the LiveData, and later
        // value changes would not reach the row.
        binding.lifecycleOwner = parent.findViewTreeLifecycleOwner()
        return LoadingViewHolder(binding)
    }

    // Always exactly one row, regardless of the LiveData values.
    override fun getItemCount(): Int = 1

    inner class LoadingViewHolder(private val binding: LoadingStateBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.setLoading(loadingVisibility)
            binding.setTitle(viewString)
            binding.executePendingBindings()
        }
    }
}
