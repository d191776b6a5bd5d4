// Stand-in for Firebase Remote Config's RemoteConfigComponent: used by the code only as a type argument.
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
}
