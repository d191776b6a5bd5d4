package contracts

interface PhotoPickerCallback {
    fun dismissPhotoPicker()
}
