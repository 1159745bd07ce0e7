// Stand-in for the MoPub SDK (not the real library): the configuration an MRAID view is made
// with; its callers only hand it on.
package com.mopub.mobileads;

public class AdConfiguration {
}
