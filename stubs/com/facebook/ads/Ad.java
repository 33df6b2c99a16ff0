// Stand-in for the Facebook Audience Network SDK. No ad is ever filled;
// this marker type is what listeners receive back.
package com.facebook.ads;

public interface Ad {}
