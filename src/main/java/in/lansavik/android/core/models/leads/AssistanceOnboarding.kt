/*
 * Wraps the list of onboarding next states, which is read from the JSON key
 * "onboarding_next_states".
 */
package `in`.lansavik.android.core.models.leads

import com.google.gson.annotations.SerializedName

data class AssistanceOnboarding(
        @SerializedName("onboarding_next_states")
        val onboardingNextStates: List<OnboardingNextStates>? = listOf()
)
