// Stand-in for the Vungle SDK. No ad is ever filled;
// an empty settings holder since nothing is played.
package com.vungle.warren;

public class AdConfig {}
