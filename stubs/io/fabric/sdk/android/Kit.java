// Stand-in for the Fabric SDK. A kit is a plain marker;
// nothing is started from it.
package io.fabric.sdk.android;

public abstract class Kit {}
