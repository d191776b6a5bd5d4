package app.datacontroller

interface DataControllerProvider {
    fun getDataController(): DataController
}
