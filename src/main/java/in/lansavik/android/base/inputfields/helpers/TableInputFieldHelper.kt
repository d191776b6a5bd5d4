/*
 * Builds a chip-filtered table view: the first table row supplies the chip labels, and the
 * remaining rows are listed as title/value pairs. setupFilterView inflates the layout and creates
 * the adapter. It then wraps the header row from createFilterData in a ChipFiltersViewModel and
 * attaches the chip view. A chip click stores the chip's index in the adapter, reloads the body
 * rows and redraws them. The adapter's stored index picks which column is shown as the value.
 */
package `in`.lansavik.android.base.inputfields.helpers

import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.TableLayoutFilterBinding
import app.databinding.TableRowFilterViewBinding
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.metrics.TableItem
import `in`.lansavik.android.core.models.metrics.TableRowItem
import java.util.UUID

object TableInputFieldHelper {
    /**
     * Code given to the synthetic spinner field that carries the chip options.
     */
    private var mTifFilterViewCode : String = "tif_filter_view"

    @JvmStatic
    fun setupFilterView(activity: Activity, parentView: ViewGroup?,
                        tableItem: TableItem, displayCount: Int, selectedChipIndex: Int) {
        val binding: TableLayoutFilterBinding = TableLayoutFilterBinding
                .inflate(activity.layoutInflater, parentView, false)
        val rowItemsAdapter = RowItemsFilterViewAdapter()
        binding.filterList.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.filterList.setHasFixedSize(true)
        binding.filterList.isNestedScrollingEnabled = true
        binding.filterList.adapter = rowItemsAdapter
        // With no rows there is no header to build chips from, so nothing is added to the parent.
        if (tableItem.rows != null && tableItem.rows.size > 0) {
            val tableRowItem: Array<TableRowItem> = tableItem.rows[0]
            val liveData: LiveData<InputFieldType> = createFilterData(tableRowItem, selectedChipIndex)
            // The chip list is captured once here, and click handling looks up indexes in this
            // same list.
            val codeNameArray: List<CodeName> = liveData.value?.codeNameSpinnerOptions?.toList().orEmpty()
            val viewModel: ChipFiltersView.ChipFiltersViewModel = object : ChipFiltersView.ChipFiltersViewModel {
                override fun getInputFields(): LiveData<InputFieldType> {
                    return liveData
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onChipFilterClick(codeName: CodeName, isSelected: Boolean) {
                    // Clicks on a chip that is not in the captured list are ignored.
                    val index: Int = codeNameArray.indexOf(codeName)
                    if (index >= 0 && index < codeNameArray.size) {
                        rowItemsAdapter.setSelectedChipIndex(index)
                        // Row 0 is the header, so body rows start at index 1, and displayCount
                        // caps the end index. For example, 10 rows with displayCount 5 give
                        // subList(1, 5), which shows rows 1 to 4.
                        rowItemsAdapter.setItems(tableItem.rows.subList(1,
                                Math.min(tableItem.rows.size, displayCount)))
                        rowItemsAdapter.notifyDataSetChanged()
                    }
                }
            }
            // The view is attached only when a parent is given; otherwise the built binding is
            // dropped.
            if (parentView != null) {
                ChipFiltersView(viewModel).inflateInto(binding.chipContainer)
                parentView.addView(binding.root)
                // The initial selection is applied by calling the click handler directly, which
                // also fills the list for the first time.
                if (!codeNameArray.isNullOrEmpty() && selectedChipIndex >= 0 && selectedChipIndex < codeNameArray.size) {
                    viewModel.onChipFilterClick(codeNameArray[selectedChipIndex])
                }
            }
        }
    }

    /**
     * Each header cell becomes a CodeName whose code is a fresh random UUID and whose name is the
     * cell's value. Codes therefore differ on every call and match no other data.
     */
    fun createFilterData(tableRowItem: Array<TableRowItem>,
                         selectedChipIndex: Int): LiveData<InputFieldType> {
        val inputFieldType = InputFieldType("code_name_spinner", mTifFilterViewCode, true, "")
        val codeNameArray: Array<CodeName?> = arrayOfNulls(tableRowItem.size)
        for (i in codeNameArray.indices) {
            val item: TableRowItem = tableRowItem[i]
            val uuid: String = UUID.randomUUID().toString()
            // The selected chip is marked by setting the field's value to that chip's UUID. For
            // example, with 3 cells and selectedChipIndex 1, the value is the second cell's UUID;
            // an index outside the range leaves the value blank.
            if (i == selectedChipIndex) inputFieldType.setValue(uuid)
            codeNameArray[i] = CodeName(uuid, item.getValue())
        }
        inputFieldType.codeNameSpinnerOptions = codeNameArray
        return MutableLiveData<InputFieldType>(inputFieldType)
    }

    /**
     * Shows each body row as a title from column 0 and a value from column selectedChipIndex + 1.
     */
    class RowItemsFilterViewAdapter : BaseRecyclerAdapter<Array<TableRowItem?>?>() {
        /**
         * Starts at 0, so column 1 is shown until a chip is chosen.
         */
        private var selectedChipIndex = 0
        override fun inflateBinding(layoutInflater: LayoutInflater, parent: ViewGroup,
                                    viewType: Int): ViewDataBinding {
            return TableRowFilterViewBinding.inflate(layoutInflater, parent, false)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val binding: TableRowFilterViewBinding? =
                    DataBindingUtil.getBinding<ViewDataBinding?>(holder.itemView) as TableRowFilterViewBinding?
            if (binding != null) {
                val tableRowItem: Array<TableRowItem?>? = items[position]
                binding.titleView.text = Html.fromHtml(tableRowItem?.get(0)?.value)
                // Chip index i maps to column i + 1, because column 0 holds the row title. Each
                // row must therefore have at least selectedChipIndex + 2 cells.
                binding.valueView.text = Html.fromHtml(tableRowItem?.get(selectedChipIndex + 1)?.getValue())
                // Colors are set only when present and must be strings that Color.parseColor
                // accepts, such as "#RRGGBB"; otherwise it throws.
                if (tableRowItem?.get(0)?.color != null) {
                    binding.titleView.setTextColor(Color.parseColor(tableRowItem[0]?.color))
                }
                if (tableRowItem?.get(0)?.backgroundColor != null) {
                    binding.titleView.setBackgroundColor(Color.parseColor(tableRowItem[0]?.backgroundColor))
                }
                if (tableRowItem?.get(selectedChipIndex + 1)?.color != null) {
                    binding.valueView.setTextColor(Color.parseColor(tableRowItem[selectedChipIndex + 1]?.color))
                }
                if (tableRowItem?.get(selectedChipIndex + 1)?.backgroundColor != null) {
                    binding.valueView.setBackgroundColor(Color.parseColor(tableRowItem[selectedChipIndex + 1]?.backgroundColor))
                }
            }
        }

        /**
         * Changes only which column is read; the caller must reload or notify the adapter for rows
         * to redraw.
         */
        fun setSelectedChipIndex(index: Int) {
            selectedChipIndex = index
        }
    }
}
