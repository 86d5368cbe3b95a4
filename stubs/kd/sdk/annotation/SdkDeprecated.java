/* Stand-in for the SDK's marker of deprecated API. */
package kd.sdk.annotation;

public @interface SdkDeprecated {
}
