package contracts

interface ProgressCallback {
    fun hideProgress()
}
