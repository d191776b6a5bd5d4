package app.playintegrity

/**
 * The use cases that the app-wide view model runs.
 */
class VymoAppUseCaseData(private val playIntegrityChecker: PlayIntegrityChecker) {

    fun playIntegrityUseCase(): PlayIntegrityChecker = playIntegrityChecker
}
