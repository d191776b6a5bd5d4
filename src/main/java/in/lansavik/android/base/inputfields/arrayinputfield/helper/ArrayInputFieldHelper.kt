/*
 * Builds and maintains the group items of an array input field, writing into the mutable list
 * passed in at construction. Form items wrap an InputFieldsGroup built from a clone of the field
 * template; the clone's codes, and those of any prefilled values, get a fresh suffix per group.
 * Display items wrap a prebuilt view for each value group. The other methods add or remove items
 * through the adapter, renumber titles, read back every group's values, and update the add button
 * and info text from the group count.
 */
package `in`.lansavik.android.base.inputfields.arrayinputfield.helper

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.getvymo.android.R
import events.EventBus
import `in`.lansavik.android.base.inputfields.InputFieldUtil
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.inputfields.arrayinputfield.adapter.ArrayInputFieldAdapter
import `in`.lansavik.android.base.inputfields.arrayinputfield.listeners.ArrayInputFieldListener
import `in`.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import `in`.lansavik.android.core.utils.CustomCloner
import java.util.UUID

class ArrayInputFieldHelper(
    private val mMode: EditMode,
    private val mBus: EventBus,
    private val mStartState: String?,
    private val mSavedInstanceState: Bundle?,
    private val mActivity: AppCompatActivity,
    private val mInputFieldType: InputFieldType,
    private val mArrayInputFieldListener: ArrayInputFieldListener,
    private val mGroupItemsList: MutableList<ArrayInputFieldGroupItem>
) {

    private fun addGroupItemToGroupItemsList(
        groupFields: List<InputFieldValue>,
        prePopulatedIndex: Int
    ) {

        val tempGroupItem = makeNewGroupItemObject(groupFields, prePopulatedIndex)
        // Appends only when an item could be built, so a null result leaves the list and its size
        // unchanged.
        tempGroupItem?.let { mGroupItemsList.add(it) }
    }

    private fun getDisplayViewForIndividualGroupItemView(
        individualGroupValueList: List<List<InputFieldValue>>?
    ): List<View> {
        val resultDisplayViewForIndividualGroupItem = ArrayList<View>()
        // Returns an empty list for null or empty input and skips empty inner groups, so the
        // result can be shorter than the input, and its indices then no longer match the original
        // group indices.
        if (individualGroupValueList.isNullOrEmpty()) {
            return resultDisplayViewForIndividualGroupItem
        }


        for (i in individualGroupValueList.indices) {
            val tempList = individualGroupValueList[i]
            if (tempList.isNullOrEmpty()) {
                continue
            }

            val linearLayout = UiUtil.getVerticalOrientedLinearLayout(
                mActivity
            )
            // Each group gets a fresh suffix, for example "$0_" plus a random UUID for the first
            // group, so its value codes differ from those of other groups.
            val suffixCode = generateIdForIndex(i)

            // Apply the suffix to the value codes of this group
            ArrayInputFieldUtil.applySuffixToValueCodes(suffixCode, tempList)

            for (inputValue in tempList) {
                val inputValueView = getIndividualInputFieldValueView(inputValue)
                inputValueView?.let { linearLayout.addView(it) }
            }

            resultDisplayViewForIndividualGroupItem.add(linearLayout)
        }

        return resultDisplayViewForIndividualGroupItem
    }

    /**
     * Builds a vertical layout holding the view of a single input field value.
     */
    private fun getIndividualInputFieldValueView(inputValue: InputFieldValue?): View? {
        if (inputValue == null) {
            Log.d(TAG, "getIndividualInputFieldValueView: inputValue is null")
            return null
        }

        val innerLinearLayout = UiUtil.getVerticalOrientedLinearLayout(
            mActivity
        )
        innerLinearLayout.removeAllViews()
        // Delegates view creation for the value to InputFieldUtil, passing the saved state, bus
        // and start state the helper was built with.
        InputFieldUtil.addInputFieldView(
            innerLinearLayout, inputValue,
            mActivity,
            mSavedInstanceState, mBus, mStartState
        )

        return innerLinearLayout
    }

    private fun makeNewGroupItemObject(
        groupFields: List<InputFieldValue>?,
        prePopulatedIndex: Int
    ): ArrayInputFieldGroupItem? {
        var inputFieldGroup: InputFieldsGroup
        val title: String
        val keyPair: String
        val copyGroupFields: MutableList<InputFieldType>
        // Without template fields no item can be built, so null is returned and callers skip it.
        val inputFields = mInputFieldType.inputFields ?: run {
            Log.d(TAG, "makeNewGroupItemObject: inputFieldType is null for $prePopulatedIndex")
            return null
        }

        val titleForInputFieldGroup =
            if (mInputFieldType.groupTitle.isNullOrEmpty()) mInputFieldType.hint
            else
                mInputFieldType.groupTitle

        // The hint stands in when groupTitle is null or empty; for example, groupTitle "Nominee"
        // and index 0 give the title "Nominee 1".
        title = "$titleForInputFieldGroup ${prePopulatedIndex + 1}"
        keyPair = generateIdForIndex(prePopulatedIndex)

        copyGroupFields = CustomCloner.getInstance().deepClone(inputFields) as MutableList<InputFieldType>

        // One suffix goes onto both the cloned field codes and the value codes, so within a group
        // the values carry the same suffix as their fields.
        val suffixString = keyPair

        // Apply the suffix to the codes of the cloned fields
        ArrayInputFieldUtil.applySuffixToCodes(suffixString, copyGroupFields)
        // We get the values that will needs to go to individual fields

        ArrayInputFieldUtil.applySuffixToValueCodes(suffixString, groupFields)

        // The group is built in the helper's edit mode from the suffixed values and the cloned
        // fields.
        inputFieldGroup = InputFieldsGroup(
            mActivity,
            mSavedInstanceState,
            null,
            null,
            groupFields,
            copyGroupFields, mMode, false, mBus,
            mStartState, null
        )

        return ArrayInputFieldGroupItem(title, inputFieldGroup)
    }

    /**
     * Add new group to the adapter.
     *
     * @param groupsCount index of the new group
     * @param arrayInputFieldAdapter array input adapter
     */
    fun addNewGroupItem(groupsCount: Int, arrayInputFieldAdapter: ArrayInputFieldAdapter) {
        val emptyGroupValuesList =
            ArrayList<InputFieldValue>() // They are not pre populated with any values
        // The new group's index is groupsCount, so with 2 existing groups it gets title number 3
        // and a suffix starting with "$2_".
        val tempGroupItem = makeNewGroupItemObject(emptyGroupValuesList, groupsCount)

        // if the group item was created
        tempGroupItem?.let {
            // The adapter is updated before the listener is told, and neither happens when the
            // item could not be built.
            arrayInputFieldAdapter.addItem(it)
            mArrayInputFieldListener.onItemAdded(groupsCount)
        }

    }

    /**
     * Remove group item
     *
     * @param groupPosition position of the group item to remove
     */
    fun removeGroupItem(groupPosition: Int, arrayInputFieldAdapter: ArrayInputFieldAdapter) {
        // Removal goes through the adapter; titles of later items are not changed here, and
        // renumberGroupItems rewrites them.
        arrayInputFieldAdapter.removeItem(groupPosition)
        mArrayInputFieldListener.onItemAdded(groupPosition)
    }

    fun populateGroupItems(
        groupsCount: Int,
        prePopulatedInputFieldValues: List<List<InputFieldValue>>
    ): List<ArrayInputFieldGroupItem> {
        // Each item's index comes from the list's current size rather than the loop index, so
        // numbering continues after any items already in the list, and a skipped item does not
        // advance it. The same list is returned, not a copy.
        for (prePopulatedIndex in 0 until groupsCount) {
            addGroupItemToGroupItemsList(
                ArrayInputFieldUtil.getPrePopulatedGroup(
                    prePopulatedIndex,
                    prePopulatedInputFieldValues
                ),
                mGroupItemsList.size
            )
        }
        return mGroupItemsList

    }

    /**
     * Builds display items, one view per non-empty value group, each titled by its position in the
     * view list.
     */
    fun buildGroupItemsFromValues(valueListFinal: List<List<InputFieldValue>>?): List<ArrayInputFieldGroupItem> {
        val viewList = getDisplayViewForIndividualGroupItemView(valueListFinal)
        if (viewList.isNotEmpty()) {
            for (currentIndex in viewList.indices) {
                addGroupItemToGroupItemsList(currentIndex, viewList)
            }
        }
        return mGroupItemsList
    }

    /**
     * Get all items values
     *
     * @return array input field list's values
     */
    val groupItemValues: List<List<InputFieldValue>>
        get() {
            // Values are copied from each group's InputFieldsGroup, and groups with no values are
            // left out, so the outer list can be shorter than mGroupItemsList.
            val valueList = ArrayList<List<InputFieldValue>>()

            for (i in mGroupItemsList.indices) {
                val singleGroupItem = mGroupItemsList[i]
                val inputFieldsGroup = singleGroupItem.inputFieldsGroup

                val inputFieldValues = ArrayInputFieldUtil.copyInputFieldValues(inputFieldsGroup.getInputFieldValues())
                if (inputFieldValues.isNotEmpty()) {
                    valueList.add(inputFieldValues)
                }


            }
            return valueList
        }

    /**
     * Example: with maxGroupAllowed 5, a count of 5 hides the add button and a count of 4 shows
     * it.
     */
    fun setAddNewGroupVisibility(
        groupsCount: Int,
        addNewGroupTextView: CustomTextView, maxGroupAllowed: Int
    ) {
        // hide add new group if limit reached
        if (groupsCount >= maxGroupAllowed) {
            addNewGroupTextView.setVisibility(View.GONE)
        } else {
            addNewGroupTextView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Updates the group info text and its visibility.
     */
    fun updateGroupInfoText(groupsCount: Int, groupInfoTextView: CustomTextView) {
        var infoString = ""
        // Example with minGroup 1 and maxGroup 5: 5 groups show the limit message, 3 groups show 2
        // remaining, and 0 groups leave the text empty.
        if (groupsCount >= mInputFieldType.maxGroup) {
            infoString = mActivity.getString(
                R.string.max_group_item_limit_reached_error,
                mInputFieldType.maxGroup,
                mInputFieldType.groupTitle
            )
        } else if (groupsCount >= mInputFieldType.minGroup) {
            val remainingItems = mInputFieldType.maxGroup - groupsCount
            infoString =
                mActivity.getString(R.string.group_items_left, remainingItems)
        }
        groupInfoTextView.text = infoString
        // Visibility follows the helper's own list size, not the groupsCount argument.
        groupInfoTextView.visibility =
            if (mGroupItemsList.size < mInputFieldType.minGroup) View.GONE else View.VISIBLE
    }

    /**
     * update group items title
     */
    fun renumberGroupItems(groupPosition: Int, arrayInputFieldAdapter: ArrayInputFieldAdapter) {

        // Titles from groupPosition onward are rewritten as groupTitle plus the 1-based index, so
        // the item at index 1 becomes number 2. The hint fallback used when items are built is not
        // applied here. The whole adapter is then refreshed.
        for (i in groupPosition until mGroupItemsList.size) {
            mGroupItemsList[i].title = "${mInputFieldType.groupTitle} ${i + 1}"
        }
        arrayInputFieldAdapter.notifyDataSetChanged()
    }

    private fun addGroupItemToGroupItemsList(
        currentIndex: Int,
        viewList: List<View>?
    ) {
        val tempGroupItem = makeNewGroupItemObject(currentIndex, viewList)
        tempGroupItem?.let { mGroupItemsList.add(it) }
    }

    /**
     * Returns null for a null view list; otherwise it pairs the view at currentIndex with a title
     * built the same way as for form items.
     */
    private fun makeNewGroupItemObject(
        currentIndex: Int,
        viewList: List<View>?
    ): ArrayInputFieldGroupItem? {
        if (viewList == null)
            return null
        val title: String
        val titleForInputFieldGroup =
            if (mInputFieldType.groupTitle.isNullOrEmpty()) mInputFieldType.hint
            else
                mInputFieldType.groupTitle

        title = "$titleForInputFieldGroup ${currentIndex + 1}"

        val view = viewList[currentIndex]
        return ArrayInputFieldGroupItem(title, view)
    }

    companion object {
        private val TAG = ArrayInputFieldHelper::class.java.name

        /**
         * Builds a unique suffix code for the group item at the given index.
         */
        fun generateIdForIndex(index: Int): String {
            // In Kotlin "$$index" yields a literal "$" followed by the index, so index 2 gives
            // "$2_" plus a random UUID, and repeated calls with the same index give different
            // suffixes.
            return "$$index" + "_" + UUID.randomUUID()
        }

        /**
         * Builds a unique suffix code from the given unique id.
         */
        fun generateIdForUniqueId(uniqueId: String): String {
            // Uses the same format as generateIdForIndex, with the given id in place of the index.
            return "$$uniqueId" + "_" + UUID.randomUUID()
        }
    }
}
