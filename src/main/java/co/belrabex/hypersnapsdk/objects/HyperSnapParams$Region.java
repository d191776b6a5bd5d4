/*
 * Region choices, each listed twice, in camel case and in upper snake case, as separate constants.
 */
package co.belrabex.hypersnapsdk.objects;

public enum HyperSnapParams$Region {
	AsiaPacific,
	UnitedStates,
	India,
	INDIA,
	ASIA_PACIFIC,
	UNITED_STATES;

	private HyperSnapParams$Region(){
	}
}
